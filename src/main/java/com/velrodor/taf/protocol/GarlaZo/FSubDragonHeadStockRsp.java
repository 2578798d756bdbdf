/*
 * Top of a three-level nesting. vecSubject is an array of FSubDragonHeadBlkRspInfo under tag 0,
 * and each of those holds its own array of FSimpleStockInfo. The array is written only when it is
 * non-null.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FSubDragonHeadStockRsp extends JceStruct {
    /**
     * A static one-element array, shared by all instances and passed to readArray on each read.
     */
    static FSubDragonHeadBlkRspInfo[] cache_vecSubject = new FSubDragonHeadBlkRspInfo[]{new FSubDragonHeadBlkRspInfo()};

    public FSubDragonHeadBlkRspInfo[] vecSubject = null;

    public FSubDragonHeadStockRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vecSubject = is.readArray(cache_vecSubject, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (vecSubject != null) {
            os.writeArray(vecSubject, 0);
        }
        os.endWrite();
    }
}
