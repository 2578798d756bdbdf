/*
 * Encodes one tick record as a flat JCE struct of nine primitive fields at tags 1 through 9, with
 * no tag 0. readFrom reads them in ascending tag order and passes each field's current value as
 * the default argument. writeTo writes all nine unconditionally in the same order, since
 * primitives can't be null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTickData extends JceStruct {
    public short shtMinute;
    public double fNowPrice;
    public long uiNowVol;
    public short shtInOutFlag;
    public int iTime;
    public int iTradeNum;
    public double dAvgPrice;
    public long uiFrontTrans;
    public int iVolInStockDif;

    public HTickData() {
        this.shtMinute = 0;
        this.fNowPrice = 0.0;
        this.uiNowVol = 0;
        this.shtInOutFlag = 0;
        this.iTime = 0;
        this.iTradeNum = 0;
        this.dAvgPrice = 0.0;
        this.uiFrontTrans = 0;
        this.iVolInStockDif = 0;
    }

    public HTickData(short shtMinute, double fNowPrice, long uiNowVol, short shtInOutFlag, int iTime, int iTradeNum, double dAvgPrice, long uiFrontTrans, int iVolInStockDif) {
        this.shtMinute = shtMinute;
        this.fNowPrice = fNowPrice;
        this.uiNowVol = uiNowVol;
        this.shtInOutFlag = shtInOutFlag;
        this.iTime = iTime;
        this.iTradeNum = iTradeNum;
        this.dAvgPrice = dAvgPrice;
        this.uiFrontTrans = uiFrontTrans;
        this.iVolInStockDif = iVolInStockDif;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput jceInput) {
        jceInput.beginRead();
        // Tag numbers, not field names, bind this method to writeTo. Changing a tag here without
        // the same change there would put a value into a different field on the other side.
        this.shtMinute = jceInput.readShort(this.shtMinute, 1, false);
        this.fNowPrice = jceInput.readDouble(this.fNowPrice, 2, false);
        this.uiNowVol = jceInput.readLong(this.uiNowVol, 3, false);
        this.shtInOutFlag = jceInput.readShort(this.shtInOutFlag, 4, false);
        this.iTime = jceInput.readInt(this.iTime, 5, false);
        this.iTradeNum = jceInput.readInt(this.iTradeNum, 6, false);
        this.dAvgPrice = jceInput.readDouble(this.dAvgPrice, 7, false);
        this.uiFrontTrans = jceInput.readLong(this.uiFrontTrans, 8, false);
        this.iVolInStockDif = jceInput.readInt(this.iVolInStockDif, 9, false);
        // Saves the input's double-precision setting into the inherited field. writeTo passes it
        // back to the output before the two double fields, at tags 2 and 7, are written.
        _jce_double_precision_ = jceInput.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutput) {
        jceOutput.setDoublePrecision(_jce_double_precision_);
        // Every field is written even when zero, so an encoded default tick still carries all nine
        // tags.
        jceOutput.writeShort(this.shtMinute, 1);
        jceOutput.writeDouble(this.fNowPrice, 2);
        jceOutput.writeLong(this.uiNowVol, 3);
        jceOutput.writeShort(this.shtInOutFlag, 4);
        jceOutput.writeInt(this.iTime, 5);
        jceOutput.writeInt(this.iTradeNum, 6);
        jceOutput.writeDouble(this.dAvgPrice, 7);
        jceOutput.writeLong(this.uiFrontTrans, 8);
        jceOutput.writeInt(this.iVolInStockDif, 9);
        jceOutput.endWrite();
    }
}
