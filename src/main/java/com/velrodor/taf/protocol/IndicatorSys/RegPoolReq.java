/*
 * Request with an optional IndexHeaderInfo under tag 0 and eight ints under tags 1 to 8. Only the
 * header is skipped when null; every int is always written. readFrom reads the tags in the same
 * ascending order.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RegPoolReq extends JceStruct {
    /**
     * Static header instance shared by all RegPoolReq objects, handed to readStruct for tag 0.
     */
    static IndexHeaderInfo cache_stHeader = new IndexHeaderInfo();

    public IndexHeaderInfo stHeader = null;
    public int eBusType = 0;
    public int ePushFlag = 0;
    public int iType = 0;
    public int iStartDate = 0;
    public int iEndDate = 0;
    public int iStartPos = 0;
    public int iWantNum = 0;
    public int eDataType = 0;

    public RegPoolReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (IndexHeaderInfo) is.readStruct(cache_stHeader, 0, false);
        eBusType = is.readInt(eBusType, 1, false);
        ePushFlag = is.readInt(ePushFlag, 2, false);
        iType = is.readInt(iType, 3, false);
        iStartDate = is.readInt(iStartDate, 4, false);
        iEndDate = is.readInt(iEndDate, 5, false);
        // iStartPos and iWantNum are plain ints here, while StockAdjustmentReq uses longs for its
        // start and count fields.
        iStartPos = is.readInt(iStartPos, 6, false);
        iWantNum = is.readInt(iWantNum, 7, false);
        eDataType = is.readInt(eDataType, 8, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A default-built request has no header, so its output begins at tag 1 until stHeader is
        // assigned.
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        os.writeInt(eBusType, 1);
        os.writeInt(ePushFlag, 2);
        os.writeInt(iType, 3);
        os.writeInt(iStartDate, 4);
        os.writeInt(iEndDate, 5);
        os.writeInt(iStartPos, 6);
        os.writeInt(iWantNum, 7);
        os.writeInt(eDataType, 8);
        // endWrite comes after tag 8, the last field.
        os.endWrite();
    }
}
