/*
 * Holds four int counts on tags 0 to 3. readFrom and writeTo move them through the JCE input and
 * output in tag order, always writing all four.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FZTDTCurrent extends JceStruct {
    public int iZTNum = 0;
    public int iDTNum = 0;
    public int iOneBoardNum = 0;
    public int iNoOneBNum = 0;

    public FZTDTCurrent() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // The current value doubles as the fallback, so an absent tag leaves the field at 0 on a
        // fresh instance.
        iZTNum = is.readInt(iZTNum, 0, false);
        iDTNum = is.readInt(iDTNum, 1, false);
        iOneBoardNum = is.readInt(iOneBoardNum, 2, false);
        iNoOneBNum = is.readInt(iNoOneBNum, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Set before the ints are written so the output carries the same precision setting
        // captured by readFrom.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iZTNum, 0);
        os.writeInt(iDTNum, 1);
        os.writeInt(iOneBoardNum, 2);
        os.writeInt(iNoOneBNum, 3);
        // Closes the struct after tag 3.
        os.endWrite();
    }
}
