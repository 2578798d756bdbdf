/*
 * Reply body of getStockSortMsg: an array of HStockSortMsg under tag 0, each of which holds its
 * own HUserMsg array.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HGetStockSortMsgRsp extends JceStruct {
    /**
     * One-element static template passed to readArray to give the element type.
     */
    static HStockSortMsg[] cache_vMsg = new HStockSortMsg[]{new HStockSortMsg()};

    public HStockSortMsg[] vMsg = null;

    public HGetStockSortMsgRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vMsg = is.readArray(cache_vMsg, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null array writes nothing for tag 0.
        if (vMsg != null) {
            os.writeArray(vMsg, 0);
        }
        os.endWrite();
    }
}
