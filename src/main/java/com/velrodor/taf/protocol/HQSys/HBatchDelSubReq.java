/*
 * Encodes a batch request made of a client info struct, a user id string and an array of
 * HStockInfo under tags 0 to 2. Every field is a reference, so each is optional on read and each
 * is left out on write when null. A new instance still writes the empty id string.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBatchDelSubReq extends JceStruct {
    static HClientInfo cache_stClient = new HClientInfo();
    /**
     * One-element sample array that gives readArray the HStockInfo element type.
     */
    static HStockInfo[] cache_vStocks = new HStockInfo[]{new HStockInfo()};

    public HClientInfo stClient = null;
    public String sUid = "";
    public HStockInfo[] vStocks = null;

    public HBatchDelSubReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stClient = (HClientInfo) is.readStruct(cache_stClient, 0, false);
        sUid = is.readString(1, false);
        vStocks = is.readArray(cache_vStocks, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stClient != null) {
            os.writeStruct(stClient, 0);
        }
        if (sUid != null) {
            os.writeString(sUid, 1);
        }
        if (vStocks != null) {
            os.writeArray(vStocks, 2);
        }
        os.endWrite();
    }
}
