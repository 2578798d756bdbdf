/*
 * Holds one record of strings concCode and concName, a double mqRatio and a string endDate under
 * tags 0 to 3; it mirrors HotIndFac tag for tag, differing only in the name of the double at tag
 * 2. writeTo and readFrom walk the tags in the same order, and none is required.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class IndFac extends JceStruct {
    public String concCode = "";
    public String concName = "";
    public double mqRatio = 0.0;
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
        // The double has no null state, so tag 2 is always written; null strings are left out and
        // are then read as absent tags.
        jceOutputStream.writeDouble(mqRatio, 2);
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
        this.mqRatio = jceInputStream.readDouble(this.mqRatio, 2, false);
        this.endDate = jceInputStream.readString(3, false);
        _jce_double_precision_ = jceInputStream.endRead();
    }

    public IndFac() {
    }

    public IndFac(String concCode, String concName, double mqRatio, String endDate) {
        this.concCode = concCode;
        this.concName = concName;
        this.mqRatio = mqRatio;
        this.endDate = endDate;
    }


}
