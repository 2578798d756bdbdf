/*
 * Response body holding one array of FZTModelInfo on tag 0. Each element in turn decodes a block
 * with its stock list and a single stock entry.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FZTModelStockRsp extends JceStruct {
    /**
     * One-element template that gives readArray the FZTModelInfo element type.
     */
    static FZTModelInfo[] cache_vecModelInfo = new FZTModelInfo[]{new FZTModelInfo()};

    public FZTModelInfo[] vecModelInfo = null;

    public FZTModelStockRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vecModelInfo = is.readArray(cache_vecModelInfo, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // If the array is null, the struct is written with no fields at all.
        if (vecModelInfo != null) {
            os.writeArray(vecModelInfo, 0);
        }
        os.endWrite();
    }
}
