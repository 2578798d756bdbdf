/*
 * Pairs an optional HStockUnique at tag 0 with three ints at tags 1 to 3, read and written in that
 * order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockDatePeriod extends JceStruct {
    /**
     * Static template for decoding stStock, shared by all instances of the class.
     */
    static HStockUnique cache_stStock = new HStockUnique();

    public HStockUnique stStock = null;
    public int iStartDate = 0;
    public int iEndDate = 0;
    public int iNum = 0;

    public HStockDatePeriod() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // The cast is needed because readStruct returns the general struct type.
        stStock = (HStockUnique) is.readStruct(cache_stStock, 0, false);
        iStartDate = is.readInt(iStartDate, 1, false);
        iEndDate = is.readInt(iEndDate, 2, false);
        iNum = is.readInt(iNum, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Only the struct is optional, while iStartDate, iEndDate and iNum are written every time,
        // so an unset object sends zeros.
        if (stStock != null) {
            os.writeStruct(stStock, 0);
        }
        os.writeInt(iStartDate, 1);
        os.writeInt(iEndDate, 2);
        os.writeInt(iNum, 3);
        os.endWrite();
    }
}
