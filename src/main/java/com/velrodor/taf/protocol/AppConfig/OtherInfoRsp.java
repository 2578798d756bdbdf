/*
 * Response to a business query: a result code at tag 0, a message at tag 1 and an optional nested
 * Other at tag 2, decoded with cache_otherInfo as its template.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 查询业务信息接口
 */

public final class OtherInfoRsp extends JceStruct {

    /**
     * 返回结果
     */
    public int iRet = 0;
    /**
     * 错误信息
     */
    public String sMsg = "";
    /**
     * 业务信息
     */
    public Other otherInfo = null;

    public OtherInfoRsp() {
    }

    public OtherInfoRsp(int iRet, String sMsg, Other otherInfo) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.otherInfo = otherInfo;
    }

    @Override
    public void display(StringBuilder sb, int l) {

    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        // The result code is the one required tag in this response.
        this.iRet = input.readInt(this.iRet, 0, true);
        this.sMsg = input.readString(1, false);
        // The cast relies on the template passed in being an Other.
        this.otherInfo = (Other) input.readStruct(cache_otherInfo, 2, false);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput output) {
        output.setDoublePrecision(_jce_double_precision_);
        output.writeInt(this.iRet, 0);
        if (null != this.sMsg) {
            output.writeString(this.sMsg, 1);
        }
        if (null != this.otherInfo) {
            // A null otherInfo is left out, so the receiver sees no tag 2.
            output.writeStruct(this.otherInfo, 2);
        }
        output.endWrite();
    }


    // Template used by readFrom to decode the business info
    static Other cache_otherInfo;

    static {
        // A single default Other that every readFrom call on this class shares as its template.
        cache_otherInfo = new Other();
    }
}
