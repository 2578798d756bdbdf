/*
 * Holds a reply of an int iRet, a string iMsg, an array of IndFac records and a string updateTime
 * at tags 0 to 3, written by writeTo and read by readFrom. Tag 0 is the only one read as required,
 * and the array is decoded using the static cache_indFacList prototype.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class IndFacRsp extends JceStruct {
    public int iRet = 0;
    public String iMsg = "";
    public IndFac[] indFacList = null;
    public String updateTime = "";

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(_jce_double_precision_);
        jceOutputStream.writeInt(iRet, 0);
        // Each nullable field is written only when set; for example, with iMsg null and indFacList
        // set, the output carries tags 0, 2 and 3.
        if (null != iMsg) {
            jceOutputStream.writeString(iMsg, 1);
        }
        if (null != indFacList) {
            jceOutputStream.writeArray(indFacList, 2);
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
        // readArray needs the prototype's slot 0 filled, which the static block does at class
        // initialization.
        this.indFacList = jceInputStream.readArray(cache_indFacList, 2, false);
        this.updateTime = jceInputStream.readString(3, false);
        _jce_double_precision_ = jceInputStream.endRead();
    }

    static IndFac[] cache_indFacList = new IndFac[1];

    static {
        cache_indFacList[0] = new IndFac();
    }


    public IndFacRsp() {
    }

    public IndFacRsp(int iRet, String iMsg, IndFac[] indFacList, String updateTime) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.indFacList = indFacList;
        this.updateTime = updateTime;
    }

}
