/*
 * Wire form of one batch of stock updates: a single optional array of JStockUpdate under tag 0,
 * read from a JceInput and written to a JceOutput.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class JMarketUpdate extends JceStruct {
    /**
     * Static one-element template for readArray. Its runtime type fixes the element type returned,
     * and it is shared by every instance, so changing it would affect all later reads.
     */
    static JStockUpdate[] cache_vStockUpdate = new JStockUpdate[]{new JStockUpdate()};

    public JStockUpdate[] vStockUpdate = null;

    public JMarketUpdate() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vStockUpdate = is.readArray(cache_vStockUpdate, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null array is left out of the stream, so a reader then finds no tag 0.
        if (vStockUpdate != null) {
            os.writeArray(vStockUpdate, 0);
        }
        os.endWrite();
    }
}
