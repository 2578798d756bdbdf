/*
 * Holds a reply made of a status code, a message, one nested MhotFac record and an update time, as
 * JCE tags 0 to 3. readFrom fills the fields from a JceInput in ascending tag order, and writeTo
 * emits them to a JceOutput in that same order, so renumbering a tag means changing both methods.
 * Only iRet is read as required; the other tags are optional.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class MhotFacRsp extends JceStruct {
    /**
     * This field is static, so every instance shares this one object. It is passed to readStruct
     * for tag 2, and the result is cast back to MhotFac.
     */
    static MhotFac cache_mHotFac = new MhotFac();
    public int iRet = 0;
    public String iMsg = "";
    public MhotFac mHotFac = null;
    public String updateTime = "";

    public MhotFacRsp() {
    }

    public void display(StringBuilder sb, int level) {
    }

    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.iRet = jceInputStream.readInt(this.iRet, 0, true);
        this.iMsg = jceInputStream.readString(1, false);
        this.mHotFac = (MhotFac) jceInputStream.readStruct(cache_mHotFac, 2, false);
        this.updateTime = jceInputStream.readString(3, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public void writeTo(JceOutput jceOutputStream) {
        // Reapplies the precision that readFrom copied from the input, so an object that is
        // decoded and then re-encoded keeps that setting.
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeInt(this.iRet, 0);
        if (this.iMsg != null) {
            jceOutputStream.writeString(this.iMsg, 1);
        }
        if (this.mHotFac != null) {
            jceOutputStream.writeStruct(this.mHotFac, 2);
        }
        if (this.updateTime != null) {
            jceOutputStream.writeString(this.updateTime, 3);
        }
        jceOutputStream.endWrite();
    }

    public MhotFacRsp(int iRet, String iMsg, MhotFac mHotFac, String updateTime) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.mHotFac = mHotFac;
        this.updateTime = updateTime;
    }
}
