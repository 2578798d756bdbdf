/*
 * Holds twenty-four int counts and carries them through the JCE tagged format: readFrom fills each
 * field from its numbered tag, and writeTo emits the same fields under the same tags. A peer
 * matches fields by tag number rather than by source order, so the tags in readFrom and writeTo
 * must stay identical. The double-precision setting captured on read is handed back to the output
 * before anything is written.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FZDFenBuNewCurrent extends JceStruct {
    /**
     * Tags follow declaration order from 0 to 23. This field is tag 0. The iZPer fields count down
     * from 9 to 0 on tags 1 to 10. The iDPer fields count up from 0 to 9 on tags 11 to 20. The
     * last three fields take tags 21 to 23.
     */
    public int iZTNum = 0;
    public int iZPer9Num = 0;
    public int iZPer8Num = 0;
    public int iZPer7Num = 0;
    public int iZPer6Num = 0;
    public int iZPer5Num = 0;
    public int iZPer4Num = 0;
    public int iZPer3Num = 0;
    public int iZPer2Num = 0;
    public int iZPer1Num = 0;
    public int iZPer0Num = 0;
    public int iDPer0Num = 0;
    public int iDPer1Num = 0;
    public int iDPer2Num = 0;
    public int iDPer3Num = 0;
    public int iDPer4Num = 0;
    public int iDPer5Num = 0;
    public int iDPer6Num = 0;
    public int iDPer7Num = 0;
    public int iDPer8Num = 0;
    public int iDPer9Num = 0;
    public int iDTNum = 0;
    public int iZNum = 0;
    public int iDNum = 0;

    public FZDFenBuNewCurrent() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        // Opens this struct on the input before any tagged field is read.
        is.beginRead();
        // Each read passes the field's current value as the fallback and false as the last
        // argument. A fresh instance therefore keeps 0 for any tag the input does not carry.
        iZTNum = is.readInt(iZTNum, 0, false);
        iZPer9Num = is.readInt(iZPer9Num, 1, false);
        iZPer8Num = is.readInt(iZPer8Num, 2, false);
        iZPer7Num = is.readInt(iZPer7Num, 3, false);
        iZPer6Num = is.readInt(iZPer6Num, 4, false);
        iZPer5Num = is.readInt(iZPer5Num, 5, false);
        iZPer4Num = is.readInt(iZPer4Num, 6, false);
        iZPer3Num = is.readInt(iZPer3Num, 7, false);
        iZPer2Num = is.readInt(iZPer2Num, 8, false);
        iZPer1Num = is.readInt(iZPer1Num, 9, false);
        iZPer0Num = is.readInt(iZPer0Num, 10, false);
        iDPer0Num = is.readInt(iDPer0Num, 11, false);
        iDPer1Num = is.readInt(iDPer1Num, 12, false);
        iDPer2Num = is.readInt(iDPer2Num, 13, false);
        iDPer3Num = is.readInt(iDPer3Num, 14, false);
        iDPer4Num = is.readInt(iDPer4Num, 15, false);
        iDPer5Num = is.readInt(iDPer5Num, 16, false);
        iDPer6Num = is.readInt(iDPer6Num, 17, false);
        iDPer7Num = is.readInt(iDPer7Num, 18, false);
        iDPer8Num = is.readInt(iDPer8Num, 19, false);
        iDPer9Num = is.readInt(iDPer9Num, 20, false);
        iDTNum = is.readInt(iDTNum, 21, false);
        iZNum = is.readInt(iZNum, 22, false);
        iDNum = is.readInt(iDNum, 23, false);
        // Read after the last field so that writeTo can pass the same setting back to an output.
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Set before the first write so that the whole struct is encoded under this setting.
        os.setDoublePrecision(_jce_double_precision_);
        // Ints are written unconditionally, so a count of zero still goes out under its tag.
        os.writeInt(iZTNum, 0);
        os.writeInt(iZPer9Num, 1);
        os.writeInt(iZPer8Num, 2);
        os.writeInt(iZPer7Num, 3);
        os.writeInt(iZPer6Num, 4);
        os.writeInt(iZPer5Num, 5);
        os.writeInt(iZPer4Num, 6);
        os.writeInt(iZPer3Num, 7);
        os.writeInt(iZPer2Num, 8);
        os.writeInt(iZPer1Num, 9);
        os.writeInt(iZPer0Num, 10);
        os.writeInt(iDPer0Num, 11);
        os.writeInt(iDPer1Num, 12);
        os.writeInt(iDPer2Num, 13);
        os.writeInt(iDPer3Num, 14);
        os.writeInt(iDPer4Num, 15);
        os.writeInt(iDPer5Num, 16);
        os.writeInt(iDPer6Num, 17);
        os.writeInt(iDPer7Num, 18);
        os.writeInt(iDPer8Num, 19);
        os.writeInt(iDPer9Num, 20);
        os.writeInt(iDTNum, 21);
        os.writeInt(iZNum, 22);
        os.writeInt(iDNum, 23);
        // Called once, after the highest tag, to close the struct.
        os.endWrite();
    }
}
