/*
 * Wraps a result code, a message, an optional array of FinCash rows and an update-time string,
 * read and written under tags 0 to 3 of a Jce stream. Only iRet is read with the flag true, and
 * the three reference fields are skipped on write when null.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FinCashRsp extends JceStruct {
    /**
     * One-element array holding a default FinCash, filled by the static block below and handed to
     * readArray as its template.
     */
    static FinCash[] cache_finCashList = new FinCash[1];
    public FinCash[] finCashList;
    public String iMsg;
    public int iRet;
    public String updateTime;

    static {
        FinCash finCash = new FinCash();
        cache_finCashList[0] = finCash;
    }

    public FinCashRsp() {
        this.iRet = 0;
        this.iMsg = "";
        this.finCashList = null;
        // A default response has a null list, so it writes tags 0, 1 and 3 but not 2.
        this.updateTime = "";
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void readFrom(JceInput jceInputstream) {
        jceInputstream.startRead();
        this.iRet = jceInputstream.readInt(this.iRet, 0, true);
        this.iMsg = jceInputstream.readString(1, false);
        this.finCashList = jceInputstream.readArray(cache_finCashList, 2, false);
        // Tag 3 is read after the list, matching writeTo; with finCashList null and both strings
        // set, the output carries tags 0, 1 and 3.
        this.updateTime = jceInputstream.readString(3, false);
        _jce_double_precision_ = jceInputstream.isDoublePrecision();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void writeTo(JceOutput jceoutputstream) {
        jceoutputstream.setDoublePrecision(_jce_double_precision_);
        jceoutputstream.writeInt(this.iRet, 0);
        if (this.iMsg != null) {
            jceoutputstream.writeString(this.iMsg, 1);
        }
        if (this.finCashList != null) {
            jceoutputstream.writeArray(this.finCashList, 2);
        }
        if (this.updateTime != null) {
            jceoutputstream.writeString(this.updateTime, 3);
        }
        jceoutputstream.endWrite();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void display(StringBuilder sb, int i) {
    }

    /**
     * The array reference is stored without copying, so edits to the caller's array change what is
     * written.
     */
    public FinCashRsp(int iRet, String iMsg, FinCash[] finCashList, String updateTime) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.finCashList = finCashList;
        this.updateTime = updateTime;
    }
}
