/*
 * Pairs a nested HStockName at tag 0 with two doubles at tags 1 and 2; each LatestData wraps one
 * of these. readFrom and writeTo keep the same tag order.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class LatestHq extends JceStruct {
    /**
     * Static template given to readStruct for the tag 0 struct.
     */
    static HStockName cache_stStock = new HStockName();

    public HStockName stStock = null;
    public double fPrice = 0.0D;
    public double fZdf = 0.0D;

    public LatestHq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stStock = (HStockName) is.readStruct(cache_stStock, 0, false);
        fPrice = is.readDouble(fPrice, 1, false);
        fZdf = is.readDouble(fZdf, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null stStock is skipped; both doubles are always written.
        if (stStock != null) {
            os.writeStruct(stStock, 0);
        }
        os.writeDouble(fPrice, 1);
        os.writeDouble(fZdf, 2);
        os.endWrite();
    }
}
