/*
 * Carries the reply to an index video list request: an error code, an error message and an array
 * of AppIndexVideoInfo entries on tags 0 to 2. All three tags are optional on read, and writeTo
 * omits the message and array when null.
 */
package com.velrodor.taf.protocol.YTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 获取首页视频列表应答实体。
 * 
 **/
public final class GetAppIndexVideoListRsp extends JceStruct {

    public int iErrCode = 0;
    public String sErrMsg = "";
    public AppIndexVideoInfo[] vVideoInfo = null;

    public GetAppIndexVideoListRsp() {
    }

    public GetAppIndexVideoListRsp(int iErrCode, String sErrMsg, AppIndexVideoInfo[] vVideoInfo) {
        this.iErrCode = iErrCode;
        this.sErrMsg = sErrMsg;
        this.vVideoInfo = vVideoInfo;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    /**
     * Single-element template array shared across instances; readArray uses its element type to
     * decode each AppIndexVideoInfo.
     */
    static AppIndexVideoInfo[] cache_vVideoInfo = new AppIndexVideoInfo[1];
    static {
        cache_vVideoInfo[0] = new AppIndexVideoInfo();
    }

    @Override
    public void readFrom(JceInput ji) {
        ji.beginRead();
        // Because tag 0 is optional, an absent error code leaves iErrCode at its current value, 0
        // for a fresh instance.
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
        if (null != vVideoInfo) {
            jo.writeArray(vVideoInfo, 2);
        }
        jo.endWrite();
    }
}
