/*
 * Holds a double price and two int dates at tags 0 to 2, all primitives, written unconditionally
 * and read back in the same order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HKZZInfo extends JceStruct {
    public double fPrice = 0.0D;
    public int iStartDate = 0;
    public int iEndDate = 0;

    public HKZZInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        fPrice = is.readDouble(fPrice, 0, false);
        iStartDate = is.readInt(iStartDate, 1, false);
        iEndDate = is.readInt(iEndDate, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Precision is set first, ahead of the writeDouble call for fPrice at tag 0.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeDouble(fPrice, 0);
        os.writeInt(iStartDate, 1);
        os.writeInt(iEndDate, 2);
        os.endWrite();
    }
}
