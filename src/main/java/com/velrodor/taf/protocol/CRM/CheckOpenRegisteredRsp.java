/*
 * Holds the answer to a registration check: a result code at tag 0 read with true as the last
 * argument, and a registered flag at tag 1 and a message at tag 2 read with false. writeTo always
 * writes both ints and writes the message only when it is non-null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 检查三方id是否注册返回流
 */
public final class CheckOpenRegisteredRsp extends JceStruct {
    public int iRet;
    public int registered;
    public String sMsg;

    public CheckOpenRegisteredRsp() {
        iRet = 0;
        registered = 0;
        sMsg = "";
    }

    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        iRet = input.readInt(iRet, 0, true);
        // registered keeps the tag-1 int as received, and its starting value is 0.
        registered = input.readInt(registered, 1, false);
        sMsg = input.readString(2, false);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput out) {
        out.setDoublePrecision(_jce_double_precision_);
        out.writeInt(iRet, 0);
        out.writeInt(registered, 1);
        if (sMsg != null) {
            out.writeString(sMsg, 2);
        }
        out.endWrite();
    }

    public CheckOpenRegisteredRsp(int iRet, int registered, String sMsg) {
        this.iRet = iRet;
        this.registered = registered;
        this.sMsg = sMsg;
    }

}
