/*
 * Request for extended quotes of a list of stocks. It holds an optional header under tag 0 and an
 * HStockUnique array under tag 1. Push and delay ints, two booleans, a start position and a short
 * type follow under tags 2 to 7.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OptStockHqExReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * Template that makes readArray return HStockUnique[] for tag 1; shared by all instances.
     */
    static HStockUnique[] cache_vStock = new HStockUnique[]{new HStockUnique()};

    public HeaderInfo stHeader = null;
    public HStockUnique[] vStock = null;
    /**
     * The ints and the short default to 0 and the booleans to false. All six are written on every
     * call to writeTo.
     */
    public int ePushFlag = 0;
    public int iDelayFlag = 0;
    public boolean bAuction = false;
    public boolean bRtMin = false;
    public int iStartPos = 0;
    public short shtType = (short) 0;

    public OptStockHqExReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        vStock = is.readArray(cache_vStock, 1, false);
        ePushFlag = is.readInt(ePushFlag, 2, false);
        iDelayFlag = is.readInt(iDelayFlag, 3, false);
        bAuction = is.readBoolean(bAuction, 4, false);
        bRtMin = is.readBoolean(bRtMin, 5, false);
        // Like the other numeric reads, passes the current value as the fallback for a missing tag
        // 6.
        iStartPos = is.readInt(iStartPos, 6, false);
        shtType = is.readShort(shtType, 7, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        // A null vStock leaves tag 1 out, so the written request then carries no stock list.
        if (vStock != null) {
            os.writeArray(vStock, 1);
        }
        os.writeInt(ePushFlag, 2);
        os.writeInt(iDelayFlag, 3);
        os.writeBoolean(bAuction, 4);
        os.writeBoolean(bRtMin, 5);
        os.writeInt(iStartPos, 6);
        os.writeShort(shtType, 7);
        os.endWrite();
    }
}
