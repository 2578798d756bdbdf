/*
 * Wraps a result code, a message, an optional array of FinIdxAna rows and an update-time string,
 * read and written under tags 0 to 3 of a Jce stream. Only iRet is read with the flag true, and
 * the message, list and update time are skipped on write when null.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FinIdxAnaRsp extends JceStruct {
    /**
     * One-element array holding a default FinIdxAna, filled by the static block below and passed
     * to readArray as its template.
     */
    static FinIdxAna[] cache_finIdxAnaList = new FinIdxAna[1];
    public FinIdxAna[] finIdxAnaList;
    public String iMsg;
    public int iRet;
    public String updateTime;

    static {
        FinIdxAna finIdxAna = new FinIdxAna();
        cache_finIdxAnaList[0] = finIdxAna;
    }

    public FinIdxAnaRsp() {
        this.iRet = 0;
        this.iMsg = "";
        this.finIdxAnaList = null;
        // The list starts null, so a default response writes tags 0, 1 and 3 only.
        this.updateTime = "";
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void readFrom(JceInput jceInputstream) {
        jceInputstream.startRead();
        this.iRet = jceInputstream.readInt(this.iRet, 0, true);
        this.iMsg = jceInputstream.readString(1, false);
        this.finIdxAnaList = jceInputstream.readArray(cache_finIdxAnaList, 2, false);
        // The update time follows the list at tag 3, the same position writeTo gives it.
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
        if (this.finIdxAnaList != null) {
            jceoutputstream.writeArray(this.finIdxAnaList, 2);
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
     * The array is stored by reference, so later edits by the caller change what is written.
     */
    public FinIdxAnaRsp(int iRet, String iMsg, FinIdxAna[] finIdxAnaList, String updateTime) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.finIdxAnaList = finIdxAnaList;
        this.updateTime = updateTime;
    }
}
