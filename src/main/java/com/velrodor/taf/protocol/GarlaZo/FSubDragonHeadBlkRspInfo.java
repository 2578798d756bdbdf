/*
 * Holds vecStk, an array of FSimpleStockInfo under tag 0. It is the element type of
 * FSubDragonHeadStockRsp.vecSubject, forming the middle level of that nesting.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FSubDragonHeadBlkRspInfo extends JceStruct {
    static FSimpleStockInfo[] cache_vecStk = new FSimpleStockInfo[]{new FSimpleStockInfo()};

    public FSimpleStockInfo[] vecStk = null;

    public FSubDragonHeadBlkRspInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vecStk = is.readArray(cache_vecStk, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // With vecStk null, writeTo makes only the setDoublePrecision and endWrite calls.
        if (vecStk != null) {
            os.writeArray(vecStk, 0);
        }
        os.endWrite();
    }
}
