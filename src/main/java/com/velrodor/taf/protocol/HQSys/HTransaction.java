/*
 * Represents one trade record as a JCE struct of eight primitive fields at tags 0 through 7. The
 * tags follow the constructor parameter order (time, trade number, type byte, price, volume, buy
 * number, sell number, bargain number), not the field declaration order. readFrom and writeTo both
 * walk that tag order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTransaction extends JceStruct {
    public long lBargainNo;
    public long lBuyNo;
    public long lSellNo;
    public long lTime;
    public long lTradeNo;
    public long lVolume;
    public byte bType;
    public double dPrice;

    public HTransaction() {
        this.lTime = 0;
        this.lTradeNo = 0;
        this.bType = (byte) 0;
        this.dPrice = 0.0;
        this.lVolume = 0;
        this.lBuyNo = 0;
        this.lSellNo = 0;
        this.lBargainNo = 0;
    }

    public HTransaction(long lTime, long lTradeNo, byte bType, double dPrice, long lVolume, long lBuyNo, long lSellNo, long lBargainNo) {
        this.lTime = lTime;
        this.lTradeNo = lTradeNo;
        this.bType = bType;
        this.dPrice = dPrice;
        this.lVolume = lVolume;
        this.lBuyNo = lBuyNo;
        this.lSellNo = lSellNo;
        this.lBargainNo = lBargainNo;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput jceInput) {
        jceInput.beginRead();
        // Each read passes the current field value as the default argument; in a no-arg instance
        // those values are the zeros set by the constructor.
        this.lTime = jceInput.readLong(this.lTime, 0, false);
        this.lTradeNo = jceInput.readLong(this.lTradeNo, 1, false);
        this.bType = jceInput.readByte(this.bType, 2, false);
        this.dPrice = jceInput.readDouble(this.dPrice, 3, false);
        this.lVolume = jceInput.readLong(this.lVolume, 4, false);
        this.lBuyNo = jceInput.readLong(this.lBuyNo, 5, false);
        this.lSellNo = jceInput.readLong(this.lSellNo, 6, false);
        this.lBargainNo = jceInput.readLong(this.lBargainNo, 7, false);
        _jce_double_precision_ = jceInput.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutput) {
        jceOutput.setDoublePrecision(_jce_double_precision_);
        // All eight fields are written even when zero, since none can be null. The tags here must
        // stay equal to those in readFrom.
        jceOutput.writeLong(this.lTime, 0);
        jceOutput.writeLong(this.lTradeNo, 1);
        jceOutput.writeByte(this.bType, 2);
        jceOutput.writeDouble(this.dPrice, 3);
        jceOutput.writeLong(this.lVolume, 4);
        jceOutput.writeLong(this.lBuyNo, 5);
        jceOutput.writeLong(this.lSellNo, 6);
        jceOutput.writeLong(this.lBargainNo, 7);
        jceOutput.endWrite();
    }
}
