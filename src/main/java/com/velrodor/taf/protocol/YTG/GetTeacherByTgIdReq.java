/*
 * Encodes a request for one teacher's details keyed by iTgId at tag 0, with a string sBid at tag
 * 1.
 */
package com.velrodor.taf.protocol.YTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 根据教师tgId获取老师信息请求实体
 * 
 **/
public final class GetTeacherByTgIdReq extends JceStruct {

    public int iTgId = 0;
    /**
     * Only the no-arg constructor keeps this fixed default; the other constructor replaces it, and
     * a null value is omitted on write.
     */
    public String sBid = "etg-h5";

    public GetTeacherByTgIdReq() {
    }

    public GetTeacherByTgIdReq(int iTgId, String sBid) {
        this.iTgId = iTgId;
        this.sBid = sBid;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput ji) {
        ji.beginRead();
        // iTgId is marked required on read, while sBid is optional.
        iTgId = ji.readInt(iTgId, 0, true);
        sBid = ji.readString(1, false);
        _jce_double_precision_ = ji.isDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jo) {
        jo.beginWrite(_jce_double_precision_);
        jo.writeInt(iTgId, 0);
        if (null != sBid) {
            jo.writeString(sBid, 1);
        }
        jo.endWrite();
    }
}
