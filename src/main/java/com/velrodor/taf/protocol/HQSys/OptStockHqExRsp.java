/*
 * Wraps an array of OptStockHqEx records under tag 0; QuoteAgent.OptStockResponse carries it as
 * its body.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OptStockHqExRsp extends JceStruct {
    /**
     * One-element template that makes readArray return OptStockHqEx[]; shared by every instance.
     */
    static OptStockHqEx[] cache_vOptStockHqEx = new OptStockHqEx[]{new OptStockHqEx()};

    public OptStockHqEx[] vOptStockHqEx = null;

    public OptStockHqExRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vOptStockHqEx = is.readArray(cache_vOptStockHqEx, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null array writes no tag 0.
        if (vOptStockHqEx != null) {
            os.writeArray(vOptStockHqEx, 0);
        }
        os.endWrite();
    }
}
