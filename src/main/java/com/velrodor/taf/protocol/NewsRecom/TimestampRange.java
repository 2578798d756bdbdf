/*
 * Holds a start time and an end time as longs, plus a flag marking a main rule, under tags 0, 1
 * and 2.
 */
package com.velrodor.taf.protocol.NewsRecom;

/**
 * 时间戳规则
 */
public final class TimestampRange extends com.velrodor.taf.wup.jce.JceStruct {

    /**
     * 开始时间
     */
    public long startTime;

    /**
     * 结束时间
     */
    public long endTime;

    /**
     * 是否主规则
     */
    public boolean isMainRule;

    public TimestampRange() {
        startTime = 0L;
        endTime = 0L;
        isMainRule = false;
    }
    public TimestampRange(long startTime, long endTime, boolean isMainRule) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.isMainRule = isMainRule;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInput _is) {
        _is.beginRead();
        // All three fields are primitives read with their current values, so a fresh instance
        // starts from 0, 0 and false.
        startTime = _is.readLong(startTime, 0, false);
        endTime = _is.readLong(endTime, 1, false);
        isMainRule = _is.readBoolean(isMainRule, 2, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }


    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        // All three fields are always written, so a range from 1000 to 2000 that is not the main
        // rule still writes false under tag 2.
        _os.writeLong(startTime, 0);
        _os.writeLong(endTime, 1);
        _os.writeBoolean(isMainRule, 2);
        _os.endWrite();
    }
}
