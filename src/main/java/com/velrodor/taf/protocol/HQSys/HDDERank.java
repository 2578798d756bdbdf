/*
 * Serialises one ranking row: a market short at tag 0, code and name strings at tags 1 and 2, and
 * eleven doubles at tags 3 to 13. Numeric reads keep the current field value as the default. Only
 * the two strings can be left out on write, and only when they are null. readFrom and writeTo list
 * the tags in the same ascending order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HDDERank extends JceStruct {
    public short shtSetcode = (short) 0;
    public String sCode = "";
    public String sName = "";
    public double fNowPrice = 0.0D;
    public double fChg = 0.0D;
    public double fTurnoverRate = 0.0D;
    public double fDDX = 0.0D;
    public double fDDY = 0.0D;
    public double fDDZ = 0.0D;
    public double fDDF = 0.0D;
    /**
     * The 5 and 60 variants of fDDX and fDDY take tags 10 to 13, after fDDF at tag 9. A new field
     * needs an unused tag above 13 so that the existing tags keep their meaning.
     */
    public double fDDX5 = 0.0D;
    public double fDDY5 = 0.0D;
    public double fDDX60 = 0.0D;
    public double fDDY60 = 0.0D;

    public HDDERank() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        shtSetcode = is.readShort(shtSetcode, 0, false);
        sCode = is.readString(1, false);
        sName = is.readString(2, false);
        fNowPrice = is.readDouble(fNowPrice, 3, false);
        fChg = is.readDouble(fChg, 4, false);
        fTurnoverRate = is.readDouble(fTurnoverRate, 5, false);
        fDDX = is.readDouble(fDDX, 6, false);
        fDDY = is.readDouble(fDDY, 7, false);
        fDDZ = is.readDouble(fDDZ, 8, false);
        fDDF = is.readDouble(fDDF, 9, false);
        fDDX5 = is.readDouble(fDDX5, 10, false);
        fDDY5 = is.readDouble(fDDY5, 11, false);
        fDDX60 = is.readDouble(fDDX60, 12, false);
        fDDY60 = is.readDouble(fDDY60, 13, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeShort(shtSetcode, 0);
        if (sCode != null) {
            os.writeString(sCode, 1);
        }
        if (sName != null) {
            os.writeString(sName, 2);
        }
        os.writeDouble(fNowPrice, 3);
        os.writeDouble(fChg, 4);
        os.writeDouble(fTurnoverRate, 5);
        os.writeDouble(fDDX, 6);
        os.writeDouble(fDDY, 7);
        os.writeDouble(fDDZ, 8);
        os.writeDouble(fDDF, 9);
        os.writeDouble(fDDX5, 10);
        os.writeDouble(fDDY5, 11);
        os.writeDouble(fDDX60, 12);
        os.writeDouble(fDDY60, 13);
        os.endWrite();
    }
}
