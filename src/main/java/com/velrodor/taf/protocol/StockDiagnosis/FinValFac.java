/*
 * Holds one valuation record, a trade-date string, an int star value, a double score and thirteen
 * further strings, carried over a Jce stream under tags 0 to 15. readFrom and writeTo walk the
 * same tag sequence, every read passing false; strings are skipped on write when null while star
 * and score are always written. FinValFacRsp embeds a single instance of this type.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FinValFac extends JceStruct {
    public String assQualiMac;
    public String cashFlowMac;
    public String comAssMac;
    public String comCashFlowMac;
    public String comGrwMac;
    public String comPrfMac;
    public String finSumMac;
    public String grwAbliMac;
    public double score;
    public String sqlvMargMac;
    public int star;
    public String trdDate;
    public String prfAbliMac;
    public String orgRatMac;
    public String orgPreMac;
    public String midLongSugMac;

    /**
     * Sets every string to empty and both numbers to zero, so a default instance writes all
     * sixteen tags.
     */
    public FinValFac() {
        this.trdDate = "";
        this.star = 0;
        this.score = 0.0;
        this.finSumMac = "";
        this.prfAbliMac = "";
        this.grwAbliMac = "";
        this.assQualiMac = "";
        this.sqlvMargMac = "";
        this.cashFlowMac = "";
        this.orgRatMac = "";
        this.orgPreMac = "";
        this.comPrfMac = "";
        this.comGrwMac = "";
        this.comAssMac = "";
        this.comCashFlowMac = "";
        this.midLongSugMac = "";
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void readFrom(JceInput jceInputstream) {
        jceInputstream.startRead();
        // Tags 0 to 2 hold the date and the two numbers, and tags 3 to 15 are all strings, read in
        // the order the field-wise constructor lists them, which differs from declaration order.
        this.trdDate = jceInputstream.readString(0, false);
        // star and score pass their current values first, so the zeros from the no-argument
        // constructor are what the reader receives.
        this.star = jceInputstream.readInt(this.star, 1, false);
        this.score = jceInputstream.readDouble(this.score, 2, false);
        this.finSumMac = jceInputstream.readString(3, false);
        this.prfAbliMac = jceInputstream.readString(4, false);
        this.grwAbliMac = jceInputstream.readString(5, false);
        this.assQualiMac = jceInputstream.readString(6, false);
        this.sqlvMargMac = jceInputstream.readString(7, false);
        this.cashFlowMac = jceInputstream.readString(8, false);
        this.orgRatMac = jceInputstream.readString(9, false);
        this.orgPreMac = jceInputstream.readString(10, false);
        this.comPrfMac = jceInputstream.readString(11, false);
        this.comGrwMac = jceInputstream.readString(12, false);
        this.comAssMac = jceInputstream.readString(13, false);
        this.comCashFlowMac = jceInputstream.readString(14, false);
        this.midLongSugMac = jceInputstream.readString(15, false);
        _jce_double_precision_ = jceInputstream.isDoublePrecision();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void writeTo(JceOutput jceoutputstream) {
        jceoutputstream.setDoublePrecision(_jce_double_precision_);
        // Each string tag is guarded on its own; with trdDate and orgPreMac null, for example,
        // tags 0 and 10 are left out while tags 1 to 9 and 11 to 15 are written.
        if (this.trdDate != null) {
            jceoutputstream.writeString(this.trdDate, 0);
        }
        // The int and double are primitives and go out unconditionally at tags 1 and 2.
        jceoutputstream.writeInt(this.star, 1);
        jceoutputstream.writeDouble(this.score, 2);
        if (this.finSumMac != null) {
            jceoutputstream.writeString(this.finSumMac, 3);
        }
        if (this.prfAbliMac != null) {
            jceoutputstream.writeString(this.prfAbliMac, 4);
        }
        if (this.grwAbliMac != null) {
            jceoutputstream.writeString(this.grwAbliMac, 5);
        }
        if (this.assQualiMac != null) {
            jceoutputstream.writeString(this.assQualiMac, 6);
        }
        if (this.sqlvMargMac != null) {
            jceoutputstream.writeString(this.sqlvMargMac, 7);
        }
        if (this.cashFlowMac != null) {
            jceoutputstream.writeString(this.cashFlowMac, 8);
        }
        if (this.orgRatMac != null) {
            jceoutputstream.writeString(this.orgRatMac, 9);
        }
        if (this.orgPreMac != null) {
            jceoutputstream.writeString(this.orgPreMac, 10);
        }
        if (this.comPrfMac != null) {
            jceoutputstream.writeString(this.comPrfMac, 11);
        }
        if (this.comGrwMac != null) {
            jceoutputstream.writeString(this.comGrwMac, 12);
        }
        if (this.comAssMac != null) {
            jceoutputstream.writeString(this.comAssMac, 13);
        }
        if (this.comCashFlowMac != null) {
            jceoutputstream.writeString(this.comCashFlowMac, 14);
        }
        if (this.midLongSugMac != null) {
            jceoutputstream.writeString(this.midLongSugMac, 15);
        }
        // endWrite runs after all sixteen tags have been considered, including any that were
        // skipped.
        jceoutputstream.endWrite();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void display(StringBuilder sb, int i) {
    }

    /**
     * Arguments follow tag order 0 to 15 and are stored as given, so any null string passed here
     * is omitted by writeTo.
     */
    public FinValFac(String trdDate, int star, double score, String finSumMac, String prfAbliMac, String grwAbliMac, String assQualiMac, String sqlvMargMac, String cashFlowMac, String orgRatMac, String orgPreMac, String comPrfMac, String comGrwMac, String comAssMac, String comCashFlowMac, String midLongSugMac) {
        this.trdDate = trdDate;
        this.star = star;
        this.score = score;
        this.finSumMac = finSumMac;
        this.prfAbliMac = prfAbliMac;
        this.grwAbliMac = grwAbliMac;
        this.assQualiMac = assQualiMac;
        this.sqlvMargMac = sqlvMargMac;
        this.cashFlowMac = cashFlowMac;
        this.orgRatMac = orgRatMac;
        this.orgPreMac = orgPreMac;
        this.comPrfMac = comPrfMac;
        this.comGrwMac = comGrwMac;
        this.comAssMac = comAssMac;
        this.comCashFlowMac = comCashFlowMac;
        this.midLongSugMac = midLongSugMac;
    }
}
