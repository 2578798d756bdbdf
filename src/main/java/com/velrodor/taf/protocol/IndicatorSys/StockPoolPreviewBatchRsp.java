/*
 * Wraps the answers to a batch preview request as one array of StockPoolPreviewRsp at tag 0.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockPoolPreviewBatchRsp extends JceStruct {
    /**
     * A sample with one default StockPoolPreviewRsp, giving readArray the element type.
     */
    static StockPoolPreviewRsp[] cache_vData = new StockPoolPreviewRsp[]{new StockPoolPreviewRsp()};

    public StockPoolPreviewRsp[] vData = null;

    public StockPoolPreviewBatchRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vData = is.readArray(cache_vData, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null array leaves tag 0 out of the output entirely, which is not the same as writing
        // an empty array.
        if (vData != null) {
            os.writeArray(vData, 0);
        }
        os.endWrite();
    }
}
