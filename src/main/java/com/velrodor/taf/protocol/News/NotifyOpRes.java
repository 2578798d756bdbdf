/*
 * Holds an int code at tag 0 and a message string at tag 1. Both are optional on read; writeTo
 * always writes the int but drops the string when it is null.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NotifyOpRes extends JceStruct {
    public int ret = 0;
    public String msg = "";

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput jceInput) {
        jceInput.beginRead();
        this.ret = jceInput.readInt(this.ret, 0, false);
        this.msg = jceInput.readString(1, false);
        this._jce_double_precision_ = jceInput.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutput) {
        jceOutput.setDoublePrecision(this._jce_double_precision_);
        jceOutput.writeInt(this.ret, 0);
        if (this.msg != null) {
            jceOutput.writeString(this.msg, 1);
        }
        jceOutput.endWrite();
    }

    /**
     * Sets the same values as the field initialisers, so a fresh instance writes ret 0 and an
     * empty msg.
     */
    public NotifyOpRes() {
        this.ret = 0;
        this.msg = "";
    }

    public NotifyOpRes(final int ret, final String msg) {
        this.ret = ret;
        this.msg = msg;
    }
}
