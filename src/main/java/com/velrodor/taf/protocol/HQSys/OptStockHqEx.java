/*
 * One stock's extended quote record under tags 0 to 46. It carries identity (set code, code,
 * name), status and a precision byte, then price and change figures and main money inflow and
 * ratio pairs over several windows. Open, high, low and previous close follow, with volume and
 * amount, further doubles and two ranks, then four nested structs and the longer-period changes.
 * readFrom and writeTo walk the tags in the same ascending order. Numeric reads pass the field's
 * current value as their fallback; nested structs use the static cache templates to type their
 * results.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OptStockHqEx extends JceStruct {
    /**
     * Static templates for the nested struct tags 38, 40 and 41. readStruct's result is cast back
     * to the template's type in readFrom.
     */
    static HStockTB cache_stTB = new HStockTB();
    /**
     * One-element template giving readArray the HRTMinDataSimp element type for tag 39.
     */
    static HRTMinDataSimp[] cache_vRTMinData = new HRTMinDataSimp[]{new HRTMinDataSimp()};
    static SZTData cache_ztData = new SZTData();
    static BlockBasicInfo cache_leadBlock = new BlockBasicInfo();

    /**
     * Sent with writeShort under tag 0, the first tag written.
     */
    public short shtSetcode = (short) 0;
    public String sCode = "";
    public String sName = "";
    public int bTransactionStatus = 0;
    public byte precise = (byte) 0;
    /**
     * Doubles are all written after setDoublePrecision runs, so the precision copied from the last
     * read applies to every one of them on the next write.
     */
    public double fNowPrice = 0.0D;
    public double fChgValue = 0.0D;
    public double fChg = 0.0D;
    public double fTurnoverRate = 0.0D;
    public double dUpSpeed = 0.0D;
    public double fDayMainMoneyInflow = 0.0D;
    public double fDayMainMoneyRatio = 0.0D;
    public double f3DayMainMoneyInflow = 0.0D;
    public double f3DayMainMoneyRatio = 0.0D;
    public double f5DayMainMoneyInflow = 0.0D;
    public double f5DayMainMoneyRatio = 0.0D;
    /**
     * Tags 10 to 25 hold eight inflow and ratio pairs, inflow on the even tag and ratio on the odd
     * one. The order is day, 3 day, 5 day, then 3, 5, 10, 30 and 60 minutes; the 60 minute pair
     * sits on tags 24 and 25.
     */
    public double f3MinMainMoneyInflow = 0.0D;
    public double f3MinMainMoneyRatio = 0.0D;
    public double f5MinMainMoneyInflow = 0.0D;
    public double f5MinMainMoneyRatio = 0.0D;
    public double f10MinMainMoneyInflow = 0.0D;
    public double f10MinMainMoneyRatio = 0.0D;
    public double f30MinMainMoneyInflow = 0.0D;
    public double f30MinMainMoneyRatio = 0.0D;
    public double f60MinMainMoneyInflow = 0.0D;
    public double f60MinMainMoneyRatio = 0.0D;
    public double dOpen = 0.0D;
    public double dHigh = 0.0D;
    public double dLow = 0.0D;
    public double dPreClose = 0.0D;
    /**
     * Volume is a long on tag 30, while the amount next to it is a double on tag 31.
     */
    public long lVolume = 0L;
    public double dAmount = 0.0D;
    public double fZhenfu = 0.0D;
    public double fLiangBi = 0.0D;
    public double fWeibi = 0.0D;
    /**
     * Both ranks are longs, sent with writeLong under tags 35 and 36.
     */
    public long uiLYBCurrDayRank = 0L;
    public long uiLYBPreDayRank = 0L;
    public double f5DayChg = 0.0D;
    /**
     * These four reference fields start null and writeTo omits each one while it is null. The two
     * strings start empty, and the remaining fields are primitives.
     */
    public HStockTB stTB = null;
    public HRTMinDataSimp[] vRTMinData = null;
    public SZTData ztData = null;
    public BlockBasicInfo leadBlock = null;
    /**
     * Tags 42 to 46 follow the nested structs, so these five changes are read only after tag 41.
     */
    public double f10DayChg = 0.0D;
    public double f20DayChg = 0.0D;
    public double fMonthChg = 0.0D;
    public double fSeasonChg = 0.0D;
    public double fThisYearChg = 0.0D;

    public OptStockHqEx() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        // beginRead opens the struct before any tag is read. The double precision is copied only
        // at the end, after tag 46.
        is.beginRead();
        shtSetcode = is.readShort(shtSetcode, 0, false);
        sCode = is.readString(1, false);
        sName = is.readString(2, false);
        bTransactionStatus = is.readInt(bTransactionStatus, 3, false);
        precise = is.readByte(precise, 4, false);
        fNowPrice = is.readDouble(fNowPrice, 5, false);
        fChgValue = is.readDouble(fChgValue, 6, false);
        fChg = is.readDouble(fChg, 7, false);
        fTurnoverRate = is.readDouble(fTurnoverRate, 8, false);
        dUpSpeed = is.readDouble(dUpSpeed, 9, false);
        fDayMainMoneyInflow = is.readDouble(fDayMainMoneyInflow, 10, false);
        fDayMainMoneyRatio = is.readDouble(fDayMainMoneyRatio, 11, false);
        f3DayMainMoneyInflow = is.readDouble(f3DayMainMoneyInflow, 12, false);
        f3DayMainMoneyRatio = is.readDouble(f3DayMainMoneyRatio, 13, false);
        f5DayMainMoneyInflow = is.readDouble(f5DayMainMoneyInflow, 14, false);
        f5DayMainMoneyRatio = is.readDouble(f5DayMainMoneyRatio, 15, false);
        f3MinMainMoneyInflow = is.readDouble(f3MinMainMoneyInflow, 16, false);
        f3MinMainMoneyRatio = is.readDouble(f3MinMainMoneyRatio, 17, false);
        f5MinMainMoneyInflow = is.readDouble(f5MinMainMoneyInflow, 18, false);
        f5MinMainMoneyRatio = is.readDouble(f5MinMainMoneyRatio, 19, false);
        f10MinMainMoneyInflow = is.readDouble(f10MinMainMoneyInflow, 20, false);
        f10MinMainMoneyRatio = is.readDouble(f10MinMainMoneyRatio, 21, false);
        f30MinMainMoneyInflow = is.readDouble(f30MinMainMoneyInflow, 22, false);
        f30MinMainMoneyRatio = is.readDouble(f30MinMainMoneyRatio, 23, false);
        f60MinMainMoneyInflow = is.readDouble(f60MinMainMoneyInflow, 24, false);
        f60MinMainMoneyRatio = is.readDouble(f60MinMainMoneyRatio, 25, false);
        dOpen = is.readDouble(dOpen, 26, false);
        dHigh = is.readDouble(dHigh, 27, false);
        dLow = is.readDouble(dLow, 28, false);
        dPreClose = is.readDouble(dPreClose, 29, false);
        lVolume = is.readLong(lVolume, 30, false);
        dAmount = is.readDouble(dAmount, 31, false);
        fZhenfu = is.readDouble(fZhenfu, 32, false);
        fLiangBi = is.readDouble(fLiangBi, 33, false);
        fWeibi = is.readDouble(fWeibi, 34, false);
        uiLYBCurrDayRank = is.readLong(uiLYBCurrDayRank, 35, false);
        uiLYBPreDayRank = is.readLong(uiLYBPreDayRank, 36, false);
        f5DayChg = is.readDouble(f5DayChg, 37, false);
        // The cast matches the HStockTB template passed; the same pairing holds for SZTData on tag
        // 40 and BlockBasicInfo on tag 41.
        stTB = (HStockTB) is.readStruct(cache_stTB, 38, false);
        vRTMinData = is.readArray(cache_vRTMinData, 39, false);
        ztData = (SZTData) is.readStruct(cache_ztData, 40, false);
        leadBlock = (BlockBasicInfo) is.readStruct(cache_leadBlock, 41, false);
        f10DayChg = is.readDouble(f10DayChg, 42, false);
        f20DayChg = is.readDouble(f20DayChg, 43, false);
        fMonthChg = is.readDouble(fMonthChg, 44, false);
        fSeasonChg = is.readDouble(fSeasonChg, 45, false);
        fThisYearChg = is.readDouble(fThisYearChg, 46, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Precision is set before the first field so every writeDouble below runs with it.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeShort(shtSetcode, 0);
        if (sCode != null) {
            os.writeString(sCode, 1);
        }
        if (sName != null) {
            os.writeString(sName, 2);
        }
        os.writeInt(bTransactionStatus, 3);
        os.writeByte(precise, 4);
        os.writeDouble(fNowPrice, 5);
        os.writeDouble(fChgValue, 6);
        os.writeDouble(fChg, 7);
        os.writeDouble(fTurnoverRate, 8);
        os.writeDouble(dUpSpeed, 9);
        os.writeDouble(fDayMainMoneyInflow, 10);
        os.writeDouble(fDayMainMoneyRatio, 11);
        os.writeDouble(f3DayMainMoneyInflow, 12);
        os.writeDouble(f3DayMainMoneyRatio, 13);
        os.writeDouble(f5DayMainMoneyInflow, 14);
        os.writeDouble(f5DayMainMoneyRatio, 15);
        os.writeDouble(f3MinMainMoneyInflow, 16);
        os.writeDouble(f3MinMainMoneyRatio, 17);
        os.writeDouble(f5MinMainMoneyInflow, 18);
        os.writeDouble(f5MinMainMoneyRatio, 19);
        os.writeDouble(f10MinMainMoneyInflow, 20);
        os.writeDouble(f10MinMainMoneyRatio, 21);
        os.writeDouble(f30MinMainMoneyInflow, 22);
        os.writeDouble(f30MinMainMoneyRatio, 23);
        os.writeDouble(f60MinMainMoneyInflow, 24);
        os.writeDouble(f60MinMainMoneyRatio, 25);
        os.writeDouble(dOpen, 26);
        os.writeDouble(dHigh, 27);
        os.writeDouble(dLow, 28);
        os.writeDouble(dPreClose, 29);
        os.writeLong(lVolume, 30);
        os.writeDouble(dAmount, 31);
        os.writeDouble(fZhenfu, 32);
        os.writeDouble(fLiangBi, 33);
        os.writeDouble(fWeibi, 34);
        os.writeLong(uiLYBCurrDayRank, 35);
        os.writeLong(uiLYBPreDayRank, 36);
        os.writeDouble(f5DayChg, 37);
        // Only strings and the four nested values are guarded. Numeric tags 0, 3 to 37 and 42 to
        // 46 are written every time, so a fresh record still sends all of them as zeros.
        if (stTB != null) {
            os.writeStruct(stTB, 38);
        }
        if (vRTMinData != null) {
            os.writeArray(vRTMinData, 39);
        }
        if (ztData != null) {
            os.writeStruct(ztData, 40);
        }
        if (leadBlock != null) {
            os.writeStruct(leadBlock, 41);
        }
        // Written after the nested structs to keep the same tag order as readFrom.
        os.writeDouble(f10DayChg, 42);
        os.writeDouble(f20DayChg, 43);
        os.writeDouble(fMonthChg, 44);
        os.writeDouble(fSeasonChg, 45);
        os.writeDouble(fThisYearChg, 46);
        os.endWrite();
    }
}
