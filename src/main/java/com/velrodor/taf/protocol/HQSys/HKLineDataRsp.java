/*
 * Response carrying one HAnalyData array at tag 0, filled by readArray with the shared
 * cache_vAnalyData and written back only when non-null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HKLineDataRsp extends JceStruct {
    static HAnalyData[] cache_vAnalyData = new HAnalyData[]{new HAnalyData()};

    /**
     * Stays null after construction until readFrom assigns it or a caller sets it.
     */
    public HAnalyData[] vAnalyData = null;

    public HKLineDataRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vAnalyData = is.readArray(cache_vAnalyData, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (vAnalyData != null) {
            os.writeArray(vAnalyData, 0);
        }
        os.endWrite();
    }
}
