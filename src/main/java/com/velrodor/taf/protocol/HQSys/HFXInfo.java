/*
 * Record of one entry: three strings at tags 0 to 2, two shorts at 3 and 4, three doubles at 5 to
 * 7, two ints at 8 and 9 and three more doubles at 10 to 12, each read and written under the same
 * tag.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HFXInfo extends JceStruct {
    public String sCode = "";
    public String sName = "";
    public String sBdCode = "";
    public short shtFXMethod = (short) 0;
    public short shtType = (short) 0;
    public double dPrice = 0.0D;
    public double dLowPrice = 0.0D;
    public double dHighPrice = 0.0D;
    public int iStartDate = 0;
    public int iEndDate = 0;
    public double dMinVol = 0.0D;
    public double dMaxVol = 0.0D;
    public double dVol = 0.0D;

    public HFXInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // Strings take no fallback value here, unlike the numeric reads below, which keep the
        // current field value when their tag is absent.
        sCode = is.readString(0, false);
        sName = is.readString(1, false);
        sBdCode = is.readString(2, false);
        shtFXMethod = is.readShort(shtFXMethod, 3, false);
        shtType = is.readShort(shtType, 4, false);
        dPrice = is.readDouble(dPrice, 5, false);
        dLowPrice = is.readDouble(dLowPrice, 6, false);
        dHighPrice = is.readDouble(dHighPrice, 7, false);
        iStartDate = is.readInt(iStartDate, 8, false);
        iEndDate = is.readInt(iEndDate, 9, false);
        dMinVol = is.readDouble(dMinVol, 10, false);
        dMaxVol = is.readDouble(dMaxVol, 11, false);
        dVol = is.readDouble(dVol, 12, false);
        // The input's precision setting is kept so writeTo can apply it again.
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Each string is written only when non-null, so a null field drops its tag; all ten
        // numeric fields are always written.
        if (sCode != null) {
            os.writeString(sCode, 0);
        }
        if (sName != null) {
            os.writeString(sName, 1);
        }
        if (sBdCode != null) {
            os.writeString(sBdCode, 2);
        }
        os.writeShort(shtFXMethod, 3);
        os.writeShort(shtType, 4);
        os.writeDouble(dPrice, 5);
        os.writeDouble(dLowPrice, 6);
        os.writeDouble(dHighPrice, 7);
        os.writeInt(iStartDate, 8);
        os.writeInt(iEndDate, 9);
        os.writeDouble(dMinVol, 10);
        os.writeDouble(dMaxVol, 11);
        os.writeDouble(dVol, 12);
        os.endWrite();
    }
}
