/*
 * Serialises one bar of market data: a date-time struct at tag 0, followed by price, amount,
 * volume and rate figures at tags 1 to 12. readFrom and writeTo walk the tags in the same
 * ascending order. Every numeric read passes the current field value as its default, so a fresh
 * instance yields zeros for absent tags. Only the date-time struct can be omitted on write, and
 * only when it is null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HAnalyData extends JceStruct {
    static HDateTime cache_sttDateTime = new HDateTime();

    public HDateTime sttDateTime = null;
    public double fOpen = 0.0D;
    public double fHigh = 0.0D;
    public double fLow = 0.0D;
    public double fClose = 0.0D;
    public double fAmount = 0.0D;
    /**
     * lVolume, uiAtpVolume and uiAtpTradeNum are longs while the other figures are doubles. The
     * wire type at each tag follows from which read and write call is used, so changing a field's
     * Java type means changing both calls.
     */
    public long lVolume = 0L;
    public double dSettlementPrice = 0.0D;
    public long uiAtpVolume = 0L;
    public double dAtpAmount = 0.0D;
    public long uiAtpTradeNum = 0L;
    public double fZhenfu = 0.0D;
    public double fTurnoverRate = 0.0D;

    public HAnalyData() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sttDateTime = (HDateTime) is.readStruct(cache_sttDateTime, 0, false);
        fOpen = is.readDouble(fOpen, 1, false);
        fHigh = is.readDouble(fHigh, 2, false);
        fLow = is.readDouble(fLow, 3, false);
        fClose = is.readDouble(fClose, 4, false);
        fAmount = is.readDouble(fAmount, 5, false);
        lVolume = is.readLong(lVolume, 6, false);
        dSettlementPrice = is.readDouble(dSettlementPrice, 7, false);
        uiAtpVolume = is.readLong(uiAtpVolume, 8, false);
        dAtpAmount = is.readDouble(dAtpAmount, 9, false);
        uiAtpTradeNum = is.readLong(uiAtpTradeNum, 10, false);
        fZhenfu = is.readDouble(fZhenfu, 11, false);
        fTurnoverRate = is.readDouble(fTurnoverRate, 12, false);
        // Precision is captured after all fields are read and restored by writeTo before any
        // double is written, so it carries across a read followed by a write.
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sttDateTime != null) {
            os.writeStruct(sttDateTime, 0);
        }
        os.writeDouble(fOpen, 1);
        os.writeDouble(fHigh, 2);
        os.writeDouble(fLow, 3);
        os.writeDouble(fClose, 4);
        os.writeDouble(fAmount, 5);
        os.writeLong(lVolume, 6);
        os.writeDouble(dSettlementPrice, 7);
        os.writeLong(uiAtpVolume, 8);
        os.writeDouble(dAtpAmount, 9);
        os.writeLong(uiAtpTradeNum, 10);
        os.writeDouble(fZhenfu, 11);
        os.writeDouble(fTurnoverRate, 12);
        os.endWrite();
    }
}
