/*
 * Describes one contract with 24 fields at tags 0 to 23, mixing shorts, strings, bytes, ints and
 * doubles. readFrom and writeTo run through the tags in the same order; the five strings are
 * written only when non-null, while every numeric field is written on each call. Keeping each
 * field on one tag and one width in both methods is what lets a written instance be read back.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOptionBaseInfo extends JceStruct {
    public short market = (short) 0;
    public String sCode = "";
    public String sName = "";
    public String sUnderlyingCode = "";
    public String sUnerlyingName = "";
    public short usUnderlyingMarket = (short) 0;
    /**
     * Single-byte fields use readByte and writeByte, limiting them to -128 to 127.
     */
    public byte cCallOrPut = (byte) 0;
    public byte cOptionType = (byte) 0;
    public int iContractMutiplierUnit = 0;
    public double dExercisePrice = 0.0D;
    public int iEndDate = 0;
    public int iExerciseDate = 0;
    public double dPreClose = 0.0D;
    public double dPreSettlPrice = 0.0D;
    public double dUpLimit = 0.0D;
    public double dDownLimit = 0.0D;
    public int iRoundLot = 0;
    /**
     * fTickSize is declared double and moves through readDouble and writeDouble at tag 17.
     */
    public double fTickSize = 0.0D;
    public byte cTradeFlag = (byte) 0;
    public byte cTradePhase = (byte) 0;
    public byte cExpireStatus = (byte) 0;
    public byte cChangeStatus = (byte) 0;
    public int iDaysLeft = 0;
    public String sContractType = "";

    public HOptionBaseInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        market = is.readShort(market, 0, false);
        sCode = is.readString(1, false);
        sName = is.readString(2, false);
        sUnderlyingCode = is.readString(3, false);
        sUnerlyingName = is.readString(4, false);
        // usUnderlyingMarket is read as a short here, while HOptionStockReq keeps a field of the
        // same name as an int.
        usUnderlyingMarket = is.readShort(usUnderlyingMarket, 5, false);
        cCallOrPut = is.readByte(cCallOrPut, 6, false);
        cOptionType = is.readByte(cOptionType, 7, false);
        iContractMutiplierUnit = is.readInt(iContractMutiplierUnit, 8, false);
        dExercisePrice = is.readDouble(dExercisePrice, 9, false);
        iEndDate = is.readInt(iEndDate, 10, false);
        iExerciseDate = is.readInt(iExerciseDate, 11, false);
        dPreClose = is.readDouble(dPreClose, 12, false);
        dPreSettlPrice = is.readDouble(dPreSettlPrice, 13, false);
        dUpLimit = is.readDouble(dUpLimit, 14, false);
        dDownLimit = is.readDouble(dDownLimit, 15, false);
        iRoundLot = is.readInt(iRoundLot, 16, false);
        fTickSize = is.readDouble(fTickSize, 17, false);
        cTradeFlag = is.readByte(cTradeFlag, 18, false);
        cTradePhase = is.readByte(cTradePhase, 19, false);
        cExpireStatus = is.readByte(cExpireStatus, 20, false);
        cChangeStatus = is.readByte(cChangeStatus, 21, false);
        iDaysLeft = is.readInt(iDaysLeft, 22, false);
        // The last field sits at tag 23, after the run of bytes and ints; a new field would take
        // tag 24 in both methods.
        sContractType = is.readString(23, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // market is written first at tag 0 as a short, ahead of the four strings at tags 1 to 4.
        os.writeShort(market, 0);
        if (sCode != null) {
            os.writeString(sCode, 1);
        }
        if (sName != null) {
            os.writeString(sName, 2);
        }
        if (sUnderlyingCode != null) {
            os.writeString(sUnderlyingCode, 3);
        }
        if (sUnerlyingName != null) {
            os.writeString(sUnerlyingName, 4);
        }
        os.writeShort(usUnderlyingMarket, 5);
        os.writeByte(cCallOrPut, 6);
        os.writeByte(cOptionType, 7);
        os.writeInt(iContractMutiplierUnit, 8);
        os.writeDouble(dExercisePrice, 9);
        os.writeInt(iEndDate, 10);
        os.writeInt(iExerciseDate, 11);
        os.writeDouble(dPreClose, 12);
        os.writeDouble(dPreSettlPrice, 13);
        os.writeDouble(dUpLimit, 14);
        os.writeDouble(dDownLimit, 15);
        os.writeInt(iRoundLot, 16);
        os.writeDouble(fTickSize, 17);
        os.writeByte(cTradeFlag, 18);
        os.writeByte(cTradePhase, 19);
        os.writeByte(cExpireStatus, 20);
        os.writeByte(cChangeStatus, 21);
        os.writeInt(iDaysLeft, 22);
        // A null sContractType leaves tag 23 out; the numeric tags 5 to 22 before it are written
        // regardless.
        if (sContractType != null) {
            os.writeString(sContractType, 23);
        }
        os.endWrite();
    }
}
