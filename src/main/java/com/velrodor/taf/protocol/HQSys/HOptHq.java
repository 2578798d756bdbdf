/*
 * Holds four doubles at tags 0 to 3, written unconditionally and read back in the same order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOptHq extends JceStruct {
    public double fImpliedVolatility = 0.0D;
    /**
     * The wire format depends only on the tag, so renaming a field leaves the encoding unchanged;
     * fInstrinsicValue stays at tag 1.
     */
    public double fInstrinsicValue = 0.0D;
    public double fLeverageRatio = 0.0D;
    public double fPremiumRatio = 0.0D;

    public HOptHq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        fImpliedVolatility = is.readDouble(fImpliedVolatility, 0, false);
        fInstrinsicValue = is.readDouble(fInstrinsicValue, 1, false);
        fLeverageRatio = is.readDouble(fLeverageRatio, 2, false);
        fPremiumRatio = is.readDouble(fPremiumRatio, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Setting precision first means all four writeDouble calls see the value copied in by
        // readFrom, or whatever the field held before any read.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeDouble(fImpliedVolatility, 0);
        os.writeDouble(fInstrinsicValue, 1);
        os.writeDouble(fLeverageRatio, 2);
        os.writeDouble(fPremiumRatio, 3);
        os.endWrite();
    }
}
