/*
 * Sends a batch of refund entries: an integer type at tag 0 and an array of ETGRefundInfo at tag
 * 1, both required when read. readFrom decodes the array against a static one-element sample array
 * built when the class loads.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ETGRefundReq extends JceStruct {
    public int iType;
    public ETGRefundInfo[] stETGRefundInfos;
    static ETGRefundInfo[] cache_stETGRefundInfos;

    public ETGRefundReq() {
        this.iType = 0;
        this.stETGRefundInfos = null;
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeInt(this.iType, 0);
        // The array is written unconditionally, and the default constructor leaves it null, so it
        // must be assigned before writeTo.
        jceOutputStream.writeArray(this.stETGRefundInfos, 1);
        jceOutputStream.endWrite();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.iType = jceInputStream.readInt(this.iType, 0, true);
        // cache_stETGRefundInfos serves only as the type sample for readArray. The decoded array
        // is what replaces the field.
        this.stETGRefundInfos = (ETGRefundInfo[]) jceInputStream.readArray(ETGRefundReq.cache_stETGRefundInfos, 1, true);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public ETGRefundReq(final int iType, final ETGRefundInfo[] stETGRefundInfos) {
        this.iType = iType;
        this.stETGRefundInfos = stETGRefundInfos;
    }

    static {
        (ETGRefundReq.cache_stETGRefundInfos = new ETGRefundInfo[1])[0] = new ETGRefundInfo();
    }
}
