/*
 * Holds three doubles for a quote and converts them to and from the JCE tagged format under tags 0
 * to 2. The double precision taken from the input is set on the output before any double is
 * written.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SimHq extends JceStruct {
    public double fChgRatio = 0.0D;
    public double fChgValue = 0.0D;
    public double fNowPrice = 0.0D;

    public SimHq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        fChgRatio = is.readDouble(fChgRatio, 0, false);
        fChgValue = is.readDouble(fChgValue, 1, false);
        fNowPrice = is.readDouble(fNowPrice, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Set just above, the precision applies to all three writeDouble calls, which are
        // unconditional.
        os.writeDouble(fChgRatio, 0);
        os.writeDouble(fChgValue, 1);
        os.writeDouble(fNowPrice, 2);
        os.endWrite();
    }
}
