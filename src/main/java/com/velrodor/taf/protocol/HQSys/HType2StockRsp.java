/*
 * Response with an int at tag 0 and an array of HStockHq at tag 1. The int is always written and
 * the array only when non-null. Nothing here ties iTotalNum to the array's length, so the two
 * values can differ.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HType2StockRsp extends JceStruct {
    static HStockHq[] cache_vStock = new HStockHq[]{new HStockHq()};

    public int iTotalNum = 0;
    public HStockHq[] vStock = null;

    public HType2StockRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iTotalNum = is.readInt(iTotalNum, 0, false);
        vStock = is.readArray(cache_vStock, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iTotalNum, 0);
        if (vStock != null) {
            os.writeArray(vStock, 1);
        }
        os.endWrite();
    }
}
