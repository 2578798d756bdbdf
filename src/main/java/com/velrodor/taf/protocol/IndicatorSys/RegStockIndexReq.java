/*
 * Single-item request with an optional header under tag 0, an optional IndexStockInfo under tag 1,
 * and six ints under tags 2 to 7. writeTo skips the two structs when null but always writes the
 * ints.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RegStockIndexReq extends JceStruct {
    /**
     * Static header and stock instances shared across requests, passed to readStruct for tags 0
     * and 1.
     */
    static IndexHeaderInfo cache_stHeader = new IndexHeaderInfo();
    static IndexStockInfo cache_stock = new IndexStockInfo();

    public IndexHeaderInfo stHeader = null;
    public IndexStockInfo stock = null;
    public int eBusType = 0;
    public int ePushFlag = 0;
    public int iType = 0;
    public int ePeriodType = 0;
    public int iStartDate = 0;
    public int iEndDate = 0;

    public RegStockIndexReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (IndexHeaderInfo) is.readStruct(cache_stHeader, 0, false);
        // Unlike the batch request's array, the stock here is one IndexStockInfo read as a struct
        // and cast back.
        stock = (IndexStockInfo) is.readStruct(cache_stock, 1, false);
        eBusType = is.readInt(eBusType, 2, false);
        ePushFlag = is.readInt(ePushFlag, 3, false);
        iType = is.readInt(iType, 4, false);
        ePeriodType = is.readInt(ePeriodType, 5, false);
        iStartDate = is.readInt(iStartDate, 6, false);
        iEndDate = is.readInt(iEndDate, 7, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        // Without a stock set, tag 1 is omitted and the next tag written is eBusType under tag 2.
        if (stock != null) {
            os.writeStruct(stock, 1);
        }
        os.writeInt(eBusType, 2);
        os.writeInt(ePushFlag, 3);
        os.writeInt(iType, 4);
        os.writeInt(ePeriodType, 5);
        os.writeInt(iStartDate, 6);
        os.writeInt(iEndDate, 7);
        os.endWrite();
    }
}
