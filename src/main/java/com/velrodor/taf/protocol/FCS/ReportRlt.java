/*
 * Count and Report array pair, written at tags 0 and 1. count is always written and the array only
 * when non-null. Nothing shown keeps count equal to vResults.length.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 研报返回
 */
public final class ReportRlt extends JceStruct {

    /**
     * One-element array given a default Report in the static block. readArray uses it on each
     * read, and the result fills vResults without a cast.
     */
    static Report[] cache_vResults = new Report[1];

    static {
        cache_vResults[0] = new Report();
    }

    public ReportRlt() {
        count = 0;
        vResults = null;
    }

    public ReportRlt(int count, Report[] vResults) {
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
    public Report[] vResults = null;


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
