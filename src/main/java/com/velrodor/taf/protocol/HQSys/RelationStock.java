package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RelationStock extends JceStruct {
    public short shtMarket = (short) 0;
    public short shtType = (short) 0;
    public short shtSubType = (short) 0;
    public short shtMainType = (short) 0;
    public String sCode = "";
    public String sName = "";
    public String sFXInfo = "";
    public String sYYInfo = "";
    public String sKZZInfo = "";

    public RelationStock() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        shtMarket = is.readShort(shtMarket, 0, false);
        shtType = is.readShort(shtType, 1, false);
        shtSubType = is.readShort(shtSubType, 2, false);
        shtMainType = is.readShort(shtMainType, 3, false);
        sCode = is.readString(4, false);
        sName = is.readString(5, false);
        sFXInfo = is.readString(6, false);
        sYYInfo = is.readString(7, false);
        sKZZInfo = is.readString(8, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeShort(shtMarket, 0);
        os.writeShort(shtType, 1);
        os.writeShort(shtSubType, 2);
        os.writeShort(shtMainType, 3);
        if (sCode != null) {
            os.writeString(sCode, 4);
        }
        if (sName != null) {
            os.writeString(sName, 5);
        }
        if (sFXInfo != null) {
            os.writeString(sFXInfo, 6);
        }
        if (sYYInfo != null) {
            os.writeString(sYYInfo, 7);
        }
        if (sKZZInfo != null) {
            os.writeString(sKZZInfo, 8);
        }
        os.endWrite();
    }
}
