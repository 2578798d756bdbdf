/*
 * One forecast entry with an end date, two doubles (inc and beps) and an update time, carried as
 * JCE tags 0 to 3; OrgPredictRsp holds arrays of it. All tags are optional on read. writeTo drops
 * a null date or update time but always writes both doubles.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OrgPredict extends JceStruct {
    public double beps = 0.0d;
    public String endDate = "";
    public double inc = 0.0d;
    public String updateTime = "";

    public OrgPredict() {
    }

    public void display(StringBuilder sb, int level) {
    }

    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.endDate = jceInputStream.readString(0, false);
        // inc and beps are read with their current values passed in, which for a fresh object are
        // 0.0.
        this.inc = jceInputStream.readDouble(this.inc, 1, false);
        this.beps = jceInputStream.readDouble(this.beps, 2, false);
        this.updateTime = jceInputStream.readString(3, false);
        // The precision reported by the input is kept on the object, and writeTo sets it on the
        // output before writing anything.
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        if (this.endDate != null) {
            jceOutputStream.writeString(this.endDate, 0);
        }
        jceOutputStream.writeDouble(this.inc, 1);
        jceOutputStream.writeDouble(this.beps, 2);
        if (this.updateTime != null) {
            jceOutputStream.writeString(this.updateTime, 3);
        }
        jceOutputStream.endWrite();
    }

    public OrgPredict(String endDate, double inc, double beps, String updateTime) {
        this.endDate = endDate;
        this.inc = inc;
        this.beps = beps;
        this.updateTime = updateTime;
    }
}
