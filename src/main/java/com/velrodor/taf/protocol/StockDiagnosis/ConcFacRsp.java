/*
 * Response with a required int result code at tag 0, followed by an optional message, a single
 * ConcFac struct and an update time at tags 1 to 3. writeTo always writes iRet and writes the rest
 * only when non-null.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 返回结构体
 */
public final class ConcFacRsp extends JceStruct {
    public int iRet;

    /**
     * 错误信息
     */
    public String iMsg;

    /**
     * 概念因子
     */
    public ConcFac concFac;

    /**
     * 数据更新时间
     */
    public String updateTime;

    public ConcFacRsp() {
        iRet = 0;
        iMsg = "";
        // concFac starts null, so a default response omits tag 2 on write.
        concFac = null;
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
        // readStruct uses cache_concFac as its template, and the result is cast back to ConcFac.
        concFac = (ConcFac) ji.readStruct(cache_concFac, 2, false);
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
        if (null != concFac) {
            jo.writeStruct(concFac, 2);
        }
        if (null != updateTime) {
            jo.writeString(updateTime, 3);
        }
        jo.endWrite();
    }

    public ConcFacRsp(int iRet, String iMsg, ConcFac concFac, String updateTime) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.concFac = concFac;
        this.updateTime = updateTime;
    }

    /**
     * Static default instance shared by every decode as the readStruct template.
     */
    static ConcFac cache_concFac = new ConcFac();
}
