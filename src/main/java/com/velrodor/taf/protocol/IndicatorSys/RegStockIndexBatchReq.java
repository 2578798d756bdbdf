/*
 * Batch request with an optional header under tag 0, an optional IndexStockInfo array under tag 1,
 * and five ints under tags 2 to 6. Null header or array each drop their tag on write. The ints are
 * always written, in the same order readFrom uses.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RegStockIndexBatchReq extends JceStruct {
    static IndexHeaderInfo cache_stHeader = new IndexHeaderInfo();
    /**
     * Static one-element IndexStockInfo array shared by all instances, passed to readArray for tag
     * 1.
     */
    static IndexStockInfo[] cache_vStock = new IndexStockInfo[]{new IndexStockInfo()};

    public IndexHeaderInfo stHeader = null;
    public IndexStockInfo[] vStock = null;
    public int eBusType = 0;
    public int iType = 0;
    public int iStartDate = 0;
    public int iEndDate = 0;
    public int iWantNum = 0;

    public RegStockIndexBatchReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (IndexHeaderInfo) is.readStruct(cache_stHeader, 0, false);
        // Tag 1 holds the list of IndexStockInfo entries (market short plus code) that the batch
        // covers.
        vStock = is.readArray(cache_vStock, 1, false);
        eBusType = is.readInt(eBusType, 2, false);
        iType = is.readInt(iType, 3, false);
        iStartDate = is.readInt(iStartDate, 4, false);
        iEndDate = is.readInt(iEndDate, 5, false);
        iWantNum = is.readInt(iWantNum, 6, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        // With no stocks set, the output skips tag 1 and goes from the header, if any, to tag 2.
        if (vStock != null) {
            os.writeArray(vStock, 1);
        }
        os.writeInt(eBusType, 2);
        os.writeInt(iType, 3);
        os.writeInt(iStartDate, 4);
        os.writeInt(iEndDate, 5);
        os.writeInt(iWantNum, 6);
        os.endWrite();
    }
}
