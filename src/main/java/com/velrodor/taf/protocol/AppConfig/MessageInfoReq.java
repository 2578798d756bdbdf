/*
 * Request for the message list that carries only the device id, xua and user id under tags 0 to 2.
 * Every field is optional: readFrom reads each tag with the required flag off, and writeTo skips
 * any null string, so a request with all three null writes no field before endWrite.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 查询消息信息接口
 */

public final class MessageInfoReq extends JceStruct {

    /**
     * guid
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

    public MessageInfoReq() {
    }

    public MessageInfoReq(String sGuid, String sXua, String sUid) {
        this.sGuid = sGuid;
        this.sXua = sXua;
        this.sUid = sUid;
    }

    @Override
    public void display(StringBuilder sb, int l) {

    }

    @Override
    public void readFrom(JceInput input) {
        // Begins the struct before the three tag reads.
        input.startRead();
        this.sGuid = input.readString(0, false);
        this.sXua = input.readString(1, false);
        this.sUid = input.readString(2, false);
        // Keeps the input's precision so that writeTo can set it on the output.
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
        output.endWrite();
    }
}
