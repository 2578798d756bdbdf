/*
 * Encodes a video list request with type, status, count and a bid string on tags 0 to 3, the same
 * first four fields and tags as GetTouguVideoListReq but without the teacher and hour fields.
 */
package com.velrodor.taf.protocol.YTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 获取视频列表请求。
 * 
 **/
public final class GetVideoListReq extends JceStruct {

    public int iType = 0;
    public int iVideoStatus = 0;
    public int iCount = 0;
    /**
     * This default bid differs from the other list requests; a null sBid is left out on write.
     */
    public String sBid = "appIndex";

    public GetVideoListReq() {
    }

    public GetVideoListReq(int iType, int iVideoStatus, int iCount, String sBid) {
        this.iType = iType;
        this.iVideoStatus = iVideoStatus;
        this.iCount = iCount;
        this.sBid = sBid;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput ji) {
        ji.beginRead();
        // iType is the only required tag; missing optional ints keep their current values, 0 on a
        // fresh instance.
        iType = ji.readInt(iType, 0, true);
        iVideoStatus = ji.readInt(iVideoStatus, 1, false);
        iCount = ji.readInt(iCount, 2, false);
        sBid = ji.readString(3, false);
        _jce_double_precision_ = ji.isDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jo) {
        jo.beginWrite(_jce_double_precision_);
        jo.writeInt(iType, 0);
        jo.writeInt(iVideoStatus, 1);
        jo.writeInt(iCount, 2);
        if (null != sBid) {
            jo.writeString(sBid, 3);
        }
        jo.endWrite();
    }
}
