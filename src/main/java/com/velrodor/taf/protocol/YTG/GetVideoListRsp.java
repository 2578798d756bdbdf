/*
 * Carries the reply to a video list request: error code, error message and a VideoInfo array on
 * tags 0 to 2, laid out like GetAppIndexVideoListRsp but with VideoInfo elements. All tags are
 * optional on read, and a null message or array is left out on write.
 */
package com.velrodor.taf.protocol.YTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 获取视频列表应答实体。
 * 
 **/
public final class GetVideoListRsp extends JceStruct {

    public int iErrCode = 0;
    public String sErrMsg = "";
    public VideoInfo[] vVideoInfo = null;

    public GetVideoListRsp() {
    }

    public GetVideoListRsp(int iErrCode, String sErrMsg, VideoInfo[] vVideoInfo) {
        this.iErrCode = iErrCode;
        this.sErrMsg = sErrMsg;
        this.vVideoInfo = vVideoInfo;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    /**
     * Shared one-element template for readArray; its element tells the decoder to build VideoInfo
     * entries.
     */
    static VideoInfo[] cache_vVideoInfo = new VideoInfo[1];
    static {
        cache_vVideoInfo[0] = new VideoInfo();
    }

    @Override
    public void readFrom(JceInput ji) {
        ji.beginRead();
        iErrCode = ji.readInt(iErrCode, 0, false);
        sErrMsg = ji.readString(1, false);
        vVideoInfo = ji.readArray(cache_vVideoInfo, 2, false);
        _jce_double_precision_ = ji.isDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jo) {
        jo.beginWrite(_jce_double_precision_);
        jo.writeInt(iErrCode, 0);
        if (null != sErrMsg) {
            jo.writeString(sErrMsg, 1);
        }
        // A null array writes no tag 2, while an empty array passes this check and is still
        // written.
        if (null != vVideoInfo) {
            jo.writeArray(vVideoInfo, 2);
        }
        jo.endWrite();
    }
}
