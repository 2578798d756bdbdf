/*
 * Wraps a single StockInfo, blk, under tag 0. It is read through the static cache_blk and written
 * only when blk is not null.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FSubDragonHeadBlkInfo extends JceStruct {
    static StockInfo cache_blk = new StockInfo();

    public StockInfo blk = null;

    public FSubDragonHeadBlkInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // The cast throws ClassCastException if readStruct returns anything but a StockInfo, and
        // the result replaces blk.
        blk = (StockInfo) is.readStruct(cache_blk, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (blk != null) {
            os.writeStruct(blk, 0);
        }
        os.endWrite();
    }
}
