/*
 * A reply carrying a status code, a message and an array of OrgPredict entries as JCE tags 0 to 2.
 * Unlike the other replies here it has no updateTime field; each OrgPredict carries its own update
 * time instead. Only iRet is required on read, and writeTo leaves out a null message or a null
 * list.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OrgPredictRsp extends JceStruct {
    /**
     * A static one-element array, filled in the static block and passed to readArray for tag 2 on
     * every readFrom call.
     */
    static OrgPredict[] cache_orgPredictList = new OrgPredict[1];
    public String iMsg = "";
    public int iRet = 0;
    public OrgPredict[] orgPredictList = null;

    public OrgPredictRsp() {
    }

    public void display(StringBuilder sb, int level) {
    }

    static {
        OrgPredict orgPredict = new OrgPredict();
        cache_orgPredictList[0] = orgPredict;
    }

    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.iRet = jceInputStream.readInt(this.iRet, 0, true);
        this.iMsg = jceInputStream.readString(1, false);
        this.orgPredictList = jceInputStream.readArray(cache_orgPredictList, 2, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeInt(this.iRet, 0);
        if (this.iMsg != null) {
            jceOutputStream.writeString(this.iMsg, 1);
        }
        if (this.orgPredictList != null) {
            jceOutputStream.writeArray(this.orgPredictList, 2);
        }
        jceOutputStream.endWrite();
    }

    public OrgPredictRsp(int iRet, String iMsg, OrgPredict[] orgPredictList) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.orgPredictList = orgPredictList;
    }
}
