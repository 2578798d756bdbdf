/*
 * Response with one array of HStockHq records at tag 0, decoded and encoded by the two methods
 * below.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStock2BlockRsp extends JceStruct {
    /**
     * Single-element static array used by readArray as the element prototype and shared by every
     * instance.
     */
    static HStockHq[] cache_vBlock = new HStockHq[]{new HStockHq()};

    public HStockHq[] vBlock = null;

    public HStock2BlockRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vBlock = is.readArray(cache_vBlock, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null array writes nothing, so readers see tag 0 as absent.
        if (vBlock != null) {
            os.writeArray(vBlock, 0);
        }
        os.endWrite();
    }
}
