/*
 * Record of one entry: a short at tag 0, two strings at tags 1 and 2, three doubles at tags 3 to 5
 * and three ints at tags 6 to 8, mirrored between readFrom and writeTo.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HDxjl extends JceStruct {
    public short shtSetcode = (short) 0;
    public String sCode = "";
    public String sName = "";
    public double fNowPrice = 0.0D;
    public double fChg = 0.0D;
    public double dOrderVol = 0.0D;
    public int iOrderTime = 0;
    public int iShtType = 0;
    public int iNum = 0;

    public HDxjl() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        shtSetcode = is.readShort(shtSetcode, 0, false);
        // Strings are read without a fallback argument, unlike the numeric fields, so the field
        // initializers are not handed to the reader here.
        sCode = is.readString(1, false);
        sName = is.readString(2, false);
        fNowPrice = is.readDouble(fNowPrice, 3, false);
        fChg = is.readDouble(fChg, 4, false);
        dOrderVol = is.readDouble(dOrderVol, 5, false);
        iOrderTime = is.readInt(iOrderTime, 6, false);
        iShtType = is.readInt(iShtType, 7, false);
        iNum = is.readInt(iNum, 8, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeShort(shtSetcode, 0);
        // Only the string fields can be null here; a null one drops its tag from the output while
        // the numeric tags are always written.
        if (sCode != null) {
            os.writeString(sCode, 1);
        }
        if (sName != null) {
            os.writeString(sName, 2);
        }
        os.writeDouble(fNowPrice, 3);
        os.writeDouble(fChg, 4);
        os.writeDouble(dOrderVol, 5);
        os.writeInt(iOrderTime, 6);
        os.writeInt(iShtType, 7);
        os.writeInt(iNum, 8);
        os.endWrite();
    }
}
