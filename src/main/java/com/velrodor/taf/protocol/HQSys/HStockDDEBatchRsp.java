/*
 * Response with a single optional array of HDDERank entries at tag 0, decoded by readFrom and
 * encoded by writeTo.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockDDEBatchRsp extends JceStruct {
    /**
     * The single element of this static array serves readArray as the type template, and every
     * instance shares it.
     */
    static HDDERank[] cache_vStockDDE = new HDDERank[]{new HDDERank()};

    public HDDERank[] vStockDDE = null;

    public HStockDDEBatchRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vStockDDE = is.readArray(cache_vStockDDE, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Left out of the output when null.
        if (vStockDDE != null) {
            os.writeArray(vStockDDE, 0);
        }
        os.endWrite();
    }
}
