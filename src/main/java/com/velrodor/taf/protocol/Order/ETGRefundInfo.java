/*
 * Pairs an order id with an integer amount for one refund entry, encoded at tags 0 and 1 in JCE
 * tagged form. Both are always written and both are required on read.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ETGRefundInfo extends JceStruct {
    public String sOrderId;
    public int iAmount;

    /**
     * ETGRefundReq's static block builds one default instance of this class to serve as the
     * element-type sample when decoding its array.
     */
    public ETGRefundInfo() {
        this.sOrderId = "";
        this.iAmount = 0;
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeString(this.sOrderId, 0);
        jceOutputStream.writeInt(this.iAmount, 1);
        jceOutputStream.endWrite();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.sOrderId = jceInputStream.readString(0, true);
        this.iAmount = jceInputStream.readInt(this.iAmount, 1, true);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public ETGRefundInfo(final String sOrderId, final int iAmount) {
        this.sOrderId = sOrderId;
        this.iAmount = iAmount;
    }
}
