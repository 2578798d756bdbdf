/*
 * Data point made of an end-date string (tag 0) and an int count (tag 1), both optional on read.
 * writeTo omits endDate when it is null and always writes reportNum.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 一致预期核心数据
 */
public final class Atten extends JceStruct {
    /**
     * 截止日期
     */
    public String endDate;

    /**
     * 预测机构数
     */
    public int reportNum;

    public Atten() {
        endDate = "";
        reportNum = 0;
    }

    @Override
    public void display(StringBuilder bs, int l) {
    }

    @Override
    public void readFrom(JceInput ji) {
        ji.beginRead();
        endDate = ji.readString(0, false);
        // reportNum's current value, 0 for a default instance, is handed to readInt as the
        // fallback.
        reportNum = ji.readInt(reportNum, 1, false);
        _jce_double_precision_ = ji.endRead();
    }

    @Override
    public void writeTo(JceOutput jo) {
        jo.beginWrite(_jce_double_precision_);
        // Only the reference-typed field needs a null check.
        if (null != endDate) {
            jo.writeString(endDate, 0);
        }
        jo.writeInt(reportNum, 1);
        jo.endWrite();
    }

    public Atten(String endDate, int reportNum) {
        this.endDate = endDate;
        this.reportNum = reportNum;
    }
}
