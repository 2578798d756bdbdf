/*
 * One minute row of eleven scalars: a short minute, prices and average as doubles, volumes as
 * longs, amount and fLead as doubles, a short flag and an int date, at tags 0 to 10. readFrom and
 * writeTo walk the tags in the same ascending order, and with no nullable fields every tag is
 * always written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRTMinData extends JceStruct {
    /**
     * Fields keep their declared order, which matches the tag order used by both methods.
     */
    public short shtMinute = (short) 0;
    public double fNow = 0.0D;
    public double fAverage = 0.0D;
    public long uiNowVol = 0L;
    public long uiBuyv = 0L;
    public long uiSellv = 0L;
    public double dAmount = 0.0D;
    public long uiVolInStock = 0L;
    public double fLead = 0.0D;
    public short shtFlag = (short) 0;
    public int iDate = 0;

    public HRTMinData() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // Each read passes the current value as the fallback, so an absent tag leaves that field
        // unchanged, for example iDate stays 0 on a new object when tag 10 is missing.
        shtMinute = is.readShort(shtMinute, 0, false);
        fNow = is.readDouble(fNow, 1, false);
        fAverage = is.readDouble(fAverage, 2, false);
        uiNowVol = is.readLong(uiNowVol, 3, false);
        uiBuyv = is.readLong(uiBuyv, 4, false);
        uiSellv = is.readLong(uiSellv, 5, false);
        dAmount = is.readDouble(dAmount, 6, false);
        uiVolInStock = is.readLong(uiVolInStock, 7, false);
        fLead = is.readDouble(fLead, 8, false);
        shtFlag = is.readShort(shtFlag, 9, false);
        iDate = is.readInt(iDate, 10, false);
        // Captured last, so a writeTo after this read encodes the five doubles at the same
        // precision.
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Must come before writeDouble at tag 1; the doubles at tags 1, 2, 6 and 8 all depend on
        // it.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeShort(shtMinute, 0);
        os.writeDouble(fNow, 1);
        os.writeDouble(fAverage, 2);
        os.writeLong(uiNowVol, 3);
        os.writeLong(uiBuyv, 4);
        os.writeLong(uiSellv, 5);
        os.writeDouble(dAmount, 6);
        os.writeLong(uiVolInStock, 7);
        os.writeDouble(fLead, 8);
        // Short, long and int fields are always written, even when they are 0.
        os.writeShort(shtFlag, 9);
        os.writeInt(iDate, 10);
        os.endWrite();
    }
}
