/*
 * Carries a short and two doubles through the JCE tagged format, reading and writing them under
 * tags 0, 1 and 2 in the same order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRTMinDataSimp extends JceStruct {
    public short shtMinute = (short) 0;
    public double fNow = 0.0D;
    public double fAverage = 0.0D;

    public HRTMinDataSimp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        shtMinute = is.readShort(shtMinute, 0, false);
        fNow = is.readDouble(fNow, 1, false);
        fAverage = is.readDouble(fAverage, 2, false);
        // Saved after the reads so that writeTo, which passes it to setDoublePrecision first,
        // encodes fNow and fAverage with the precision setting taken from this input.
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeShort(shtMinute, 0);
        os.writeDouble(fNow, 1);
        os.writeDouble(fAverage, 2);
        os.endWrite();
    }
}
