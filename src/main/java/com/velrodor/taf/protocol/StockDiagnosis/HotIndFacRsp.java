/*
 * Holds a reply of an int iRet, a string iMsg, an array of HotIndFac records and a string
 * updateTime at tags 0 to 3. writeTo always emits tag 0 and emits each other tag only when its
 * field is non-null, and readFrom requires only tag 0.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HotIndFacRsp extends JceStruct {
    public int iRet = 0;
    public String iMsg = "";
    public HotIndFac[] hotIndFacList = null;
    public String updateTime = "";

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(_jce_double_precision_);
        jceOutputStream.writeInt(iRet, 0);
        if (null != iMsg) {
            jceOutputStream.writeString(iMsg, 1);
        }
        if (null != hotIndFacList) {
            jceOutputStream.writeArray(hotIndFacList, 2);
        }
        if (null != updateTime) {
            jceOutputStream.writeString(updateTime, 3);
        }
        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.iRet = jceInputStream.readInt(this.iRet, 0, true);
        this.iMsg = jceInputStream.readString(1, false);
        this.hotIndFacList = jceInputStream.readArray(cache_hotIndFacList, 2, false);
        this.updateTime = jceInputStream.readString(3, false);
        // Storing the value returned by endRead keeps the inherited precision field in step, so a
        // later writeTo passes it to beginWrite.
        _jce_double_precision_ = jceInputStream.endRead();
    }

    /**
     * Shared one-element prototype array; readArray is given it so it knows to build HotIndFac
     * elements, and the static block below fills slot 0 before any readFrom runs.
     */
    static HotIndFac[] cache_hotIndFacList = new HotIndFac[1];

    static {
        cache_hotIndFacList[0] = new HotIndFac();
    }


    public HotIndFacRsp() {
    }

    public HotIndFacRsp(int iRet, String iMsg, HotIndFac[] hotIndFacList, String updateTime) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.hotIndFacList = hotIndFacList;
        this.updateTime = updateTime;
    }

}
