/*
 * Holds three int counts and converts them to and from the JCE tagged format under tags 0 to 2,
 * read and written in the same order.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FBoardPeriod extends JceStruct {
    public int iStrongWeakNum = 0;
    public int iZDTNum = 0;
    public int iOneNum = 0;

    public FBoardPeriod() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iStrongWeakNum = is.readInt(iStrongWeakNum, 0, false);
        iZDTNum = is.readInt(iZDTNum, 1, false);
        iOneNum = is.readInt(iOneNum, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // All three counts are written on each call, zeros included, since no field can be null.
        os.writeInt(iStrongWeakNum, 0);
        os.writeInt(iZDTNum, 1);
        os.writeInt(iOneNum, 2);
        os.endWrite();
    }
}
