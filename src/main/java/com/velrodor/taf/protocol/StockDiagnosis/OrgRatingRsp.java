/*
 * Holds a reply made of a status code at required tag 0, an optional message, five integer counts
 * at tags 2 to 6, an optional array of OrgRating entries and an optional update time. readFrom
 * moves these from the tagged JCE stream into the fields, and writeTo sends them back out. Both
 * methods use the same tag number for each field, so a struct written by one side is read back
 * field for field by the other. Changing a tag in one method without changing it in the other
 * breaks that pairing.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

public final class OrgRatingRsp extends JceStruct {
    /**
     * Static one-element prototype shared by every instance and used only as the template argument
     * to readArray for tag 7.
     */
    static OrgRating[] cache_orgRatingList;
    public int iRet;
    public String iMsg;
    public int zcNum;
    public int mrNum;
    public int zxNum;
    public int mcNum;
    public int jcNum;
    public OrgRating[] orgRatingList;
    public String updateTime;

    static {
        cache_orgRatingList = new OrgRating[1];
        cache_orgRatingList[0] = new OrgRating();
    }

    public OrgRatingRsp() {
        this.iRet = 0;
        this.iMsg = "";
        this.zcNum = 0;
        this.mrNum = 0;
        this.zxNum = 0;
        this.mcNum = 0;
        this.jcNum = 0;
        this.orgRatingList = null;
        this.updateTime = "";
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        // Only tag 0 is read with the required flag set to true; tags 1 to 8 all pass false.
        this.iRet = input.readInt(this.iRet, 0, true);
        this.iMsg = input.readString(1, false);
        this.zcNum = input.readInt(this.zcNum, 2, false);
        this.mrNum = input.readInt(this.mrNum, 3, false);
        this.zxNum = input.readInt(this.zxNum, 4, false);
        this.mcNum = input.readInt(this.mcNum, 5, false);
        this.jcNum = input.readInt(this.jcNum, 6, false);
        this.orgRatingList = input.readArray(cache_orgRatingList, 7, false);
        this.updateTime = input.readString(8, false);
        // The precision the input reports is kept, so a later writeTo hands that same value to its
        // output before writing any field.
        this._jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput output) {
        output.setDoublePrecision(this._jce_double_precision_);
        output.writeInt(this.iRet, 0);
        // A null string or array is skipped rather than written, so its tag is simply absent. The
        // five counts are primitives and are written every time, even when zero.
        if (this.iMsg != null) {
            output.writeString(this.iMsg, 1);
        }

        output.writeInt(this.zcNum, 2);
        output.writeInt(this.mrNum, 3);
        output.writeInt(this.zxNum, 4);
        output.writeInt(this.mcNum, 5);
        output.writeInt(this.jcNum, 6);
        if (this.orgRatingList != null) {
            output.writeArray(this.orgRatingList, 7);
        }

        if (this.updateTime != null) {
            output.writeString(this.updateTime, 8);
        }

        output.endWrite();
    }

    /**
     * Stores the given references as they are. A null iMsg, orgRatingList or updateTime makes
     * writeTo omit that tag.
     */
    public OrgRatingRsp(int iRet, String iMsg, int zcNum, int mrNum, int zxNum, int mcNum, int jcNum, OrgRating[] orgRatingList, String updateTime) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.zcNum = zcNum;
        this.mrNum = mrNum;
        this.zxNum = zxNum;
        this.mcNum = mcNum;
        this.jcNum = jcNum;
        this.orgRatingList = orgRatingList;
        this.updateTime = updateTime;
    }
}
