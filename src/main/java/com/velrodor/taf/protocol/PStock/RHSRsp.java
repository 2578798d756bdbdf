/*
 * Reply with an int statusCode at tag 0 and a message at tag 1.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RHSRsp extends JceStruct {
    public int statusCode;
    public String msg;
    static int cache_statusCode;

    public RHSRsp() {
        this.statusCode = 0;
        this.msg = "";
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.startWrite(this._jce_double_precision_);
        jceOutputStream.writeInt(this.statusCode, 0);
        if (this.msg != null) {
            jceOutputStream.writeString(this.msg, 1);
        }
        jceOutputStream.endWrite();
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        jceInputStream.startRead();
        // Unlike GetRemarkByScodesRsp and ModifyRemarkRsp, the status code is read with the
        // required flag, so a stream without tag 0 does not satisfy this reader; msg stays
        // optional and is written only when non-null.
        this.statusCode = jceInputStream.readInt(this.statusCode, 0, true);
        this.msg = jceInputStream.readString(1, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    public RHSRsp(final int statusCode, final String msg) {
        this.statusCode = 0;
        this.msg = "";
        this.statusCode = statusCode;
        this.msg = msg;
    }
}
