/*
 * Holds one record of two strings concCode and concName, a double mqHotRatio and a string endDate,
 * encoded under tags 0 to 3 by writeTo and decoded by readFrom in the same order. None of the four
 * tags is read with the required flag set.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HotIndFac extends JceStruct {
    public String concCode = "";
    public String concName = "";
    public double mqHotRatio = 0.0;
    public String endDate = "";

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(_jce_double_precision_);
        if (null != concCode) {
            jceOutputStream.writeString(concCode, 0);
        }
        if (null != concName) {
            jceOutputStream.writeString(concName, 1);
        }
        // The double is written unconditionally, while each string tag is skipped when its field
        // is null, so a receiver sees those tags as absent.
        jceOutputStream.writeDouble(mqHotRatio, 2);
        if (null != endDate) {
            jceOutputStream.writeString(endDate, 3);
        }
        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.concCode = jceInputStream.readString(0, false);
        this.concName = jceInputStream.readString(1, false);
        // If tag 2 is absent, mqHotRatio keeps its current value, 0.0 on a fresh instance.
        this.mqHotRatio = jceInputStream.readDouble(this.mqHotRatio, 2, false);
        this.endDate = jceInputStream.readString(3, false);
        _jce_double_precision_ = jceInputStream.endRead();
    }

    public HotIndFac() {
    }

    public HotIndFac(String concCode, String concName, double mqHotRatio, String endDate) {
        this.concCode = concCode;
        this.concName = concName;
        this.mqHotRatio = mqHotRatio;
        this.endDate = endDate;
    }

}
