/*
 * Holds an int, a long and three doubles under tags 0 to 4, all primitive, so writeTo emits all
 * five tags on every call.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FGgtHoldStockVolInfo extends JceStruct {
    public int iDate = 0;
    public long lVolume = 0L;
    public double fRatio = 0.0D;
    public double dHoldValue = 0.0D;
    public double dClosePrice = 0.0D;

    public FGgtHoldStockVolInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // Reads follow the write order tag by tag; a type change on one tag, such as long to
        // double, must be made in both methods.
        iDate = is.readInt(iDate, 0, false);
        lVolume = is.readLong(lVolume, 1, false);
        fRatio = is.readDouble(fRatio, 2, false);
        dHoldValue = is.readDouble(dHoldValue, 3, false);
        dClosePrice = is.readDouble(dClosePrice, 4, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iDate, 0);
        os.writeLong(lVolume, 1);
        os.writeDouble(fRatio, 2);
        os.writeDouble(dHoldValue, 3);
        os.writeDouble(dClosePrice, 4);
        os.endWrite();
    }
}
