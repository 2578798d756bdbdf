/*
 * Holds fourteen int counters, iZTNum through iDTNum, under tags 0 to 13 in declaration order.
 * readFrom and writeTo visit them in that same order. Every field is a primitive int, so all
 * fourteen are written on every call with no null checks. Nothing here checks that the counters
 * add up to any total.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FZDFenBuCurrent extends JceStruct {
    public int iZTNum = 0;
    public int iZPer8Num = 0;
    public int iZPer6Num = 0;
    public int iZPer5Num = 0;
    public int iZPer4Num = 0;
    public int iZPer2Num = 0;
    public int iZPer0Num = 0;
    public int iDPer0Num = 0;
    public int iDPer2Num = 0;
    public int iDPer4Num = 0;
    public int iDPer5Num = 0;
    public int iDPer6Num = 0;
    public int iDPer8Num = 0;
    public int iDTNum = 0;

    public FZDFenBuCurrent() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        // Tags 0 to 13 here must match the ones writeTo uses. Shifting a tag in one method alone
        // would put a count into the wrong field on the next round trip.
        is.beginRead();
        iZTNum = is.readInt(iZTNum, 0, false);
        iZPer8Num = is.readInt(iZPer8Num, 1, false);
        iZPer6Num = is.readInt(iZPer6Num, 2, false);
        iZPer5Num = is.readInt(iZPer5Num, 3, false);
        iZPer4Num = is.readInt(iZPer4Num, 4, false);
        iZPer2Num = is.readInt(iZPer2Num, 5, false);
        iZPer0Num = is.readInt(iZPer0Num, 6, false);
        iDPer0Num = is.readInt(iDPer0Num, 7, false);
        iDPer2Num = is.readInt(iDPer2Num, 8, false);
        iDPer4Num = is.readInt(iDPer4Num, 9, false);
        iDPer5Num = is.readInt(iDPer5Num, 10, false);
        iDPer6Num = is.readInt(iDPer6Num, 11, false);
        iDPer8Num = is.readInt(iDPer8Num, 12, false);
        iDTNum = is.readInt(iDTNum, 13, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // The struct holds no doubles, so this setting only passes the precision from the last
        // readFrom on to the output.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iZTNum, 0);
        os.writeInt(iZPer8Num, 1);
        os.writeInt(iZPer6Num, 2);
        os.writeInt(iZPer5Num, 3);
        os.writeInt(iZPer4Num, 4);
        os.writeInt(iZPer2Num, 5);
        os.writeInt(iZPer0Num, 6);
        os.writeInt(iDPer0Num, 7);
        os.writeInt(iDPer2Num, 8);
        os.writeInt(iDPer4Num, 9);
        os.writeInt(iDPer5Num, 10);
        os.writeInt(iDPer6Num, 11);
        os.writeInt(iDPer8Num, 12);
        os.writeInt(iDTNum, 13);
        os.endWrite();
    }
}
