/*
 * Response combining an HPriceSum at tag 0 with two arrays of HOrderQueuePrice, vBuyOrder at tag 1
 * and vSellOrder at tag 2. Each field is optional on read, and each field that is null is omitted
 * on write, so any subset of the three can travel.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HPriceOrderRsp extends JceStruct {
    static HPriceSum cache_stSum = new HPriceSum();
    /**
     * The buy and sell arrays each have their own prototype, although both hold the same element
     * type.
     */
    static HOrderQueuePrice[] cache_vBuyOrder = new HOrderQueuePrice[]{new HOrderQueuePrice()};
    static HOrderQueuePrice[] cache_vSellOrder = new HOrderQueuePrice[]{new HOrderQueuePrice()};

    public HPriceSum stSum = null;
    public HOrderQueuePrice[] vBuyOrder = null;
    public HOrderQueuePrice[] vSellOrder = null;

    public HPriceOrderRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // readStruct is typed to the general struct, so the result is cast back to HPriceSum;
        // HPriceSum.readFrom then reads its own nested HPriceVolInfo fields.
        stSum = (HPriceSum) is.readStruct(cache_stSum, 0, false);
        vBuyOrder = is.readArray(cache_vBuyOrder, 1, false);
        vSellOrder = is.readArray(cache_vSellOrder, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // The three null checks are independent, so, for example, a response with only vSellOrder
        // set writes tag 2 alone.
        if (stSum != null) {
            os.writeStruct(stSum, 0);
        }
        if (vBuyOrder != null) {
            os.writeArray(vBuyOrder, 1);
        }
        if (vSellOrder != null) {
            os.writeArray(vSellOrder, 2);
        }
        os.endWrite();
    }
}
