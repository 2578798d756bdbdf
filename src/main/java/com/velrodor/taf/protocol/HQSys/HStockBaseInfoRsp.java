/*
 * Response holding one array of HStockBaseInfo records at tag 0, where each element follows
 * HStockBaseInfo's own tag layout.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockBaseInfoRsp extends JceStruct {
    /**
     * Static one-element prototype for readArray, shared across all instances.
     */
    static HStockBaseInfo[] cache_vStockInfo = new HStockBaseInfo[]{new HStockBaseInfo()};

    public HStockBaseInfo[] vStockInfo = null;

    public HStockBaseInfoRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vStockInfo = is.readArray(cache_vStockInfo, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null array means tag 0 is omitted.
        if (vStockInfo != null) {
            os.writeArray(vStockInfo, 0);
        }
        os.endWrite();
    }
}
