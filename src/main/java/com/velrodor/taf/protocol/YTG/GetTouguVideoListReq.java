/*
 * Encodes the parameters of a video list request filtered by type, status, count, bid, teacher id
 * and an hour window on tags 0 to 5. Only iType is required when read; every int is always
 * written, and sBid only when non-null.
 */
package com.velrodor.taf.protocol.YTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 获取投呱视频列表请求参数结构体。
 * 
 **/
public final class GetTouguVideoListReq extends JceStruct {

    public int iType = 0;
    public int iVideoStatus = 0;
    public int iCount = 0;
    /**
     * These defaults apply only with the no-arg constructor: sBid starts as a fixed string and
     * iContainWillPlayHour as 12, while the other ints start at 0.
     */
    public String sBid = "tougu";
    public int iTeacherId = 0;
    public int iContainWillPlayHour = 12;

    public GetTouguVideoListReq() {
    }

    public GetTouguVideoListReq(int iType, int iVideoStatus, int iCount, String sBid, int iTeacherId, int iContainWillPlayHour) {
        this.iType = iType;
        this.iVideoStatus = iVideoStatus;
        this.iCount = iCount;
        this.sBid = sBid;
        this.iTeacherId = iTeacherId;
        this.iContainWillPlayHour = iContainWillPlayHour;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput ji) {
        ji.beginRead();
        // Optional ints keep their current value when their tag is missing, so decoding into a
        // fresh instance without tag 5 leaves iContainWillPlayHour at 12.
        iType = ji.readInt(iType, 0, true);
        iVideoStatus = ji.readInt(iVideoStatus, 1, false);
        iCount = ji.readInt(iCount, 2, false);
        sBid = ji.readString(3, false);
        iTeacherId = ji.readInt(iTeacherId, 4, false);
        iContainWillPlayHour = ji.readInt(iContainWillPlayHour, 5, false);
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
        jo.writeInt(iTeacherId, 4);
        jo.writeInt(iContainWillPlayHour, 5);
        jo.endWrite();
    }
}
