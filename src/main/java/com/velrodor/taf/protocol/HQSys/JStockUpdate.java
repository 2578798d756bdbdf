/*
 * One stock entry inside a JMarketUpdate, with tags 0 to 10. It holds a code, two names, type,
 * subtype and unit shorts, a precision byte, an int flag, two pinyin string arrays and an array of
 * JStockUsedName records.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class JStockUpdate extends JceStruct {
    /**
     * One-element templates: each only tells readStringArray or readArray which element type to
     * return. The static instances are shared by every JStockUpdate.
     */
    static String[] cache_vPinyin = new String[]{""};
    static String[] cache_vPinyinEx = new String[]{""};
    static JStockUsedName[] cache_vUsedName = new JStockUsedName[]{new JStockUsedName()};

    /**
     * Strings start empty, not null, and writeTo skips a string only when it is null, so an empty
     * string is still written under its tag.
     */
    public String sCode = "";
    public String sName = "";
    public String sNameEx = "";
    public short shtType = (short) 0;
    public short shtSubType = (short) 0;
    public short shtUnit = (short) 0;
    /**
     * A Java byte, so the value held lies between -128 and 127.
     */
    public byte cPrecise = (byte) 0;
    public int bFlag = 0;
    public String[] vPinyin = null;
    public String[] vPinyinEx = null;
    public JStockUsedName[] vUsedName = null;

    public JStockUpdate() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // Strings are read with no fallback argument, while the numeric reads below pass the
        // field's current value as their fallback.
        sCode = is.readString(0, false);
        sName = is.readString(1, false);
        sNameEx = is.readString(2, false);
        shtType = is.readShort(shtType, 3, false);
        shtSubType = is.readShort(shtSubType, 4, false);
        shtUnit = is.readShort(shtUnit, 5, false);
        cPrecise = is.readByte(cPrecise, 6, false);
        bFlag = is.readInt(bFlag, 7, false);
        vPinyin = is.readStringArray(cache_vPinyin, 8, false);
        vPinyinEx = is.readStringArray(cache_vPinyinEx, 9, false);
        // Each used-name element is a JStockUsedName, typed by the cache_vUsedName template.
        vUsedName = is.readArray(cache_vUsedName, 10, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sCode != null) {
            os.writeString(sCode, 0);
        }
        if (sName != null) {
            os.writeString(sName, 1);
        }
        if (sNameEx != null) {
            os.writeString(sNameEx, 2);
        }
        // Numeric fields have no null state, so tags 3 to 7 are written every time, as zeros in a
        // fresh instance.
        os.writeShort(shtType, 3);
        os.writeShort(shtSubType, 4);
        os.writeShort(shtUnit, 5);
        os.writeByte(cPrecise, 6);
        os.writeInt(bFlag, 7);
        // The arrays start null, so a fresh instance writes none of tags 8, 9 and 10.
        if (vPinyin != null) {
            os.writeArray(vPinyin, 8);
        }
        if (vPinyinEx != null) {
            os.writeArray(vPinyinEx, 9);
        }
        if (vUsedName != null) {
            os.writeArray(vUsedName, 10);
        }
        os.endWrite();
    }
}
