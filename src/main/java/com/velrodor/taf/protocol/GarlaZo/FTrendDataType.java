/*
 * Holds four ints, eTrend, eDate, iDate and eFilterType, under tags 0 to 3, and instances form the
 * vecType array of FMarketTrendReq. All four are always written, so a field left at 0 is still
 * sent as 0.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FTrendDataType extends JceStruct {
    public int eTrend = 0;
    public int eDate = 0;
    public int iDate = 0;
    public int eFilterType = 0;

    public FTrendDataType() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // Reads follow ascending tag order to match writeTo, and each one passes the field's
        // current value first.
        eTrend = is.readInt(eTrend, 0, false);
        eDate = is.readInt(eDate, 1, false);
        iDate = is.readInt(iDate, 2, false);
        eFilterType = is.readInt(eFilterType, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(eTrend, 0);
        os.writeInt(eDate, 1);
        os.writeInt(iDate, 2);
        os.writeInt(eFilterType, 3);
        os.endWrite();
    }
}
