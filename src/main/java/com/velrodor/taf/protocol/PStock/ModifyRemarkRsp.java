/*
 * Reply to a remark change, holding an int result code at tag 0 and a message at tag 1; both are
 * optional when read, and the message is written only when non-null.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ModifyRemarkRsp extends JceStruct {
    public int code;
    public String msg;
    static int cache_code;

    public ModifyRemarkRsp() {
        this.code = 0;
        this.msg = "";
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.startWrite(this._jce_double_precision_);
        jceOutputStream.writeInt(this.code, 0);
        if (this.msg != null) {
            jceOutputStream.writeString(this.msg, 1);
        }
        jceOutputStream.endWrite();
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        jceInputStream.startRead();
        // code passes its current value as the fallback, so a missing tag 0 leaves the 0 set by
        // the no-argument constructor.
        this.code = jceInputStream.readInt(this.code, 0, false);
        this.msg = jceInputStream.readString(1, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    public ModifyRemarkRsp(final int code, final String msg) {
        this.code = 0;
        this.msg = "";
        this.code = code;
        this.msg = msg;
    }
}
