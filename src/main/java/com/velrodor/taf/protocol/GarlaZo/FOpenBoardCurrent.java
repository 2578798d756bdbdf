/*
 * Holds two int counts, iOpenZTNum under tag 0 and iZTNum under tag 1, and both are always
 * written. The struct has no doubles, so the precision setting is only passed through.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FOpenBoardCurrent extends JceStruct {
    public int iOpenZTNum = 0;
    public int iZTNum = 0;

    public FOpenBoardCurrent() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // The current value goes in as the first argument and the tag as the second.
        iOpenZTNum = is.readInt(iOpenZTNum, 0, false);
        iZTNum = is.readInt(iZTNum, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iOpenZTNum, 0);
        os.writeInt(iZTNum, 1);
        os.endWrite();
    }
}
