/*
 * Pair of ints, startPos and length, serialized at tags 0 and 1. Neither can be null, so writeTo
 * writes both on every call. readFrom passes each field's current value into readInt.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 命中位置详情
 */
public final class HitKeywordInfo extends JceStruct {

    public HitKeywordInfo() {
        startPos = 0;
        length = 0;
    }

    public HitKeywordInfo(int startPos, int length) {
        this.startPos = startPos;
        this.length = length;
    }

    /**
     * 命中位置起始位置
     */
    public int startPos = 0;


    /**
     * 命中位置长度
     */
    public int length = 0;

    @Override
    public void writeTo(JceOutput _os) {
        _os.startWrite(_jce_double_precision_);
        _os.writeInt(this.startPos, 0);
        _os.writeInt(this.length, 1);
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.startRead();
        this.startPos = _is.readInt(this.startPos, 0, false);
        this.length = _is.readInt(this.length, 1, false);
        // Saves endRead's result so that a later writeTo passes the same value to startWrite.
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

}
