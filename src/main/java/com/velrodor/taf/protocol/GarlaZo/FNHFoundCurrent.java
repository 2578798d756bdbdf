/*
 * Holds a time int and two doubles under tags 0, 1 and 2. All three are always written in that
 * order, and none needs a null check because none is a reference.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FNHFoundCurrent extends JceStruct {
    public int iTime = 0;
    public double dNetBuy = 0.0D;
    public double dNetBuyDiff = 0.0D;

    public FNHFoundCurrent() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iTime = is.readInt(iTime, 0, false);
        dNetBuy = is.readDouble(dNetBuy, 1, false);
        dNetBuyDiff = is.readDouble(dNetBuyDiff, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Set before the two writeDouble calls so that dNetBuy and dNetBuyDiff use the precision
        // read in by readFrom.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iTime, 0);
        os.writeDouble(dNetBuy, 1);
        os.writeDouble(dNetBuyDiff, 2);
        os.endWrite();
    }
}
