/*
 * Holds one cash-figure row, an end-date string plus three doubles, read and written under tags 0
 * to 3 of a Jce stream; FinCashRsp carries these rows as an array.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FinCash extends JceStruct {
    public double cs10000;
    public double cs20000;
    public double cs30000;
    public String endDate;

    public FinCash() {
        this.endDate = "";
        this.cs10000 = 0.0;
        this.cs20000 = 0.0;
        this.cs30000 = 0.0;
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void readFrom(JceInput jceInputstream) {
        jceInputstream.startRead();
        this.endDate = jceInputstream.readString(0, false);
        // Each double read passes its current value first, so the zeros set by the no-argument
        // constructor are what the reader receives for tags 1 to 3.
        this.cs10000 = jceInputstream.readDouble(this.cs10000, 1, false);
        this.cs20000 = jceInputstream.readDouble(this.cs20000, 2, false);
        this.cs30000 = jceInputstream.readDouble(this.cs30000, 3, false);
        _jce_double_precision_ = jceInputstream.isDoublePrecision();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void writeTo(JceOutput jceoutputstream) {
        jceoutputstream.setDoublePrecision(_jce_double_precision_);
        // Only endDate is guarded, because the three doubles are primitives and are always
        // written.
        if (this.endDate != null) {
            jceoutputstream.writeString(this.endDate, 0);
        }
        jceoutputstream.writeDouble(this.cs10000, 1);
        jceoutputstream.writeDouble(this.cs20000, 2);
        jceoutputstream.writeDouble(this.cs30000, 3);
        jceoutputstream.endWrite();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void display(StringBuilder sb, int i) {
    }

    /**
     * Parameters follow tag order, date first, and are stored unchanged.
     */
    public FinCash(String endDate, double cs10000, double cs20000, double cs30000) {
        this.endDate = endDate;
        this.cs10000 = cs10000;
        this.cs20000 = cs20000;
        this.cs30000 = cs30000;
    }
}
