/*
 * Request body of getUserMsg in HQExtendClient, laid out like HGetStockSortMsgReq: a nested
 * HClientInfo at tag 0, then a string, an int, a long and an int at tags 1 to 4.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HGetUserMsgReq extends JceStruct {
    /**
     * Static template instance given to readStruct for tag 0, shared across instances.
     */
    static HClientInfo cache_stClient = new HClientInfo();

    public HClientInfo stClient = null;
    public String sUid = "";
    public int ePlatform = 0;
    public long iStart = 0L;
    public int iNum = 0;

    public HGetUserMsgReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stClient = (HClientInfo) is.readStruct(cache_stClient, 0, false);
        sUid = is.readString(1, false);
        ePlatform = is.readInt(ePlatform, 2, false);
        iStart = is.readLong(iStart, 3, false);
        iNum = is.readInt(iNum, 4, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Object fields are written only when non-null, while the three numbers are written every
        // time, even when zero.
        if (stClient != null) {
            os.writeStruct(stClient, 0);
        }
        if (sUid != null) {
            os.writeString(sUid, 1);
        }
        os.writeInt(ePlatform, 2);
        os.writeLong(iStart, 3);
        os.writeInt(iNum, 4);
        os.endWrite();
    }
}
