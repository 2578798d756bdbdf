/*
 * Holds one record of five numeric values and moves it to and from the JCE tagged format. readFrom
 * fills the fields from tags 0 to 4, and writeTo emits the same fields under the same tags in the
 * same order, so the two methods must be changed together.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRTMinDataAuc extends JceStruct {
    public int shtTime = 0;
    public double fNow = 0.0D;
    public long lVol = 0L;
    public long lUmVol = 0L;
    public short shtDir = (short) 0;

    public HRTMinDataAuc() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        shtTime = is.readInt(shtTime, 0, false);
        fNow = is.readDouble(fNow, 1, false);
        lVol = is.readLong(lVol, 2, false);
        lUmVol = is.readLong(lUmVol, 3, false);
        shtDir = is.readShort(shtDir, 4, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Applies the precision saved at the end of readFrom before any double is written.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(shtTime, 0);
        os.writeDouble(fNow, 1);
        os.writeLong(lVol, 2);
        os.writeLong(lUmVol, 3);
        os.writeShort(shtDir, 4);
        os.endWrite();
    }
}
