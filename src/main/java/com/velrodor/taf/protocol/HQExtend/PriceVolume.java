/*
 * Holds two doubles under tags 0 and 1, with no nested structs and no null checks, so writeTo
 * always writes both fields; readFrom reads them back in the same tag order.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class PriceVolume extends JceStruct {
    public double fPrice = 0.0D;
    public double fVolume = 0.0D;

    public PriceVolume() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // The current field value is passed in alongside each tag.
        fPrice = is.readDouble(fPrice, 0, false);
        fVolume = is.readDouble(fVolume, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeDouble(fPrice, 0);
        os.writeDouble(fVolume, 1);
        os.endWrite();
    }
}
