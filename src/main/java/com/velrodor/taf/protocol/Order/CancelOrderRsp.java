/*
 * Returns the outcome of a cancel request as a result code at tag 0 and a message at tag 1. Both
 * are always written, and readFrom reads both as required.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CancelOrderRsp extends JceStruct {
    public int retCode;
    public String retMsg;
    static int cache_retCode;

    public CancelOrderRsp() {
        this.retCode = 0;
        this.retMsg = "";
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeInt(this.retCode, 0);
        // retMsg is written with no null check and is required on read, so a reply needs a
        // non-null message. The default constructor sets it to an empty string.
        jceOutputStream.writeString(this.retMsg, 1);
        jceOutputStream.endWrite();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.retCode = jceInputStream.readInt(this.retCode, 0, true);
        this.retMsg = jceInputStream.readString(1, true);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public CancelOrderRsp(final int retCode, final String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    static {
        CancelOrderRsp.cache_retCode = 0;
    }
}
