/*
 * Response holding two HStockRankData arrays, vTop at tag 0 and vLast at tag 1, each with its own
 * shared cache array for readArray.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMFRankSimpRsp extends JceStruct {
    static HStockRankData[] cache_vTop = new HStockRankData[]{new HStockRankData()};
    /**
     * A separate cache from cache_vTop, though both hold a single new HStockRankData.
     */
    static HStockRankData[] cache_vLast = new HStockRankData[]{new HStockRankData()};

    public HStockRankData[] vTop = null;
    public HStockRankData[] vLast = null;

    public HMFRankSimpRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vTop = is.readArray(cache_vTop, 0, false);
        vLast = is.readArray(cache_vLast, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (vTop != null) {
            os.writeArray(vTop, 0);
        }
        // Each array is checked on its own, so a response can carry vLast without vTop, leaving
        // only tag 1 in the output.
        if (vLast != null) {
            os.writeArray(vLast, 1);
        }
        os.endWrite();
    }
}
