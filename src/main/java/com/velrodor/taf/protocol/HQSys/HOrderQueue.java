/*
 * One queue record at a price: time, price, volume and order count as scalars at tags 0 to 3, a
 * boolean at tag 4, and a nested array of HOrderItem at tag 5. readFrom and writeTo walk the same
 * tags in the same ascending order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOrderQueue extends JceStruct {
    /**
     * One-element prototype that tells readArray to build HOrderItem elements for tag 5.
     */
    static HOrderItem[] cache_vOrder = new HOrderItem[]{new HOrderItem()};

    public long lTime = 0L;
    public double dPrice = 0.0D;
    public long lVolume = 0L;
    public long lOrderNum = 0L;
    public boolean bBuySell = false;
    public HOrderItem[] vOrder = null;

    public HOrderQueue() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        lTime = is.readLong(lTime, 0, false);
        // dPrice is a double, so how it is encoded depends on the precision the input reports,
        // which is captured at the end of this method.
        dPrice = is.readDouble(dPrice, 1, false);
        lVolume = is.readLong(lVolume, 2, false);
        lOrderNum = is.readLong(lOrderNum, 3, false);
        bBuySell = is.readBoolean(bBuySell, 4, false);
        vOrder = is.readArray(cache_vOrder, 5, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Set before writeDouble at tag 1, so the price is written at the precision captured on
        // read; moving it after that call would change how the price is encoded.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeLong(lTime, 0);
        os.writeDouble(dPrice, 1);
        os.writeLong(lVolume, 2);
        os.writeLong(lOrderNum, 3);
        os.writeBoolean(bBuySell, 4);
        // Only the array can be null; the five scalar tags are always written, even at their
        // defaults.
        if (vOrder != null) {
            os.writeArray(vOrder, 5);
        }
        os.endWrite();
    }
}
