/*
 * Serialises one quote line, made of a market, a code, a name and three doubles, under Jce tags 0
 * to 5, in the same tag order for reading and writing. Numeric reads keep the current field value
 * as the default when a tag is missing. On write the two strings are skipped when null, while the
 * short and the doubles are always written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HAHItem extends JceStruct {
    public short shtMarket = (short) 0;
    public String sCode = "";
    public String sName = "";
    public double fNowPrice = 0.0D;
    public double fChg = 0.0D;
    public double dChangeValue = 0.0D;

    public HAHItem() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        shtMarket = is.readShort(shtMarket, 0, false);
        sCode = is.readString(1, false);
        sName = is.readString(2, false);
        fNowPrice = is.readDouble(fNowPrice, 3, false);
        fChg = is.readDouble(fChg, 4, false);
        dChangeValue = is.readDouble(dChangeValue, 5, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeShort(shtMarket, 0);
        if (sCode != null) {
            os.writeString(sCode, 1);
        }
        if (sName != null) {
            os.writeString(sName, 2);
        }
        os.writeDouble(fNowPrice, 3);
        os.writeDouble(fChg, 4);
        os.writeDouble(dChangeValue, 5);
        os.endWrite();
    }
}
