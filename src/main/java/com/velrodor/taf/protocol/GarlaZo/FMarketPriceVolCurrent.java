/*
 * Carries eight doubles and one string, sPvDesc, under tags 0 through 8 in declaration order.
 * readFrom and writeTo walk the tags in the same ascending sequence. Every double is written
 * unconditionally, so an unset one still goes out as 0.0, while sPvDesc is skipped when it is
 * null.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FMarketPriceVolCurrent extends JceStruct {
    public double dPredictSHSZAmout = 0.0D;
    public double dChgSHSZAmout = 0.0D;
    public String sPvDesc = "";
    public double dPreSHSZAmout = 0.0D;
    public double dPreTotalSHSZAmout = 0.0D;
    public double dRealSHSZAmout = 0.0D;
    public double dPreSHAmout = 0.0D;
    public double dPreTotalSHAmout = 0.0D;
    public double dCurrentSHAmout = 0.0D;

    public FMarketPriceVolCurrent() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        dPredictSHSZAmout = is.readDouble(dPredictSHSZAmout, 0, false);
        dChgSHSZAmout = is.readDouble(dChgSHSZAmout, 1, false);
        // The only field read without its current value, so the result replaces sPvDesc outright.
        sPvDesc = is.readString(2, false);
        dPreSHSZAmout = is.readDouble(dPreSHSZAmout, 3, false);
        dPreTotalSHSZAmout = is.readDouble(dPreTotalSHSZAmout, 4, false);
        dRealSHSZAmout = is.readDouble(dRealSHSZAmout, 5, false);
        dPreSHAmout = is.readDouble(dPreSHAmout, 6, false);
        dPreTotalSHAmout = is.readDouble(dPreTotalSHAmout, 7, false);
        dCurrentSHAmout = is.readDouble(dCurrentSHAmout, 8, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Must come before the eight writeDouble calls, which all encode under the precision
        // captured by the last readFrom.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeDouble(dPredictSHSZAmout, 0);
        os.writeDouble(dChgSHSZAmout, 1);
        // A null sPvDesc drops tag 2 but leaves tags 3 through 8 as they are, so the later fields
        // keep their numbers.
        if (sPvDesc != null) {
            os.writeString(sPvDesc, 2);
        }
        os.writeDouble(dPreSHSZAmout, 3);
        os.writeDouble(dPreTotalSHSZAmout, 4);
        os.writeDouble(dRealSHSZAmout, 5);
        os.writeDouble(dPreSHAmout, 6);
        os.writeDouble(dPreTotalSHAmout, 7);
        os.writeDouble(dCurrentSHAmout, 8);
        os.endWrite();
    }
}
