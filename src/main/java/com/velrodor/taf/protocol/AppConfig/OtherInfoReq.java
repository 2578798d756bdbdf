/*
 * Request for one business record by code, shaped like FeatureInfoReq but for Other records. Tags
 * 0 to 2 hold the optional identity strings and tag 3 holds the code. The code is the only tag
 * read as required and the only string written without a null check.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 查询业务信息接口
 */

public final class OtherInfoReq extends JceStruct {

    /**
     * 设备编号
     */
    public String sGuid = "";
    /**
     * XUA
     */
    public String sXua = "";
    /**
     * 用户标识
     */
    public String sUid = "";
    /**
     * 其它代码
     */
    public String sOtherCode = "";

    public OtherInfoReq() {
    }

    public OtherInfoReq(String sGuid, String sXua, String sUid, String sOtherCode) {
        this.sGuid = sGuid;
        this.sXua = sXua;
        this.sUid = sUid;
        this.sOtherCode = sOtherCode;
    }

    @Override
    public void display(StringBuilder sb, int l) {

    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        this.sGuid = input.readString(0, false);
        this.sXua = input.readString(1, false);
        this.sUid = input.readString(2, false);
        // Required read: this is the one tag that the request is expected to carry.
        this.sOtherCode = input.readString(3, true);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput output) {
        output.setDoublePrecision(_jce_double_precision_);
        if (null != this.sGuid) {
            output.writeString(this.sGuid, 0);
        }
        if (null != this.sXua) {
            output.writeString(this.sXua, 1);
        }
        if (null != this.sUid) {
            output.writeString(this.sUid, 2);
        }
        // Written with no null guard, so sOtherCode must be set before writeTo is called.
        output.writeString(this.sOtherCode, 3);
        output.endWrite();
    }
}
