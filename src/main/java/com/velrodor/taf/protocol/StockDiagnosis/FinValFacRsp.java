/*
 * Wraps a result code, a message, one optional FinValFac record and an update-time string for a
 * Jce stream under tags 0 to 3. Unlike the other responses here, the record is a single nested
 * struct rather than an array, read through readStruct and written through writeStruct.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FinValFacRsp extends JceStruct {
    /**
     * Default FinValFac handed to readStruct as its template; the returned object is cast back to
     * FinValFac.
     */
    static FinValFac cache_finValFac = new FinValFac();
    public FinValFac finValFac;
    public String iMsg;
    public int iRet;
    public String updateTime;

    public FinValFacRsp() {
        this.iRet = 0;
        this.iMsg = "";
        // The record starts null, so a default response writes tags 0, 1 and 3 only.
        this.finValFac = null;
        this.updateTime = "";
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void readFrom(JceInput jceInputstream) {
        jceInputstream.startRead();
        this.iRet = jceInputstream.readInt(this.iRet, 0, true);
        this.iMsg = jceInputstream.readString(1, false);
        this.finValFac = (FinValFac) jceInputstream.readStruct(cache_finValFac, 2, false);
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
        // When present, the nested record is written at tag 2 with all of its own tags inside it.
        if (this.finValFac != null) {
            jceoutputstream.writeStruct(this.finValFac, 2);
        }
        if (this.updateTime != null) {
            jceoutputstream.writeString(this.updateTime, 3);
        }
        jceoutputstream.endWrite();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void display(StringBuilder sb, int i) {
    }

    public FinValFacRsp(int iRet, String iMsg, FinValFac finValFac, String updateTime) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.finValFac = finValFac;
        this.updateTime = updateTime;
    }
}
