/*
 * Request made of an optional header and three ints at tags 1 to 3, serialized in one fixed tag
 * order by readFrom and writeTo.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMFRankSimReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();

    public HeaderInfo stHeader = null;
    /**
     * eRankType and eStockType are plain ints on the wire, and no value is checked here.
     */
    public int eRankType = 0;
    public int eStockType = 0;
    public int iNum = 0;

    public HMFRankSimReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        eRankType = is.readInt(eRankType, 1, false);
        eStockType = is.readInt(eStockType, 2, false);
        iNum = is.readInt(iNum, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Only the header may be missing from the output; the three ints are emitted even when 0.
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        os.writeInt(eRankType, 1);
        os.writeInt(eStockType, 2);
        os.writeInt(iNum, 3);
        os.endWrite();
    }
}
