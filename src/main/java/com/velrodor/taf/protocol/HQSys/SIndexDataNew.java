/*
 * One data row for an instrument: market, code and name, an int date and time, a String-to-Double
 * map of numeric fields and a String-to-String map of tag fields. It appears as the element type
 * of the arrays in SIndexNew and SGetIndexByIntervalRsp, so its tag layout 0 to 6 is shared by
 * both.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SIndexDataNew extends JceStruct {
    static Map<String,Double> cache_mField = new HashMap<>();
    static Map<String,String> cache_mTagField = new HashMap<>();

    static {
        // Both map prototypes are seeded with one entry, so each readMap call receives a non-empty
        // map with String keys and Double or String values.
        cache_mField.put("", 0.0D);
        cache_mTagField.put("", "");
    }

    public short shtMarket = (short) 0;
    public String sCode = "";
    public String sName = "";
    public int iDate = 0;
    public int iTime = 0;
    /**
     * Numeric values are Double here, while SGetIndexByDateRsp keeps its inner values as Float.
     */
    public Map<String,Double> mField = null;
    public Map<String,String> mTagField = null;

    public SIndexDataNew() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        shtMarket = is.readShort(shtMarket, 0, false);
        sCode = is.readString(1, false);
        sName = is.readString(2, false);
        iDate = is.readInt(iDate, 3, false);
        iTime = is.readInt(iTime, 4, false);
        mField = is.readMap(cache_mField, 5, false);
        mTagField = is.readMap(cache_mTagField, 6, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeShort(shtMarket, 0);
        if (sCode != null) {
            os.writeString(sCode, 1);
        }
        if (sName != null) {
            os.writeString(sName, 2);
        }
        os.writeInt(iDate, 3);
        os.writeInt(iTime, 4);
        // Each map is written only when non-null, whereas shtMarket, iDate and iTime are always
        // written.
        if (mField != null) {
            os.writeMap(mField, 5);
        }
        if (mTagField != null) {
            os.writeMap(mTagField, 6);
        }
        os.endWrite();
    }
}
