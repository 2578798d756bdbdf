/*
 * Holds a date int, a double and six strings under tags 0 through 7 in declaration order. The two
 * numbers are always written. Each string is written only when it is non-null, so a field set to
 * null is left out of the output instead of being sent as an empty string.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FMarketCopyWriter extends JceStruct {
    public int nDate = 0;
    public double dMarketHot = 0.0D;
    public String sLevel = "";
    public String sTrend = "";
    public String sFund = "";
    public String sMakeMoney = "";
    public String sShortTerm = "";
    public String sPositionRate = "";

    public FMarketCopyWriter() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        nDate = is.readInt(nDate, 0, false);
        dMarketHot = is.readDouble(dMarketHot, 1, false);
        // Unlike the numeric reads, readString gets no current value. sLevel through sPositionRate
        // are therefore replaced by whatever each call returns instead of being kept from before.
        sLevel = is.readString(2, false);
        sTrend = is.readString(3, false);
        sFund = is.readString(4, false);
        sMakeMoney = is.readString(5, false);
        sShortTerm = is.readString(6, false);
        sPositionRate = is.readString(7, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Set first so that dMarketHot is encoded under the precision captured by the last
        // readFrom.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(nDate, 0);
        os.writeDouble(dMarketHot, 1);
        if (sLevel != null) {
            os.writeString(sLevel, 2);
        }
        if (sTrend != null) {
            os.writeString(sTrend, 3);
        }
        if (sFund != null) {
            os.writeString(sFund, 4);
        }
        if (sMakeMoney != null) {
            os.writeString(sMakeMoney, 5);
        }
        if (sShortTerm != null) {
            os.writeString(sShortTerm, 6);
        }
        if (sPositionRate != null) {
            os.writeString(sPositionRate, 7);
        }
        os.endWrite();
    }
}
