/*
 * Response carrying one HStockAnalyData array at tag 0, read with the shared cache array and
 * written only when non-null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HKLineDataByPeriodRsp extends JceStruct {
    static HStockAnalyData[] cache_vStockAnalyData = new HStockAnalyData[]{new HStockAnalyData()};

    public HStockAnalyData[] vStockAnalyData = null;

    public HKLineDataByPeriodRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vStockAnalyData = is.readArray(cache_vStockAnalyData, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // With vStockAnalyData null, writeTo emits no field and only calls endWrite.
        if (vStockAnalyData != null) {
            os.writeArray(vStockAnalyData, 0);
        }
        os.endWrite();
    }
}
