/*
 * One message entry: a nested HStock at tag 0, then three strings, a long and an int spread over
 * tags 1 to 5. HGetUserMsgRsp, HGetUserStockMsgRsp and HStockSortMsg all hold arrays of it.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HUserMsg extends JceStruct {
    /**
     * Static template for the tag 0 struct, shared by every instance.
     */
    static HStock cache_stStock = new HStock();

    public HStock stStock = null;
    public String sAppTitle = "";
    public String sMsg = "";
    public long lTime = 0L;
    public int iType = 0;
    public String sUrl = "";

    public HUserMsg() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stStock = (HStock) is.readStruct(cache_stStock, 0, false);
        sAppTitle = is.readString(1, false);
        sMsg = is.readString(2, false);
        lTime = is.readLong(lTime, 3, false);
        iType = is.readInt(iType, 4, false);
        sUrl = is.readString(5, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // The struct and the three strings are skipped when null; lTime and iType are written
        // every time, zero included.
        if (stStock != null) {
            os.writeStruct(stStock, 0);
        }
        if (sAppTitle != null) {
            os.writeString(sAppTitle, 1);
        }
        if (sMsg != null) {
            os.writeString(sMsg, 2);
        }
        os.writeLong(lTime, 3);
        os.writeInt(iType, 4);
        if (sUrl != null) {
            os.writeString(sUrl, 5);
        }
        os.endWrite();
    }
}
