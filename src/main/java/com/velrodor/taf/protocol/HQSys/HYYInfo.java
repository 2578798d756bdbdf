/*
 * One row of a "yYData" answer with eleven fields at tags 0 through 10: three strings, then
 * doubles, shorts and ints in a fixed tag order that readFrom and writeTo both follow. Strings are
 * skipped on write when null; every numeric field is always written, zero included.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HYYInfo extends JceStruct {
    public String sCode = "";
    public String sName = "";
    public String sBdCode = "";
    public double dBdPrice = 0.0D;
    public short shtType = (short) 0;
    public short shtStatus = (short) 0;
    public double dPrice = 0.0D;
    public int iStartDate = 0;
    public int iEndDate = 0;
    public double dVol = 0.0D;
    /**
     * The tag numbers are the wire contract: moving a field to another tag or changing its type
     * breaks decoding with the peer that uses the current tags.
     */
    public double dYJL = 0.0D;

    public HYYInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sCode = is.readString(0, false);
        sName = is.readString(1, false);
        sBdCode = is.readString(2, false);
        dBdPrice = is.readDouble(dBdPrice, 3, false);
        shtType = is.readShort(shtType, 4, false);
        shtStatus = is.readShort(shtStatus, 5, false);
        dPrice = is.readDouble(dPrice, 6, false);
        // iStartDate and iEndDate are plain ints on the wire; nothing here checks their range or
        // their order.
        iStartDate = is.readInt(iStartDate, 7, false);
        iEndDate = is.readInt(iEndDate, 8, false);
        dVol = is.readDouble(dVol, 9, false);
        dYJL = is.readDouble(dYJL, 10, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sCode != null) {
            os.writeString(sCode, 0);
        }
        if (sName != null) {
            os.writeString(sName, 1);
        }
        if (sBdCode != null) {
            os.writeString(sBdCode, 2);
        }
        os.writeDouble(dBdPrice, 3);
        os.writeShort(shtType, 4);
        os.writeShort(shtStatus, 5);
        os.writeDouble(dPrice, 6);
        os.writeInt(iStartDate, 7);
        os.writeInt(iEndDate, 8);
        os.writeDouble(dVol, 9);
        os.writeDouble(dYJL, 10);
        os.endWrite();
    }
}
