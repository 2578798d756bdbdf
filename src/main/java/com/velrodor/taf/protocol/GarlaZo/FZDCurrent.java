/*
 * Holds two int counts, iUpNum and iDownNum, and a double, dRatio, under tags 0, 1 and 2. dRatio
 * is carried as given and is not computed from the counts here.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FZDCurrent extends JceStruct {
    public int iUpNum = 0;
    public int iDownNum = 0;
    public double dRatio = 0.0D;

    public FZDCurrent() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iUpNum = is.readInt(iUpNum, 0, false);
        iDownNum = is.readInt(iDownNum, 1, false);
        dRatio = is.readDouble(dRatio, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Set ahead of writeDouble so that dRatio uses the precision captured by readFrom.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iUpNum, 0);
        os.writeInt(iDownNum, 1);
        os.writeDouble(dRatio, 2);
        os.endWrite();
    }
}
