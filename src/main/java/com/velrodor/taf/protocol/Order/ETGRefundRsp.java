/*
 * Carries the result of a refund batch as a code at tag 0 and a message at tag 1 in JCE tagged
 * form. Both are always written, and readFrom reads both as required.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ETGRefundRsp extends JceStruct {
    public int retCode;
    public String retMsg;
    static int cache_retCode;

    public ETGRefundRsp() {
        this.retCode = 0;
        this.retMsg = "";
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeInt(this.retCode, 0);
        // retMsg has no null check, so keep it non-null; the default constructor sets it to an
        // empty string.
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

    public ETGRefundRsp(final int retCode, final String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    static {
        ETGRefundRsp.cache_retCode = 0;
    }
}
