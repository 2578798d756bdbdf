/*
 * A general-purpose reply in JCE tagged form: an integer result at tag 0, a message at tag 1 and a
 * free-form string payload at tag 2. The result and message are always written and read as
 * required. sData is optional in both directions.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CommonRsp extends JceStruct {
    public int iRet;
    public String sMsg;
    public String sData;

    public CommonRsp() {
        this.iRet = 0;
        this.sMsg = "";
        this.sData = "";
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeInt(this.iRet, 0);
        jceOutputStream.writeString(this.sMsg, 1);
        // A null sData leaves tag 2 out, and readFrom reads that tag as optional to match.
        if (null != this.sData) {
            jceOutputStream.writeString(this.sData, 2);
        }
        jceOutputStream.endWrite();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.iRet = jceInputStream.readInt(this.iRet, 0, true);
        this.sMsg = jceInputStream.readString(1, true);
        this.sData = jceInputStream.readString(2, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public CommonRsp(final int iRet, final String sMsg, final String sData) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.sData = sData;
    }
}
