/*
 * Record of sixteen always-present scalar fields: three booleans at tags 0 to 2, a byte at tag 3,
 * ten doubles at tags 4 to 13 and two longs at tags 14 and 15. readFrom and writeTo list the same
 * fields in the same tag order, and because nothing here can be null, writeTo emits all sixteen
 * tags on every call.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HHKHq extends JceStruct {
    public boolean bCAS = false;
    public boolean bPOS = false;
    public boolean bVCM = false;
    /**
     * cDirection is a single byte on the wire at tag 3; readByte and writeByte must stay paired
     * for it.
     */
    public byte cDirection = (byte) 0;
    public double dBalancePrice = 0.0D;
    public double dBuyHighLimitPrice = 0.0D;
    public double dBuyLowLimitPrice = 0.0D;
    public double dHighLimitPrice = 0.0D;
    public double dLowLimitPrice = 0.0D;
    public double dOpenHighLimitPrice = 0.0D;
    public double dOpenLowLimitPrice = 0.0D;
    public double dReferencePrice = 0.0D;
    public double dSellHighLimitPrice = 0.0D;
    public double dSellLowLimitPrice = 0.0D;
    public long lBalanceVol = 0L;
    public long lImbalanceVol = 0L;

    public HHKHq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        // Each read passes the current field value as the fallback for an absent tag, so a fresh
        // instance keeps false, zero or 0.0 for whatever the sender omitted.
        is.beginRead();
        bCAS = is.readBoolean(bCAS, 0, false);
        bPOS = is.readBoolean(bPOS, 1, false);
        bVCM = is.readBoolean(bVCM, 2, false);
        cDirection = is.readByte(cDirection, 3, false);
        dBalancePrice = is.readDouble(dBalancePrice, 4, false);
        dBuyHighLimitPrice = is.readDouble(dBuyHighLimitPrice, 5, false);
        dBuyLowLimitPrice = is.readDouble(dBuyLowLimitPrice, 6, false);
        dHighLimitPrice = is.readDouble(dHighLimitPrice, 7, false);
        dLowLimitPrice = is.readDouble(dLowLimitPrice, 8, false);
        dOpenHighLimitPrice = is.readDouble(dOpenHighLimitPrice, 9, false);
        dOpenLowLimitPrice = is.readDouble(dOpenLowLimitPrice, 10, false);
        dReferencePrice = is.readDouble(dReferencePrice, 11, false);
        dSellHighLimitPrice = is.readDouble(dSellHighLimitPrice, 12, false);
        dSellLowLimitPrice = is.readDouble(dSellLowLimitPrice, 13, false);
        lBalanceVol = is.readLong(lBalanceVol, 14, false);
        lImbalanceVol = is.readLong(lImbalanceVol, 15, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Set first so the precision setting captured by readFrom is in force before the ten
        // doubles at tags 4 to 13 are written.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeBoolean(bCAS, 0);
        os.writeBoolean(bPOS, 1);
        os.writeBoolean(bVCM, 2);
        os.writeByte(cDirection, 3);
        os.writeDouble(dBalancePrice, 4);
        os.writeDouble(dBuyHighLimitPrice, 5);
        os.writeDouble(dBuyLowLimitPrice, 6);
        os.writeDouble(dHighLimitPrice, 7);
        os.writeDouble(dLowLimitPrice, 8);
        os.writeDouble(dOpenHighLimitPrice, 9);
        os.writeDouble(dOpenLowLimitPrice, 10);
        os.writeDouble(dReferencePrice, 11);
        os.writeDouble(dSellHighLimitPrice, 12);
        os.writeDouble(dSellLowLimitPrice, 13);
        os.writeLong(lBalanceVol, 14);
        os.writeLong(lImbalanceVol, 15);
        os.endWrite();
    }
}
