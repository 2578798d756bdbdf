/*
 * Batch request with an optional header under tag 0, an optional StockInfo array under tag 1, and
 * an int under tag 2. The two reference fields are skipped when null. The int is always written.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StkZNFactorBatchReq extends JceStruct {
    static IndexHeaderInfo cache_stHeader = new IndexHeaderInfo();
    /**
     * Static one-element StockInfo array shared by all instances, passed to readArray for tag 1.
     */
    static StockInfo[] cache_vecStk = new StockInfo[]{new StockInfo()};

    public IndexHeaderInfo stHeader = null;
    public StockInfo[] vecStk = null;
    public int iIndexType = 0;

    public StkZNFactorBatchReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (IndexHeaderInfo) is.readStruct(cache_stHeader, 0, false);
        vecStk = is.readArray(cache_vecStk, 1, false);
        // The int under tag 2 is read last, after the header and array.
        iIndexType = is.readInt(iIndexType, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        if (vecStk != null) {
            os.writeArray(vecStk, 1);
        }
        // iIndexType is written even when both earlier fields are null, so the minimal output is
        // tag 2 alone.
        os.writeInt(iIndexType, 2);
        os.endWrite();
    }
}
