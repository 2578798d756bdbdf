/*
 * A flat record of twelve numeric fields at tags 0 to 11 (five doubles, five ints and two shorts)
 * with no strings or nested structs, so writeTo writes every field unconditionally and readFrom
 * reads each one by its tag, passing the current value as the default argument.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HZQHq extends JceStruct {
    public double dRatePer10w = 0.0D;
    public double dRatePer1k = 0.0D;
    /**
     * fGZJZ, fRoRPerYear and fYJL are declared double despite their f prefix, and they go through
     * readDouble and writeDouble like the first two fields.
     */
    public double fGZJZ = 0.0D;
    public double fRoRPerYear = 0.0D;
    public double fYJL = 0.0D;
    public int iJxFrom = 0;
    public int iJxTo = 0;
    public int iTodayBuy = 0;
    public int iZjFetchDay = 0;
    public int iZjUserDay = 0;
    public short shtDays = (short) 0;
    public short shtZkDays = (short) 0;

    public HZQHq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        dRatePer10w = is.readDouble(dRatePer10w, 0, false);
        dRatePer1k = is.readDouble(dRatePer1k, 1, false);
        fGZJZ = is.readDouble(fGZJZ, 2, false);
        fRoRPerYear = is.readDouble(fRoRPerYear, 3, false);
        fYJL = is.readDouble(fYJL, 4, false);
        iJxFrom = is.readInt(iJxFrom, 5, false);
        iJxTo = is.readInt(iJxTo, 6, false);
        iTodayBuy = is.readInt(iTodayBuy, 7, false);
        iZjFetchDay = is.readInt(iZjFetchDay, 8, false);
        iZjUserDay = is.readInt(iZjUserDay, 9, false);
        // The two shorts come last, at tags 10 and 11, after all doubles and ints.
        shtDays = is.readShort(shtDays, 10, false);
        shtZkDays = is.readShort(shtZkDays, 11, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Setting precision first matters because tags 0 to 4 are doubles and are written right
        // after it.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeDouble(dRatePer10w, 0);
        os.writeDouble(dRatePer1k, 1);
        os.writeDouble(fGZJZ, 2);
        os.writeDouble(fRoRPerYear, 3);
        os.writeDouble(fYJL, 4);
        os.writeInt(iJxFrom, 5);
        os.writeInt(iJxTo, 6);
        os.writeInt(iTodayBuy, 7);
        os.writeInt(iZjFetchDay, 8);
        os.writeInt(iZjUserDay, 9);
        os.writeShort(shtDays, 10);
        os.writeShort(shtZkDays, 11);
        os.endWrite();
    }
}
