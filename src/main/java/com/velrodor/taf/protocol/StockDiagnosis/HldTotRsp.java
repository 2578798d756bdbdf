/*
 * Holds a reply made of an int iRet, a string iMsg, an array of HldTot records and a string
 * updateTime, moved to and from the wire by writeTo and readFrom under tags 0 to 3. Both methods
 * must keep the same tag for each field. readFrom depends on the static cache array being filled
 * before it runs.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HldTotRsp extends JceStruct {
    public int iRet = 0;
    public String iMsg = "";
    public HldTot[] hldTotList = null;
    public String updateTime = "";

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(_jce_double_precision_);
        jceOutputStream.writeInt(iRet, 0);
        if (null != iMsg) {
            jceOutputStream.writeString(iMsg, 1);
        }
        if (null != hldTotList) {
            jceOutputStream.writeArray(hldTotList, 2);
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
        // Passing the current iRet as the default and true as the required flag makes tag 0
        // mandatory on decode, unlike tags 1 to 3.
        this.iRet = jceInputStream.readInt(this.iRet, 0, true);
        this.iMsg = jceInputStream.readString(1, false);
        this.hldTotList = jceInputStream.readArray(cache_hldTotList, 2, false);
        this.updateTime = jceInputStream.readString(3, false);
        _jce_double_precision_ = jceInputStream.endRead();
    }

    static HldTot[] cache_hldTotList = new HldTot[1];

    static {
        cache_hldTotList[0] = new HldTot();
    }


    public HldTotRsp() {
    }

    public HldTotRsp(int iRet, String iMsg, HldTot[] hldTotList, String updateTime) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.hldTotList = hldTotList;
        this.updateTime = updateTime;
    }

}
