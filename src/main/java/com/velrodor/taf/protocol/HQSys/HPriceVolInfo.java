/*
 * One price and volume pair, a double at tag 0 and a long at tag 1.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HPriceVolInfo extends JceStruct {
    public double dPrice = 0.0D;
    public long lVol = 0L;

    public HPriceVolInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        dPrice = is.readDouble(dPrice, 0, false);
        lVol = is.readLong(lVol, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Applied before writeDouble so dPrice is written at the precision captured by readFrom.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeDouble(dPrice, 0);
        os.writeLong(lVol, 1);
        os.endWrite();
    }
}
