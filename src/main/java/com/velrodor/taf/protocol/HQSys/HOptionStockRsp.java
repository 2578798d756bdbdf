/*
 * Wraps an optional array of HStockHq records under tag 0. readFrom and writeTo use the same tag,
 * and both carry the struct's double precision across.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOptionStockRsp extends JceStruct {
    /**
     * One-element prototype that readArray takes as the element type. It is static, so every
     * instance shares it, and its contents are not the decoded data.
     */
    static HStockHq[] cache_vStock = new HStockHq[]{new HStockHq()};

    public HStockHq[] vStock = null;

    public HOptionStockRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vStock = is.readArray(cache_vStock, 0, false);
        // Runs after the fields are read, so a later writeTo emits doubles at the precision this
        // struct arrived with.
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null array is skipped rather than written, so the output then has no tag 0 at all.
        if (vStock != null) {
            os.writeArray(vStock, 0);
        }
        os.endWrite();
    }
}
