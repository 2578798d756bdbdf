/*
 * One holding entry made of an org type, a float ratio and a hold sum, encoded as JCE tags 0, 1
 * and 2; OrgHoldTimes carries arrays of it. Every tag is optional on read, but writeTo writes all
 * three on each call because none of them can be null.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OrgHold extends JceStruct {
    public double floatRatio = 0.0d;
    public double holdSum = 0.0d;
    public int orgType = 0;

    public OrgHold() {
    }

    public void display(StringBuilder sb, int level) {
    }

    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        // The read order is orgType, floatRatio, holdSum. This matches writeTo and the
        // three-argument constructor, but not the order in which the fields are declared.
        this.orgType = jceInputStream.readInt(this.orgType, 0, false);
        this.floatRatio = jceInputStream.readDouble(this.floatRatio, 1, false);
        this.holdSum = jceInputStream.readDouble(this.holdSum, 2, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeInt(this.orgType, 0);
        jceOutputStream.writeDouble(this.floatRatio, 1);
        jceOutputStream.writeDouble(this.holdSum, 2);
        jceOutputStream.endWrite();
    }

    public OrgHold(int orgType, double floatRatio, double holdSum) {
        this.orgType = orgType;
        this.floatRatio = floatRatio;
        this.holdSum = holdSum;
    }
}
