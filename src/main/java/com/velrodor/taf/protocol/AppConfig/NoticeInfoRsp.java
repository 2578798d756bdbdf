/*
 * Response to a notice query: a result code at tag 0, a message at tag 1 and a Notice array at tag
 * 2. Decoding the array uses the static cache_vNoticeList template, and each Notice is encoded
 * through its own readFrom and writeTo.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 查询公告信息接口
 */

public final class NoticeInfoRsp extends JceStruct {

    /**
     * 返回结果
     */
    public int iRet = 0;
    /**
     * 错误信息
     */
    public String sMsg = "";
    /**
     * 公告列表
     */
    public Notice[] vNoticeList = null;

    public NoticeInfoRsp() {
    }

    public NoticeInfoRsp(int iRet, String sMsg, Notice[] vNoticeList) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.vNoticeList = vNoticeList;
    }

    @Override
    public void display(StringBuilder sb, int l) {

    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        // The result code is read with the required flag set, unlike the message and list.
        this.iRet = input.readInt(this.iRet, 0, true);
        this.sMsg = input.readString(1, false);
        // The template array's single Notice gives the element type for every entry in tag 2.
        this.vNoticeList = input.readArray(cache_vNoticeList, 2, false);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput output) {
        output.setDoublePrecision(_jce_double_precision_);
        output.writeInt(this.iRet, 0);
        if (null != this.sMsg) {
            output.writeString(this.sMsg, 1);
        }
        if (null != this.vNoticeList) {
            // A null list is left out, so the receiver gets no tag 2.
            output.writeArray(this.vNoticeList, 2);
        }
        output.endWrite();
    }


    // Template used by readFrom to decode the notice list
    static Notice[] cache_vNoticeList;

    static {
        // A one-element array that all decodes through readFrom share as a type sample.
        cache_vNoticeList = new Notice[1];
        Notice frame_vNoticeList_element = new Notice();
        cache_vNoticeList[0] = frame_vNoticeList_element;
    }
}
