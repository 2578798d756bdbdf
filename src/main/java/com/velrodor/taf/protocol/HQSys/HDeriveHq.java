/*
 * Flat record of thirty-nine scalar fields under tags 0 to 38: two ints, a boolean, twenty-seven
 * doubles, two more ints and seven longs. readFrom and writeTo visit the same tags in the same
 * ascending order, and because every field is a primitive, writeTo emits all thirty-nine tags on
 * every call. The tag number given for a field must match in both methods and with every peer that
 * decodes the record, since the tag rather than the position identifies each value.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HDeriveHq extends JceStruct {
    /**
     * eStatus and bActBSFlag are both carried as ints, at tags 0 and 1.
     */
    public int eStatus = 0;
    public int bActBSFlag = 0;
    public boolean bBlockTrade = false;
    /**
     * The twenty-seven doubles from here through fLastChg take tags 3 to 29 in declaration order.
     */
    public double d10DayChg = 0.0D;
    public double d10DayNetInflow = 0.0D;
    public double d10DayReturnRate = 0.0D;
    public double d20DayChg = 0.0D;
    public double d20DayNetInflow = 0.0D;
    public double d3DayNetInflow = 0.0D;
    public double d52WeekMax = 0.0D;
    public double d52WeekMin = 0.0D;
    public double d5DayChg = 0.0D;
    public double d5DayNetInflow = 0.0D;
    public double dAtpAmount = 0.0D;
    public double dBuyAvg = 0.0D;
    public double dHistoryMax = 0.0D;
    public double dHistoryMin = 0.0D;
    public double dIOPV = 0.0D;
    public double dLiangBi = 0.0D;
    public double dMatchPrice = 0.0D;
    public double dMonthChg = 0.0D;
    public double dRefBeginPrice = 0.0D;
    public double dRefEndPrice = 0.0D;
    public double dSeasonChg = 0.0D;
    public double dSellAvg = 0.0D;
    public double dThisYearChg = 0.0D;
    public double dTotalChg = 0.0D;
    public double dUpSpeed = 0.0D;
    public double dYearChg = 0.0D;
    public double fLastChg = 0.0D;
    /**
     * Two ints at tags 30 and 31 come next, then seven longs at tags 32 to 38.
     */
    public int iGzhgAvgBP = 0;
    public int iGzhgBP = 0;
    public long lAtpVolume = 0L;
    public long lBuyPriceNum = 0L;
    public long lBuyVol = 0L;
    public long lMatchVol = 0L;
    public long lNoMatchVol = 0L;
    public long lSellPriceNum = 0L;
    public long lSellVol = 0L;

    public HDeriveHq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        // Each read passes the field's current value as the fallback for an absent optional tag,
        // so a freshly constructed instance keeps zero or false for anything the sender left out.
        is.beginRead();
        eStatus = is.readInt(eStatus, 0, false);
        bActBSFlag = is.readInt(bActBSFlag, 1, false);
        // bBlockTrade is the only boolean, at tag 2.
        bBlockTrade = is.readBoolean(bBlockTrade, 2, false);
        d10DayChg = is.readDouble(d10DayChg, 3, false);
        d10DayNetInflow = is.readDouble(d10DayNetInflow, 4, false);
        d10DayReturnRate = is.readDouble(d10DayReturnRate, 5, false);
        d20DayChg = is.readDouble(d20DayChg, 6, false);
        d20DayNetInflow = is.readDouble(d20DayNetInflow, 7, false);
        d3DayNetInflow = is.readDouble(d3DayNetInflow, 8, false);
        d52WeekMax = is.readDouble(d52WeekMax, 9, false);
        d52WeekMin = is.readDouble(d52WeekMin, 10, false);
        d5DayChg = is.readDouble(d5DayChg, 11, false);
        d5DayNetInflow = is.readDouble(d5DayNetInflow, 12, false);
        dAtpAmount = is.readDouble(dAtpAmount, 13, false);
        dBuyAvg = is.readDouble(dBuyAvg, 14, false);
        dHistoryMax = is.readDouble(dHistoryMax, 15, false);
        dHistoryMin = is.readDouble(dHistoryMin, 16, false);
        dIOPV = is.readDouble(dIOPV, 17, false);
        dLiangBi = is.readDouble(dLiangBi, 18, false);
        dMatchPrice = is.readDouble(dMatchPrice, 19, false);
        dMonthChg = is.readDouble(dMonthChg, 20, false);
        dRefBeginPrice = is.readDouble(dRefBeginPrice, 21, false);
        dRefEndPrice = is.readDouble(dRefEndPrice, 22, false);
        dSeasonChg = is.readDouble(dSeasonChg, 23, false);
        dSellAvg = is.readDouble(dSellAvg, 24, false);
        dThisYearChg = is.readDouble(dThisYearChg, 25, false);
        dTotalChg = is.readDouble(dTotalChg, 26, false);
        dUpSpeed = is.readDouble(dUpSpeed, 27, false);
        dYearChg = is.readDouble(dYearChg, 28, false);
        // fLastChg is read with readDouble like the other doubles, closing the run at tag 29.
        fLastChg = is.readDouble(fLastChg, 29, false);
        iGzhgAvgBP = is.readInt(iGzhgAvgBP, 30, false);
        iGzhgBP = is.readInt(iGzhgBP, 31, false);
        // The long reads end at tag 38, the highest tag in this record.
        lAtpVolume = is.readLong(lAtpVolume, 32, false);
        lBuyPriceNum = is.readLong(lBuyPriceNum, 33, false);
        lBuyVol = is.readLong(lBuyVol, 34, false);
        lMatchVol = is.readLong(lMatchVol, 35, false);
        lNoMatchVol = is.readLong(lNoMatchVol, 36, false);
        lSellPriceNum = is.readLong(lSellPriceNum, 37, false);
        lSellVol = is.readLong(lSellVol, 38, false);
        // Storing the input's precision setting lets a later writeTo reuse it for this instance.
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Set before the first field so the setting is in force for every double from tag 3
        // onward.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(eStatus, 0);
        os.writeInt(bActBSFlag, 1);
        os.writeBoolean(bBlockTrade, 2);
        os.writeDouble(d10DayChg, 3);
        os.writeDouble(d10DayNetInflow, 4);
        os.writeDouble(d10DayReturnRate, 5);
        os.writeDouble(d20DayChg, 6);
        os.writeDouble(d20DayNetInflow, 7);
        os.writeDouble(d3DayNetInflow, 8);
        os.writeDouble(d52WeekMax, 9);
        os.writeDouble(d52WeekMin, 10);
        os.writeDouble(d5DayChg, 11);
        os.writeDouble(d5DayNetInflow, 12);
        os.writeDouble(dAtpAmount, 13);
        os.writeDouble(dBuyAvg, 14);
        os.writeDouble(dHistoryMax, 15);
        os.writeDouble(dHistoryMin, 16);
        os.writeDouble(dIOPV, 17);
        os.writeDouble(dLiangBi, 18);
        os.writeDouble(dMatchPrice, 19);
        os.writeDouble(dMonthChg, 20);
        os.writeDouble(dRefBeginPrice, 21);
        os.writeDouble(dRefEndPrice, 22);
        os.writeDouble(dSeasonChg, 23);
        os.writeDouble(dSellAvg, 24);
        os.writeDouble(dThisYearChg, 25);
        os.writeDouble(dTotalChg, 26);
        os.writeDouble(dUpSpeed, 27);
        os.writeDouble(dYearChg, 28);
        os.writeDouble(fLastChg, 29);
        os.writeInt(iGzhgAvgBP, 30);
        os.writeInt(iGzhgBP, 31);
        // The seven longs are written last, at tags 32 to 38, mirroring the order of the reads.
        os.writeLong(lAtpVolume, 32);
        os.writeLong(lBuyPriceNum, 33);
        os.writeLong(lBuyVol, 34);
        os.writeLong(lMatchVol, 35);
        os.writeLong(lNoMatchVol, 36);
        os.writeLong(lSellPriceNum, 37);
        os.writeLong(lSellVol, 38);
        // endWrite follows the last tag, 38, so any new field must be written before it.
        os.endWrite();
    }
}
