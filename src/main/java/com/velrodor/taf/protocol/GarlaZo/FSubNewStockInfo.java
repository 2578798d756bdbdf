/*
 * Combines an FMDaySubNewStockInfo under tag 0 with an array of FBlockSimpleInfo under tag 1, and
 * is the element type of FSubNewStockRsp.vecStk. Either field may be null, in which case its tag
 * is left out of the output.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FSubNewStockInfo extends JceStruct {
    static FMDaySubNewStockInfo cache_stkInfo = new FMDaySubNewStockInfo();
    static FBlockSimpleInfo[] cache_vecBlk = new FBlockSimpleInfo[]{new FBlockSimpleInfo()};

    public FMDaySubNewStockInfo stkInfo = null;
    public FBlockSimpleInfo[] vecBlk = null;

    public FSubNewStockInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // The cast fails with ClassCastException if readStruct returns a type other than
        // FMDaySubNewStockInfo.
        stkInfo = (FMDaySubNewStockInfo) is.readStruct(cache_stkInfo, 0, false);
        vecBlk = is.readArray(cache_vecBlk, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stkInfo != null) {
            os.writeStruct(stkInfo, 0);
        }
        if (vecBlk != null) {
            os.writeArray(vecBlk, 1);
        }
        os.endWrite();
    }
}
