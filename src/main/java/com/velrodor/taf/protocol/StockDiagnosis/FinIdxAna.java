/*
 * Holds one row of financial-index values for an end date, the date string at tag 0 and nine
 * doubles at tags 1 to 9, read and written in the same tag order over a Jce stream. FinIdxAnaRsp
 * carries these rows as an array, and the precision flag read from the input is reapplied on
 * output.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FinIdxAna extends JceStruct {
    public double apRate;
    public double assDebt;
    public String endDate;
    public double npYoy;
    public double opYoy;
    public double orYoy;
    public double roea;
    public double salGir;
    public double salNpr;
    public double taRate;

    /**
     * Empties the date and zeroes all nine doubles, so a fresh row writes ten tags.
     */
    public FinIdxAna() {
        this.endDate = "";
        this.salNpr = 0.0;
        this.salGir = 0.0;
        this.roea = 0.0;
        this.orYoy = 0.0;
        this.opYoy = 0.0;
        this.npYoy = 0.0;
        this.taRate = 0.0;
        this.apRate = 0.0;
        this.assDebt = 0.0;
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void readFrom(JceInput jceInputstream) {
        jceInputstream.startRead();
        this.endDate = jceInputstream.readString(0, false);
        // The tag number, not the field's place in the declarations, fixes its wire position:
        // salNpr is declared ninth yet uses tag 1, and apRate, declared first, uses tag 8.
        this.salNpr = jceInputstream.readDouble(this.salNpr, 1, false);
        this.salGir = jceInputstream.readDouble(this.salGir, 2, false);
        this.roea = jceInputstream.readDouble(this.roea, 3, false);
        this.orYoy = jceInputstream.readDouble(this.orYoy, 4, false);
        this.opYoy = jceInputstream.readDouble(this.opYoy, 5, false);
        this.npYoy = jceInputstream.readDouble(this.npYoy, 6, false);
        this.taRate = jceInputstream.readDouble(this.taRate, 7, false);
        this.apRate = jceInputstream.readDouble(this.apRate, 8, false);
        this.assDebt = jceInputstream.readDouble(this.assDebt, 9, false);
        _jce_double_precision_ = jceInputstream.isDoublePrecision();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void writeTo(JceOutput jceoutputstream) {
        jceoutputstream.setDoublePrecision(_jce_double_precision_);
        // Only the date can be null; with endDate null the output starts at tag 1 and still holds
        // all nine doubles.
        if (this.endDate != null) {
            jceoutputstream.writeString(this.endDate, 0);
        }
        jceoutputstream.writeDouble(this.salNpr, 1);
        jceoutputstream.writeDouble(this.salGir, 2);
        jceoutputstream.writeDouble(this.roea, 3);
        jceoutputstream.writeDouble(this.orYoy, 4);
        jceoutputstream.writeDouble(this.opYoy, 5);
        jceoutputstream.writeDouble(this.npYoy, 6);
        jceoutputstream.writeDouble(this.taRate, 7);
        jceoutputstream.writeDouble(this.apRate, 8);
        jceoutputstream.writeDouble(this.assDebt, 9);
        jceoutputstream.endWrite();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void display(StringBuilder sb, int i) {
    }

    /**
     * Parameters follow tag order 0 to 9 rather than declaration order.
     */
    public FinIdxAna(String endDate, double salNpr, double salGir, double roea, double orYoy, double opYoy, double npYoy, double taRate, double apRate, double assDebt) {
        this.endDate = endDate;
        this.salNpr = salNpr;
        this.salGir = salGir;
        this.roea = roea;
        this.orYoy = orYoy;
        this.opYoy = opYoy;
        this.npYoy = npYoy;
        this.taRate = taRate;
        this.apRate = apRate;
        this.assDebt = assDebt;
    }
}
