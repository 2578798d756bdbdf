/*
 * Count and Announcement array pair, written at tags 0 and 1. count is written on its own, and
 * nothing here ties it to vResults.length. A null vResults leaves tag 1 out.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 公告返回
 */
public final class AnnouncementRlt extends JceStruct {

    /**
     * One-element array whose slot is filled with a default Announcement in the static block.
     * readArray receives it on each read, and its result is assigned without a cast.
     */
    static Announcement[] cache_vResults = new Announcement[1];

    static {
        cache_vResults[0] = new Announcement();
    }

    public AnnouncementRlt() {
        count = 0;
        vResults = null;
    }

    public AnnouncementRlt(int count, Announcement[] vResults) {
        this.count = count;
        this.vResults = vResults;
    }

    /**
     * 总数
     */
    public int count = 0;


    /**
     * 搜索结果
     */
    public Announcement[] vResults = null;


    @Override
    public void writeTo(JceOutput _os) {
        _os.startWrite(_jce_double_precision_);
        _os.writeInt(this.count, 0);
        if (null != this.vResults) {
            _os.writeArray(this.vResults, 1);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.startRead();
        this.count = _is.readInt(this.count, 0, false);
        this.vResults = _is.readArray(cache_vResults, 1, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

}
