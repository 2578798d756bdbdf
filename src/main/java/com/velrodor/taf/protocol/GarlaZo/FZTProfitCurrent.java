/*
 * Holds four doubles on tags 0 to 3. They are read and written in tag order, and the
 * double-precision setting captured on read is applied on write. No field is optional when
 * writing.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FZTProfitCurrent extends JceStruct {
    public double dZTProfit = 0.0D;
    public double dOneBProfit = 0.0D;
    public double dChgBProfit = 0.0D;
    public double dSHProfit = 0.0D;

    public FZTProfitCurrent() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // The existing value is the fallback, so a missing tag leaves 0.0 on a fresh instance.
        dZTProfit = is.readDouble(dZTProfit, 0, false);
        dOneBProfit = is.readDouble(dOneBProfit, 1, false);
        dChgBProfit = is.readDouble(dChgBProfit, 2, false);
        dSHProfit = is.readDouble(dSHProfit, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Doubles are encoded under this setting, so it must be set before the first writeDouble.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeDouble(dZTProfit, 0);
        os.writeDouble(dOneBProfit, 1);
        os.writeDouble(dChgBProfit, 2);
        os.writeDouble(dSHProfit, 3);
        os.endWrite();
    }
}
