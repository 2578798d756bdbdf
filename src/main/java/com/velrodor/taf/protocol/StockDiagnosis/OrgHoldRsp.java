/*
 * A reply carrying a status code, a message, an array of OrgHoldTimes and an update time as JCE
 * tags 0 to 3. Each OrgHoldTimes holds its own array of OrgHold, so a single readFrom call decodes
 * two levels of nesting through readArray. Only iRet is required, and writeTo leaves out null
 * strings and a null array.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OrgHoldRsp extends JceStruct {
    /**
     * A one-element array shared by all instances and passed to readArray for tag 2. Its slot is
     * filled in the static block below.
     */
    static OrgHoldTimes[] cache_orgHoldTimesList = new OrgHoldTimes[1];
    public String iMsg = "";
    public int iRet = 0;
    public OrgHoldTimes[] orgHoldTimesList = null;
    public String updateTime = "";

    public OrgHoldRsp() {
    }

    public void display(StringBuilder sb, int level) {
    }

    static {
        // Static initializers run in source order, so the array declared above already exists when
        // this block stores its element.
        OrgHoldTimes orgHoldTimes = new OrgHoldTimes();
        cache_orgHoldTimesList[0] = orgHoldTimes;
    }

    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.iRet = jceInputStream.readInt(this.iRet, 0, true);
        this.iMsg = jceInputStream.readString(1, false);
        this.orgHoldTimesList = jceInputStream.readArray(cache_orgHoldTimesList, 2, false);
        this.updateTime = jceInputStream.readString(3, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeInt(this.iRet, 0);
        if (this.iMsg != null) {
            jceOutputStream.writeString(this.iMsg, 1);
        }
        if (this.orgHoldTimesList != null) {
            jceOutputStream.writeArray(this.orgHoldTimesList, 2);
        }
        if (this.updateTime != null) {
            jceOutputStream.writeString(this.updateTime, 3);
        }
        jceOutputStream.endWrite();
    }

    public OrgHoldRsp(int iRet, String iMsg, OrgHoldTimes[] orgHoldTimesList, String updateTime) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.orgHoldTimesList = orgHoldTimesList;
        this.updateTime = updateTime;
    }
}
