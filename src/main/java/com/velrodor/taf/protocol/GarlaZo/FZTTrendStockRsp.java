/*
 * Response body carrying one FSimpleZTStockInfo array on tag 0. The array is decoded through a
 * static template and is written only when non-null.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FZTTrendStockRsp extends JceStruct {
    /**
     * Gives readArray the element class; its single element is never returned as data.
     */
    static FSimpleZTStockInfo[] cache_vecStock = new FSimpleZTStockInfo[]{new FSimpleZTStockInfo()};

    public FSimpleZTStockInfo[] vecStock = null;

    public FZTTrendStockRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vecStock = is.readArray(cache_vecStock, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null array yields a struct with no tags.
        if (vecStock != null) {
            os.writeArray(vecStock, 0);
        }
        os.endWrite();
    }
}
