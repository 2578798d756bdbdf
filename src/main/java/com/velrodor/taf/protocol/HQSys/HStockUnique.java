package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockUnique extends JceStruct {
    public short shtMarket = (short) 0;
    public String sCode = "";

    public HStockUnique() {
    }

    public HStockUnique(short shtMarket, String sCode) {
        this.shtMarket = shtMarket;
        this.sCode = sCode;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        shtMarket = is.readShort(shtMarket, 0, false);
        sCode = is.readString(1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeShort(shtMarket, 0);
        if (sCode != null) {
            os.writeString(sCode, 1);
        }
        os.endWrite();
    }
}
