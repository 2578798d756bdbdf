/*
 * Count and News array pair, at tags 0 and 1. writeTo writes count unconditionally and writes the
 * array only when non-null. count is stored independently of the array's length.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 资讯返回
 */
public final class NewsRlt extends JceStruct {

    /**
     * Single-slot array given a default News in the static block. readArray gets it on every read,
     * and the typed result is assigned straight to vResults.
     */
    static News[] cache_vResults = new News[1];

    static {
        cache_vResults[0] = new News();
    }

    public NewsRlt() {
        count = 0;
        vResults = null;
    }

    public NewsRlt(int count, News[] vResults) {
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
    public News[] vResults = null;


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
