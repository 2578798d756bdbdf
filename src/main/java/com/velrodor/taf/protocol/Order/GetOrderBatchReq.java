/*
 * Requests several orders at once by sending an array of order-id strings at tag 0 in JCE tagged
 * form, which readFrom reads back as required.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetOrderBatchReq extends JceStruct {
    public String[] vOrderIds;
    /**
     * A one-element String array filled at class load. readStringArray takes it as a type sample,
     * not as data.
     */
    static String[] cache_vOrderIds;

    public GetOrderBatchReq() {
        this.vOrderIds = null;
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        // vOrderIds starts null and is written with no null check, so it must be assigned before
        // writeTo.
        jceOutputStream.writeArray(this.vOrderIds, 0);
        jceOutputStream.endWrite();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.vOrderIds = jceInputStream.readStringArray(GetOrderBatchReq.cache_vOrderIds, 0, true);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public GetOrderBatchReq(final String[] vOrderIds) {
        this.vOrderIds = vOrderIds;
    }

    static {
        (GetOrderBatchReq.cache_vOrderIds = new String[1])[0] = "";
    }
}
