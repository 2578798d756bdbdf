/*
 * Describes one change record with name, code, market short, a double, three ints, a text string
 * and an array of SStocksInfo under tags 0 to 8. writeTo skips any of the four reference fields
 * that is null, but always writes the five primitives. readFrom fills the fields in the same tag
 * order.
 */
package com.velrodor.taf.protocol.IC;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SBlockChange extends JceStruct {
    /**
     * Static one-element SStocksInfo array passed to readArray for tag 8, shared by all instances.
     */
    static SStocksInfo[] cache_vLeadStocks = new SStocksInfo[]{new SStocksInfo()};

    public String sName = "";
    public String sCode = "";
    /**
     * Market is a short here, read with readShort, while SStocksInfo keeps its market as an int.
     */
    public short shtMarket = (short) 0;
    public double fRise = 0.0D;
    public int eType = 0;
    public int iTime = 0;
    public int iDate = 0;
    public String sCopywriting = "";
    public SStocksInfo[] vLeadStocks = null;

    public SBlockChange() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // Strings are read without a current value, so their empty-string defaults are not passed
        // to the reader.
        sName = is.readString(0, false);
        sCode = is.readString(1, false);
        shtMarket = is.readShort(shtMarket, 2, false);
        fRise = is.readDouble(fRise, 3, false);
        eType = is.readInt(eType, 4, false);
        iTime = is.readInt(iTime, 5, false);
        iDate = is.readInt(iDate, 6, false);
        sCopywriting = is.readString(7, false);
        vLeadStocks = is.readArray(cache_vLeadStocks, 8, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Set before writeDouble at tag 3 so fRise uses the precision kept from the last readFrom.
        os.setDoublePrecision(_jce_double_precision_);
        if (sName != null) {
            os.writeString(sName, 0);
        }
        if (sCode != null) {
            os.writeString(sCode, 1);
        }
        os.writeShort(shtMarket, 2);
        os.writeDouble(fRise, 3);
        os.writeInt(eType, 4);
        os.writeInt(iTime, 5);
        os.writeInt(iDate, 6);
        if (sCopywriting != null) {
            os.writeString(sCopywriting, 7);
        }
        // A null array omits tag 8, and the record ends at the copywriting string or earlier.
        if (vLeadStocks != null) {
            os.writeArray(vLeadStocks, 8);
        }
        os.endWrite();
    }
}
