/*
 * Response pairing an int result code (tag 0, required) with an optional message, Atten array and
 * update time at tags 1 to 3. writeTo follows readFrom's ascending tag order. It writes iRet
 * unconditionally and skips any of the other three that is null.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 返回结构体
 */
public final class AttenRsp extends JceStruct {
    public int iRet;

    /**
     * 错误信息
     */
    public String iMsg;

    /**
     * 业绩预期
     */
    public Atten[] attenList;

    /**
     * 数据更新时间
     */
    public String updateTime;

    public AttenRsp() {
        iRet = 0;
        iMsg = "";
        // attenList is the only field left null by default, so a default response encodes only
        // tags 0, 1 and 3.
        attenList = null;
        updateTime = "";
    }

    @Override
    public void display(StringBuilder bs, int l) {
    }

    @Override
    public void readFrom(JceInput ji) {
        ji.beginRead();
        iRet = ji.readInt(iRet, 0, true);
        iMsg = ji.readString(1, false);
        attenList = ji.readArray(cache_attenList, 2, false);
        updateTime = ji.readString(3, false);
        _jce_double_precision_ = ji.endRead();
    }

    @Override
    public void writeTo(JceOutput jo) {
        jo.beginWrite(_jce_double_precision_);
        jo.writeInt(iRet, 0);
        if (null != iMsg) {
            jo.writeString(iMsg, 1);
        }
        if (null != attenList) {
            jo.writeArray(attenList, 2);
        }
        if (null != updateTime) {
            jo.writeString(updateTime, 3);
        }
        jo.endWrite();
    }

    public AttenRsp(int iRet, String iMsg, Atten[] attenList, String updateTime) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.attenList = attenList;
        this.updateTime = updateTime;
    }

    /**
     * One-element template whose slot 0 the static block sets to a default Atten before readArray
     * uses it.
     */
    static Atten[] cache_attenList = new Atten[1];
    static {
        cache_attenList[0] = new Atten();
    }
}
