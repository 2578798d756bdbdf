/*
 * Asks to close an order, sending the user name at tag 0, the order id at tag 1 and an integer
 * flag at tag 2 in JCE tagged form. writeTo and readFrom use matching tags.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CloseOrderReq extends JceStruct {
    public String sUserName;
    public String sOrderId;
    public int iFlag;

    public CloseOrderReq() {
        this.sUserName = "";
        this.sOrderId = "";
        this.iFlag = 0;
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        // Both strings are written without null checks and are required on read, so they must be
        // non-null before writeTo.
        jceOutputStream.writeString(this.sUserName, 0);
        jceOutputStream.writeString(this.sOrderId, 1);
        jceOutputStream.writeInt(this.iFlag, 2);
        jceOutputStream.endWrite();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.sUserName = jceInputStream.readString(0, true);
        this.sOrderId = jceInputStream.readString(1, true);
        // iFlag is optional on read and keeps its current value when tag 2 is absent, which is 0
        // on a new instance.
        this.iFlag = jceInputStream.readInt(this.iFlag, 2, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public CloseOrderReq(final String sUserName, final String sOrderId, final int iFlag) {
        this.sUserName = sUserName;
        this.sOrderId = sOrderId;
        this.iFlag = iFlag;
    }
}
