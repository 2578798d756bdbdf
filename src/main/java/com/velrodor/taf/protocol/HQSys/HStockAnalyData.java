/*
 * Pairs one HStockUnique with an array of HAnalyData under tags 0 and 1, and both are optional on
 * the wire.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockAnalyData extends JceStruct {
    /**
     * Static decode templates, a struct for tag 0 and a one-element array for tag 1, each shared
     * across the class.
     */
    static HStockUnique cache_stStock = new HStockUnique();
    static HAnalyData[] cache_vAnalayData = new HAnalyData[]{new HAnalyData()};

    public HStockUnique stStock = null;
    public HAnalyData[] vAnalayData = null;

    public HStockAnalyData() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // The struct result needs a cast back to HStockUnique, while readArray returns the array
        // type matching its typed prototype.
        stStock = (HStockUnique) is.readStruct(cache_stStock, 0, false);
        vAnalayData = is.readArray(cache_vAnalayData, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Both references are null-checked, so a newly constructed object encodes to no fields.
        if (stStock != null) {
            os.writeStruct(stStock, 0);
        }
        if (vAnalayData != null) {
            os.writeArray(vAnalayData, 1);
        }
        os.endWrite();
    }
}
