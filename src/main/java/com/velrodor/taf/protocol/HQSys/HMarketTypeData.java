/*
 * Pairs two shorts, a market at tag 0 and a type at tag 1, with a constructor that sets both
 * directly.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMarketTypeData extends JceStruct {
    public short shtMarket = (short) 0;
    public short shtType = (short) 0;

    public HMarketTypeData() {
    }

    /**
     * Builds a filled instance in one step; the no-argument form leaves both fields at 0.
     */
    public HMarketTypeData(short shtMarket, short shtType) {
        this.shtMarket = shtMarket;
        this.shtType = shtType;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        shtMarket = is.readShort(shtMarket, 0, false);
        shtType = is.readShort(shtType, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Both shorts are written every time, so a value of 0 still appears on the wire.
        os.writeShort(shtMarket, 0);
        os.writeShort(shtType, 1);
        os.endWrite();
    }
}
