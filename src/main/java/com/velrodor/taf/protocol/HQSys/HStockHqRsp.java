/*
 * Response holding an array of HStockHq records at tag 0, read through readArray with a static
 * one-element sample array. The array is written only when non-null; otherwise writeTo only sets
 * precision and calls endWrite.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockHqRsp extends JceStruct {
    static HStockHq[] cache_vStockHq = new HStockHq[]{new HStockHq()};

    public HStockHq[] vStockHq = null;

    public HStockHqRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vStockHq = is.readArray(cache_vStockHq, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (vStockHq != null) {
            os.writeArray(vStockHq, 0);
        }
        os.endWrite();
    }
}
