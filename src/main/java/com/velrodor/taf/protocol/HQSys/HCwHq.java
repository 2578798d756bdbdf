/*
 * Serialises four doubles under tags 0 to 3, in the same order for reading and writing. Each read
 * passes the field's current value as the default and every write is unconditional, so a fresh
 * instance writes four zeros.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HCwHq extends JceStruct {
    public double dJLSZZL3Y = 0.0D;
    public double dJZCSYL = 0.0D;
    public double dMGJZC = 0.0D;
    public double dYSZZL3Y = 0.0D;

    public HCwHq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        dJLSZZL3Y = is.readDouble(dJLSZZL3Y, 0, false);
        dJZCSYL = is.readDouble(dJZCSYL, 1, false);
        dMGJZC = is.readDouble(dMGJZC, 2, false);
        dYSZZL3Y = is.readDouble(dYSZZL3Y, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // This is set before the first writeDouble so that the doubles use the precision stored by
        // the last readFrom.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeDouble(dJLSZZL3Y, 0);
        os.writeDouble(dJZCSYL, 1);
        os.writeDouble(dMGJZC, 2);
        os.writeDouble(dYSZZL3Y, 3);
        os.endWrite();
    }
}
