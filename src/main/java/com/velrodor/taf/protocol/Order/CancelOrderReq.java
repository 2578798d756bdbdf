/*
 * Requests cancellation of one order, encoding the order id at tag 0 and the user name at tag 1 in
 * JCE tagged form. readFrom treats the id as required and the name as optional.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CancelOrderReq extends JceStruct {
    public String sOrderId;
    public String sUserName;

    public CancelOrderReq() {
        this.sOrderId = "";
        this.sUserName = "";
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        // The id is written unconditionally because the reader requires tag 0. A null sUserName
        // just omits tag 1.
        jceOutputStream.writeString(this.sOrderId, 0);
        if (null != this.sUserName) {
            jceOutputStream.writeString(this.sUserName, 1);
        }
        jceOutputStream.endWrite();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.sOrderId = jceInputStream.readString(0, true);
        this.sUserName = jceInputStream.readString(1, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public CancelOrderReq(final String sOrderId, final String sUserName) {
        this.sOrderId = sOrderId;
        this.sUserName = sUserName;
    }
}
