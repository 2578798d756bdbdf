/*
 * Generic account reply with an int result at tag 0 and a message at tag 1, both read with false
 * as the last argument. The int is always written and the message only when it is non-null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 *  账号通用返回流
 */
public final class CommonRsp extends JceStruct {
    public int iRet;
    public String sMsg;

    /**
     * Starts with result 0 and an empty message, which is also what writeTo writes for a fresh
     * instance.
     */
    public CommonRsp() {
        iRet = 0;
        sMsg = "";
    }

    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        iRet = input.readInt(iRet, 0, false);
        sMsg = input.readString(1, false);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput out) {
        out.setDoublePrecision(_jce_double_precision_);
        out.writeInt(iRet, 0);
        if (sMsg != null) {
            out.writeString(sMsg, 1);
        }
        out.endWrite();
    }

    public CommonRsp(int iRet, String sMsg) {
        this.iRet = iRet;
        this.sMsg = sMsg;
    }
}
