/*
 * Combines an FZTModelBlkInfo on tag 0 with a single FSimpleZTStockInfo on tag 1. Decoding
 * therefore recurses: tag 0 brings in a StockInfo plus a stock array, and tag 1 brings in one more
 * stock entry. FZTModelStockRsp carries these objects as its array elements.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FZTModelInfo extends JceStruct {
    /**
     * Templates telling readStruct which struct class to create for tags 0 and 1.
     */
    static FZTModelBlkInfo cache_modelInfo = new FZTModelBlkInfo();
    static FSimpleZTStockInfo cache_stkInfo = new FSimpleZTStockInfo();

    public FZTModelBlkInfo modelInfo = null;
    public FSimpleZTStockInfo stkInfo = null;

    public FZTModelInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // Each readStruct result is cast to the type of the template handed in for that tag.
        modelInfo = (FZTModelBlkInfo) is.readStruct(cache_modelInfo, 0, false);
        stkInfo = (FSimpleZTStockInfo) is.readStruct(cache_stkInfo, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null member drops its tag from the output instead of writing an empty struct.
        if (modelInfo != null) {
            os.writeStruct(modelInfo, 0);
        }
        if (stkInfo != null) {
            os.writeStruct(stkInfo, 1);
        }
        os.endWrite();
    }
}
