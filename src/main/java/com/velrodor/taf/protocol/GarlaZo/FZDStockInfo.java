/*
 * Describes one stock entry as eighteen tagged fields. Tags 0 to 15 hold ints, a string, doubles,
 * booleans and a long. Tag 16 holds a nested FBoardPeriod struct, and tag 17 holds an array of
 * FBlockSimpleInfo. readFrom and writeTo walk the tags in the same order, and each nested value is
 * decoded and encoded by that type's own methods. Primitive fields are always written, while
 * sCode, stBoard and vecBlk are written only when non-null.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FZDStockInfo extends JceStruct {
    /**
     * Static templates shared by every instance: readStruct and readArray use them to learn which
     * struct type to build for tags 16 and 17.
     */
    static FBoardPeriod cache_stBoard = new FBoardPeriod();
    static FBlockSimpleInfo[] cache_vecBlk = new FBlockSimpleInfo[]{new FBlockSimpleInfo()};

    public int iMarket = 0;
    public String sCode = "";
    public double dNowPrice = 0.0D;
    public double dChgRatio = 0.0D;
    public double dTurnOver = 0.0D;
    public boolean bIsST = false;
    public boolean bUnOpenNewStock = false;
    public boolean bIsZt = false;
    public int iContinueBoard = 0;
    public int iDetailNum = 0;
    public int eType = 0;
    public int iLastZDTime = 0;
    public int iFirstZDTime = 0;
    public long lLastZDTVol = 0L;
    public double dTotalMarketValue = 0.0D;
    public double dFloatValue = 0.0D;
    public FBoardPeriod stBoard = null;
    public FBlockSimpleInfo[] vecBlk = null;

    public FZDStockInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iMarket = is.readInt(iMarket, 0, false);
        // Unlike the numeric reads, readString gets no fallback value, so the field takes whatever
        // the reader returns even when tag 1 is absent.
        sCode = is.readString(1, false);
        dNowPrice = is.readDouble(dNowPrice, 2, false);
        dChgRatio = is.readDouble(dChgRatio, 3, false);
        dTurnOver = is.readDouble(dTurnOver, 4, false);
        bIsST = is.readBoolean(bIsST, 5, false);
        bUnOpenNewStock = is.readBoolean(bUnOpenNewStock, 6, false);
        bIsZt = is.readBoolean(bIsZt, 7, false);
        iContinueBoard = is.readInt(iContinueBoard, 8, false);
        iDetailNum = is.readInt(iDetailNum, 9, false);
        eType = is.readInt(eType, 10, false);
        iLastZDTime = is.readInt(iLastZDTime, 11, false);
        iFirstZDTime = is.readInt(iFirstZDTime, 12, false);
        lLastZDTVol = is.readLong(lLastZDTVol, 13, false);
        dTotalMarketValue = is.readDouble(dTotalMarketValue, 14, false);
        dFloatValue = is.readDouble(dFloatValue, 15, false);
        // readStruct returns a general struct, which is cast to FBoardPeriod to match the template
        // passed in.
        stBoard = (FBoardPeriod) is.readStruct(cache_stBoard, 16, false);
        vecBlk = is.readArray(cache_vecBlk, 17, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iMarket, 0);
        // A null code is left out entirely instead of being written as an empty string.
        if (sCode != null) {
            os.writeString(sCode, 1);
        }
        os.writeDouble(dNowPrice, 2);
        os.writeDouble(dChgRatio, 3);
        os.writeDouble(dTurnOver, 4);
        os.writeBoolean(bIsST, 5);
        os.writeBoolean(bUnOpenNewStock, 6);
        os.writeBoolean(bIsZt, 7);
        os.writeInt(iContinueBoard, 8);
        os.writeInt(iDetailNum, 9);
        os.writeInt(eType, 10);
        os.writeInt(iLastZDTime, 11);
        os.writeInt(iFirstZDTime, 12);
        os.writeLong(lLastZDTVol, 13);
        os.writeDouble(dTotalMarketValue, 14);
        os.writeDouble(dFloatValue, 15);
        // The nested struct and the array are optional on the wire. A null reference drops the
        // tag, and the reader then falls back on its own default.
        if (stBoard != null) {
            os.writeStruct(stBoard, 16);
        }
        if (vecBlk != null) {
            os.writeArray(vecBlk, 17);
        }
        os.endWrite();
    }
}
