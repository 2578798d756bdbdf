/*
 * A reply carrying a status code, a message, an array of OrgLflx entries and an update time as JCE
 * tags 0 to 3. readFrom decodes them in tag order with only iRet required. writeTo always writes
 * iRet and writes each reference field only when it is non-null, so a default-constructed reply,
 * whose list is null, encodes without tag 2.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OrgLflxRsp extends JceStruct {
    /**
     * Shared by every instance. Its single OrgLflx, set in the static block, is what readArray
     * receives for tag 2.
     */
    static OrgLflx[] cache_orgLflxList = new OrgLflx[1];
    public String iMsg = "";
    public int iRet = 0;
    public OrgLflx[] orgLflxList = null;
    public String updateTime = "";

    public OrgLflxRsp() {
    }

    public void display(StringBuilder sb, int level) {
    }

    static {
        OrgLflx orgLflx = new OrgLflx();
        cache_orgLflxList[0] = orgLflx;
    }

    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.iRet = jceInputStream.readInt(this.iRet, 0, true);
        this.iMsg = jceInputStream.readString(1, false);
        this.orgLflxList = jceInputStream.readArray(cache_orgLflxList, 2, false);
        this.updateTime = jceInputStream.readString(3, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeInt(this.iRet, 0);
        if (this.iMsg != null) {
            jceOutputStream.writeString(this.iMsg, 1);
        }
        if (this.orgLflxList != null) {
            jceOutputStream.writeArray(this.orgLflxList, 2);
        }
        if (this.updateTime != null) {
            jceOutputStream.writeString(this.updateTime, 3);
        }
        jceOutputStream.endWrite();
    }

    /**
     * The array is stored by reference, not copied, so any later changes the caller makes to it
     * show up in what writeTo encodes.
     */
    public OrgLflxRsp(int iRet, String iMsg, OrgLflx[] orgLflxList, String updateTime) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.orgLflxList = orgLflxList;
        this.updateTime = updateTime;
    }
}
