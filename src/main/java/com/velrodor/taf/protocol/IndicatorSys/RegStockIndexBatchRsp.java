/*
 * Response with a StockIndexData array under tag 0 and a StockPoolPreviewRsp struct under tag 1.
 * Both are optional: writeTo skips each when null, and a default-built instance writes no tags.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RegStockIndexBatchRsp extends JceStruct {
    static StockIndexData[] cache_vData = new StockIndexData[]{new StockIndexData()};
    /**
     * Static StockPoolPreviewRsp instance passed to readStruct for tag 1, shared by every
     * instance.
     */
    static StockPoolPreviewRsp cache_lastSignalRsp = new StockPoolPreviewRsp();

    public StockIndexData[] vData = null;
    public StockPoolPreviewRsp lastSignalRsp = null;

    public RegStockIndexBatchRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vData = is.readArray(cache_vData, 0, false);
        // readStruct's result is cast back to StockPoolPreviewRsp before being stored.
        lastSignalRsp = (StockPoolPreviewRsp) is.readStruct(cache_lastSignalRsp, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (vData != null) {
            os.writeArray(vData, 0);
        }
        if (lastSignalRsp != null) {
            os.writeStruct(lastSignalRsp, 1);
        }
        os.endWrite();
    }
}
