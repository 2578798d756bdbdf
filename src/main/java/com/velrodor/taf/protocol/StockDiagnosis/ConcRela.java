/*
 * Holds one concept-relation record and moves it to and from a tagged Jce stream, with readFrom
 * filling the seven fields from tags 0 to 6 and writeTo emitting them under the same numbers, so
 * the two methods must be changed together. The double-precision flag captured while reading is
 * reapplied before writing, and ConcRelaRsp carries these records as an array.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ConcRela extends JceStruct {
    public double concHotIndex;
    public String concCode;
    public String concName;
    public String concRelaDesc;
    public int concSecRela;
    public double hotChgRatio;
    public String concLinkCode;

    /**
     * Every string starts empty and every number zero, so a fresh record writes all seven tags and
     * the numeric reads have zeros to pass along.
     */
    public ConcRela() {
        this.concCode = "";
        this.concName = "";
        this.concSecRela = 0;
        this.concRelaDesc = "";
        this.concHotIndex = 0.0;
        this.hotChgRatio = 0.0;
        this.concLinkCode = "";
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void readFrom(JceInput jceInputstream) {
        jceInputstream.startRead();
        // Every read here passes false as its flag, unlike the request types; the int and double
        // reads also pass the current field value first.
        this.concCode = jceInputstream.readString(0, false);
        this.concName = jceInputstream.readString(1, false);
        this.concSecRela = jceInputstream.readInt(this.concSecRela, 2, false);
        this.concRelaDesc = jceInputstream.readString(3, false);
        this.concHotIndex = jceInputstream.readDouble(this.concHotIndex, 4, false);
        this.hotChgRatio = jceInputstream.readDouble(this.hotChgRatio, 5, false);
        this.concLinkCode = jceInputstream.readString(6, false);
        _jce_double_precision_ = jceInputstream.isDoublePrecision();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void writeTo(JceOutput jceoutputstream) {
        jceoutputstream.setDoublePrecision(_jce_double_precision_);
        // Null strings are skipped while numbers always go out; with concName null, for example,
        // tags 0, 2, 3, 4, 5 and 6 are written and tag 1 is left out.
        if (this.concCode != null) {
            jceoutputstream.writeString(this.concCode, 0);
        }
        if (this.concName != null) {
            jceoutputstream.writeString(this.concName, 1);
        }
        jceoutputstream.writeInt(this.concSecRela, 2);
        if (this.concRelaDesc != null) {
            jceoutputstream.writeString(this.concRelaDesc, 3);
        }
        jceoutputstream.writeDouble(this.concHotIndex, 4);
        jceoutputstream.writeDouble(this.hotChgRatio, 5);
        if (this.concLinkCode != null) {
            jceoutputstream.writeString(this.concLinkCode, 6);
        }
        jceoutputstream.endWrite();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void display(StringBuilder sb, int i) {
    }

    /**
     * Arguments are stored as given, so a null string passed here is later omitted by writeTo.
     */
    public ConcRela(String concCode, String concName, int concSecRela, String concRelaDesc, double concHotIndex, double hotChgRatio, String concLinkCode) {
        this.concCode = concCode;
        this.concName = concName;
        this.concSecRela = concSecRela;
        this.concRelaDesc = concRelaDesc;
        this.concHotIndex = concHotIndex;
        this.hotChgRatio = hotChgRatio;
        this.concLinkCode = concLinkCode;
    }
}
