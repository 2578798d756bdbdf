/*
 * A flat record of eight small values, seven shorts and one byte, at tags 0 to 7. Every field is
 * primitive, so writeTo writes all eight tags unconditionally. readFrom reads them back in the
 * same order, passing each field's current value into its read call.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockTB extends JceStruct {
    public short shtZRType = (short) 0;
    public short shtZRStatus = (short) 0;
    public short shtCQCXStatus = (short) 0;
    public short shtFC = (short) 0;
    public short shtTpStatus = (short) 0;
    /**
     * The only byte-typed field; it is read with readByte and written with writeByte at tag 5, so
     * widening it to a short means changing both calls together.
     */
    public byte cDiffRight = (byte) 0;
    public short shtType = (short) 0;
    public short shtMarketMakeCount = (short) 0;

    public HStockTB() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        shtZRType = is.readShort(shtZRType, 0, false);
        shtZRStatus = is.readShort(shtZRStatus, 1, false);
        shtCQCXStatus = is.readShort(shtCQCXStatus, 2, false);
        shtFC = is.readShort(shtFC, 3, false);
        shtTpStatus = is.readShort(shtTpStatus, 4, false);
        cDiffRight = is.readByte(cDiffRight, 5, false);
        shtType = is.readShort(shtType, 6, false);
        shtMarketMakeCount = is.readShort(shtMarketMakeCount, 7, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeShort(shtZRType, 0);
        os.writeShort(shtZRStatus, 1);
        os.writeShort(shtCQCXStatus, 2);
        os.writeShort(shtFC, 3);
        os.writeShort(shtTpStatus, 4);
        os.writeByte(cDiffRight, 5);
        os.writeShort(shtType, 6);
        os.writeShort(shtMarketMakeCount, 7);
        os.endWrite();
    }
}
