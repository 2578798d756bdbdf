/*
 * Serialises block quote statistics: six integer counts at tags 0 to 5, the code, market and name
 * of a head stock at tags 6 to 8, and four doubles at tags 9 to 12. readFrom and writeTo use the
 * same ascending tag order. Integer, short and double reads keep the current value when a tag is
 * missing. On write only the two strings can be left out, and only when they are null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBlockHq extends JceStruct {
    public int iStockNum = 0;
    public int iUpNum = 0;
    public int iDownNum = 0;
    public int iEqualNum = 0;
    public int iZTNum = 0;
    public int iUpNDay = 0;
    /**
     * sHeadMarket is a short at tag 7, placed between the two head strings, and it is read and
     * written with the short calls rather than the string calls.
     */
    public String sHeadCode = "";
    public short sHeadMarket = (short) 0;
    public String sHeadName = "";
    public double fHeadNow = 0.0D;
    public double fHeadClose = 0.0D;
    /**
     * Both market values are doubles at tags 11 and 12 and are always written.
     */
    public double dTotalMarketValue = 0.0D;
    public double dCirculationMarketValue = 0.0D;

    public HBlockHq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iStockNum = is.readInt(iStockNum, 0, false);
        iUpNum = is.readInt(iUpNum, 1, false);
        iDownNum = is.readInt(iDownNum, 2, false);
        iEqualNum = is.readInt(iEqualNum, 3, false);
        iZTNum = is.readInt(iZTNum, 4, false);
        iUpNDay = is.readInt(iUpNDay, 5, false);
        sHeadCode = is.readString(6, false);
        sHeadMarket = is.readShort(sHeadMarket, 7, false);
        sHeadName = is.readString(8, false);
        fHeadNow = is.readDouble(fHeadNow, 9, false);
        fHeadClose = is.readDouble(fHeadClose, 10, false);
        dTotalMarketValue = is.readDouble(dTotalMarketValue, 11, false);
        dCirculationMarketValue = is.readDouble(dCirculationMarketValue, 12, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iStockNum, 0);
        os.writeInt(iUpNum, 1);
        os.writeInt(iDownNum, 2);
        os.writeInt(iEqualNum, 3);
        os.writeInt(iZTNum, 4);
        os.writeInt(iUpNDay, 5);
        if (sHeadCode != null) {
            os.writeString(sHeadCode, 6);
        }
        os.writeShort(sHeadMarket, 7);
        if (sHeadName != null) {
            os.writeString(sHeadName, 8);
        }
        os.writeDouble(fHeadNow, 9);
        os.writeDouble(fHeadClose, 10);
        os.writeDouble(dTotalMarketValue, 11);
        os.writeDouble(dCirculationMarketValue, 12);
        os.endWrite();
    }
}
