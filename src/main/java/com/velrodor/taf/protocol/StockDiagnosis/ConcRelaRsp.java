/*
 * Wraps a result code, a message and an optional array of ConcRela records for a Jce stream under
 * tags 0, 1 and 2. Only iRet is read with the flag true; the message and list are read with false
 * and skipped on write when null.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ConcRelaRsp extends JceStruct {
    /**
     * One-element array holding a default ConcRela, filled by the static block below and handed to
     * readArray as its template.
     */
    static ConcRela[] cache_concRelaList = new ConcRela[1];
    public ConcRela[] concRelaList;
    public String iMsg;
    public int iRet;

    static {
        ConcRela concRela = new ConcRela();
        cache_concRelaList[0] = concRela;
    }

    public ConcRelaRsp() {
        this.iRet = 0;
        this.iMsg = "";
        // The list starts null, so a response built this way writes only tags 0 and 1.
        this.concRelaList = null;
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void readFrom(JceInput jceInputstream) {
        jceInputstream.startRead();
        this.iRet = jceInputstream.readInt(this.iRet, 0, true);
        this.iMsg = jceInputstream.readString(1, false);
        this.concRelaList = jceInputstream.readArray(cache_concRelaList, 2, false);
        _jce_double_precision_ = jceInputstream.isDoublePrecision();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void writeTo(JceOutput jceoutputstream) {
        jceoutputstream.setDoublePrecision(_jce_double_precision_);
        jceoutputstream.writeInt(this.iRet, 0);
        if (this.iMsg != null) {
            jceoutputstream.writeString(this.iMsg, 1);
        }
        if (this.concRelaList != null) {
            jceoutputstream.writeArray(this.concRelaList, 2);
        }
        jceoutputstream.endWrite();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void display(StringBuilder sb, int i) {
    }

    /**
     * The array reference is stored as is, so later changes to the caller's array show up in what
     * writeTo emits.
     */
    public ConcRelaRsp(int iRet, String iMsg, ConcRela[] concRelaList) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.concRelaList = concRelaList;
    }
}
