/*
 * Request record with an optional HClientInfo header under tag 0, then an int, a short and two
 * longs under tags 1 to 4. The header is written only when set, so a default-built request starts
 * at tag 1. The numeric fields are always written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockAdjustmentReq extends JceStruct {
    /**
     * Static HClientInfo instance shared by all requests and handed to readStruct for tag 0.
     */
    static HClientInfo cache_stClientInfo = new HClientInfo();

    public HClientInfo stClientInfo = null;
    public int iFormulaId = 0;
    public short shtPeriod = (short) 0;
    public long uiStartPos = 0L;
    public long uiWantNum = 0L;

    public StockAdjustmentReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // readStruct is given the shared instance, and its result is cast back to HClientInfo
        // before being stored.
        stClientInfo = (HClientInfo) is.readStruct(cache_stClientInfo, 0, false);
        iFormulaId = is.readInt(iFormulaId, 1, false);
        shtPeriod = is.readShort(shtPeriod, 2, false);
        uiStartPos = is.readLong(uiStartPos, 3, false);
        uiWantNum = is.readLong(uiWantNum, 4, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stClientInfo != null) {
            os.writeStruct(stClientInfo, 0);
        }
        os.writeInt(iFormulaId, 1);
        os.writeShort(shtPeriod, 2);
        // Both long fields are written with writeLong under tags 3 and 4, matching the readLong
        // calls in readFrom.
        os.writeLong(uiStartPos, 3);
        os.writeLong(uiWantNum, 4);
        os.endWrite();
    }
}
