/*
 * One price level carrying a double price and two long volumes, lSumVol and lBigVol, at tags 0 to
 * 2.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOrderQueuePrice extends JceStruct {
    public double dPrice = 0.0D;
    public long lSumVol = 0L;
    public long lBigVol = 0L;

    public HOrderQueuePrice() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // A missing tag keeps the passed-in current value, so a fresh object reads absent fields
        // as 0.
        dPrice = is.readDouble(dPrice, 0, false);
        lSumVol = is.readLong(lSumVol, 1, false);
        lBigVol = is.readLong(lBigVol, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Precision is applied first because the first field written, dPrice, is a double.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeDouble(dPrice, 0);
        os.writeLong(lSumVol, 1);
        os.writeLong(lBigVol, 2);
        os.endWrite();
    }
}
