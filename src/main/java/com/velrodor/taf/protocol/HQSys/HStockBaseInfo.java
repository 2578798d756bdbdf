/*
 * Large record of 51 fields, at tags 0 to 50, mixing shorts, strings, ints, bytes, doubles,
 * booleans, an int array, a RelationStock array and a nested HHKHq. readFrom reads each tag in
 * ascending order, and writeTo writes the same tags in the same order with matching types. A
 * field's tag, its read call and its write call therefore form one unit that must change together.
 * Primitive fields are always written, while strings, arrays and the nested struct are written
 * only when non-null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockBaseInfo extends JceStruct {
    /**
     * Static prototypes for the three non-primitive reads: a one-element int array for tag 37, a
     * one-element RelationStock array for tag 38 and an HHKHq for tag 39. All three are shared by
     * every HStockBaseInfo.
     */
    static int[] cache_vTags = new int[]{0};
    static RelationStock[] cache_vRelationStock = new RelationStock[]{new RelationStock()};
    static HHKHq cache_stHK = new HHKHq();

    public short shtSetcode = (short) 0;
    public String sCode = "";
    public String sName = "";
    public String sNameEx = "";
    public int iType = 0;
    public int iSubType = 0;
    public int eTarget = 0;
    /**
     * The byte fields at tags 7, 11 and 41 use readByte and writeByte, and the read and write
     * calls for a tag must stay of the same kind.
     */
    public byte cPrecise = (byte) 0;
    public double dNetValue = 0.0D;
    public double dDTSY = 0.0D;
    public double dMGSY = 0.0D;
    public byte cCoinType = (byte) 0;
    public double dZGB = 0.0D;
    public double fCirculationStocks = 0.0D;
    public boolean bMarginMark = false;
    public boolean bSecuritiesMark = false;
    public boolean bDiffRight = false;
    public boolean bCDR = false;
    public boolean bGDR = false;
    public boolean bIpoPrime = false;
    public boolean bIpoFlag = false;
    public int iIPODate = 0;
    public double dFXJ = 0.0D;
    public double dFXGB = 0.0D;
    public double dDivide_TTM = 0.0D;
    public double dDivide_LFY = 0.0D;
    public double dDivideRate_TTM = 0.0D;
    public double dDivideRate_LFY = 0.0D;
    public int iUnit = 0;
    public double dPE_Static = 0.0D;
    public double dPE_TTM = 0.0D;
    public double fZDLimit = 0.0D;
    public boolean bDeficit = false;
    public boolean bProControl = false;
    public int iSwitch = 0;
    public double dZCZB = 0.0D;
    public String sHyBlockCode = "";
    /**
     * Starts null, so a new object sends no tag 37 until an array is assigned.
     */
    public int[] vTags = null;
    public RelationStock[] vRelationStock = null;
    /**
     * Nested struct decoded through cache_stHK, and the only struct-typed field in this record.
     */
    public HHKHq stHK = null;
    public String sHyBlockName = "";
    public byte cFlag = (byte) 0;
    public int iEndDate = 0;
    public String sRelationBlockId = "";
    public double fMGSYBase = 0.0D;
    public double dMGSYTTM = 0.0D;
    public double fJZCSYL = 0.0D;
    public double fYSZZL3Y = 0.0D;
    public double fJLRZZL3Y = 0.0D;
    public boolean bLXBD = false;
    public boolean bTSZLSR = false;

    public HStockBaseInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // The numeric and boolean reads each pass the field's current value as the default, so
        // decoding into a reused object keeps its old value for any tag the input lacks.
        shtSetcode = is.readShort(shtSetcode, 0, false);
        // String reads take no default, so unlike the numbers they assign the field on every call.
        sCode = is.readString(1, false);
        sName = is.readString(2, false);
        sNameEx = is.readString(3, false);
        iType = is.readInt(iType, 4, false);
        iSubType = is.readInt(iSubType, 5, false);
        eTarget = is.readInt(eTarget, 6, false);
        cPrecise = is.readByte(cPrecise, 7, false);
        dNetValue = is.readDouble(dNetValue, 8, false);
        dDTSY = is.readDouble(dDTSY, 9, false);
        dMGSY = is.readDouble(dMGSY, 10, false);
        cCoinType = is.readByte(cCoinType, 11, false);
        dZGB = is.readDouble(dZGB, 12, false);
        fCirculationStocks = is.readDouble(fCirculationStocks, 13, false);
        bMarginMark = is.readBoolean(bMarginMark, 14, false);
        bSecuritiesMark = is.readBoolean(bSecuritiesMark, 15, false);
        bDiffRight = is.readBoolean(bDiffRight, 16, false);
        bCDR = is.readBoolean(bCDR, 17, false);
        bGDR = is.readBoolean(bGDR, 18, false);
        bIpoPrime = is.readBoolean(bIpoPrime, 19, false);
        bIpoFlag = is.readBoolean(bIpoFlag, 20, false);
        iIPODate = is.readInt(iIPODate, 21, false);
        dFXJ = is.readDouble(dFXJ, 22, false);
        dFXGB = is.readDouble(dFXGB, 23, false);
        dDivide_TTM = is.readDouble(dDivide_TTM, 24, false);
        dDivide_LFY = is.readDouble(dDivide_LFY, 25, false);
        dDivideRate_TTM = is.readDouble(dDivideRate_TTM, 26, false);
        dDivideRate_LFY = is.readDouble(dDivideRate_LFY, 27, false);
        iUnit = is.readInt(iUnit, 28, false);
        dPE_Static = is.readDouble(dPE_Static, 29, false);
        dPE_TTM = is.readDouble(dPE_TTM, 30, false);
        fZDLimit = is.readDouble(fZDLimit, 31, false);
        bDeficit = is.readBoolean(bDeficit, 32, false);
        bProControl = is.readBoolean(bProControl, 33, false);
        iSwitch = is.readInt(iSwitch, 34, false);
        dZCZB = is.readDouble(dZCZB, 35, false);
        sHyBlockCode = is.readString(36, false);
        // Tags 37 to 39 are decoded from the static prototypes, and the struct result at tag 39
        // must be cast to HHKHq.
        vTags = is.readIntArray(cache_vTags, 37, false);
        vRelationStock = is.readArray(cache_vRelationStock, 38, false);
        stHK = (HHKHq) is.readStruct(cache_stHK, 39, false);
        sHyBlockName = is.readString(40, false);
        cFlag = is.readByte(cFlag, 41, false);
        iEndDate = is.readInt(iEndDate, 42, false);
        sRelationBlockId = is.readString(43, false);
        fMGSYBase = is.readDouble(fMGSYBase, 44, false);
        dMGSYTTM = is.readDouble(dMGSYTTM, 45, false);
        fJZCSYL = is.readDouble(fJZCSYL, 46, false);
        fYSZZL3Y = is.readDouble(fYSZZL3Y, 47, false);
        fJLRZZL3Y = is.readDouble(fJLRZZL3Y, 48, false);
        bLXBD = is.readBoolean(bLXBD, 49, false);
        bTSZLSR = is.readBoolean(bTSZLSR, 50, false);
        // Taken after the last tag is read, so the stored precision reflects the input once
        // decoding is done.
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Applied before the first write so that all the doubles that follow go out under the
        // precision held in _jce_double_precision_.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeShort(shtSetcode, 0);
        // Each of the six string fields, at tags 1, 2, 3, 36, 40 and 43, is written only when
        // non-null, and a null leaves its tag out.
        if (sCode != null) {
            os.writeString(sCode, 1);
        }
        if (sName != null) {
            os.writeString(sName, 2);
        }
        if (sNameEx != null) {
            os.writeString(sNameEx, 3);
        }
        os.writeInt(iType, 4);
        os.writeInt(iSubType, 5);
        os.writeInt(eTarget, 6);
        os.writeByte(cPrecise, 7);
        os.writeDouble(dNetValue, 8);
        os.writeDouble(dDTSY, 9);
        os.writeDouble(dMGSY, 10);
        os.writeByte(cCoinType, 11);
        os.writeDouble(dZGB, 12);
        os.writeDouble(fCirculationStocks, 13);
        os.writeBoolean(bMarginMark, 14);
        os.writeBoolean(bSecuritiesMark, 15);
        os.writeBoolean(bDiffRight, 16);
        os.writeBoolean(bCDR, 17);
        os.writeBoolean(bGDR, 18);
        os.writeBoolean(bIpoPrime, 19);
        os.writeBoolean(bIpoFlag, 20);
        os.writeInt(iIPODate, 21);
        os.writeDouble(dFXJ, 22);
        os.writeDouble(dFXGB, 23);
        os.writeDouble(dDivide_TTM, 24);
        os.writeDouble(dDivide_LFY, 25);
        os.writeDouble(dDivideRate_TTM, 26);
        os.writeDouble(dDivideRate_LFY, 27);
        os.writeInt(iUnit, 28);
        os.writeDouble(dPE_Static, 29);
        os.writeDouble(dPE_TTM, 30);
        os.writeDouble(fZDLimit, 31);
        os.writeBoolean(bDeficit, 32);
        os.writeBoolean(bProControl, 33);
        os.writeInt(iSwitch, 34);
        os.writeDouble(dZCZB, 35);
        if (sHyBlockCode != null) {
            os.writeString(sHyBlockCode, 36);
        }
        // The array and struct fields at tags 37 to 39 follow the same rule as the strings, where
        // null means the tag is omitted.
        if (vTags != null) {
            os.writeIntArray(vTags, 37);
        }
        if (vRelationStock != null) {
            os.writeArray(vRelationStock, 38);
        }
        if (stHK != null) {
            os.writeStruct(stHK, 39);
        }
        if (sHyBlockName != null) {
            os.writeString(sHyBlockName, 40);
        }
        // cFlag and iEndDate sit between two strings and, being primitives, are always written,
        // even when zero.
        os.writeByte(cFlag, 41);
        os.writeInt(iEndDate, 42);
        if (sRelationBlockId != null) {
            os.writeString(sRelationBlockId, 43);
        }
        // Tags 44 to 50 close the record, so a new field should take tag 51 in both this method
        // and readFrom.
        os.writeDouble(fMGSYBase, 44);
        os.writeDouble(dMGSYTTM, 45);
        os.writeDouble(fJZCSYL, 46);
        os.writeDouble(fYSZZL3Y, 47);
        os.writeDouble(fJLRZZL3Y, 48);
        os.writeBoolean(bLXBD, 49);
        os.writeBoolean(bTSZLSR, 50);
        // endWrite follows the last tag, so any added write goes before it.
        os.endWrite();
    }
}
