/*
 * Holds a short and two strings under tags 0 to 2; it is nested in HUserMsg and
 * HGetUserStockMsgReq at their struct tags.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStock extends JceStruct {
    public short shtMarket = (short) 0;
    public String sCode = "";
    public String sName = "";

    public HStock() {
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
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // The short is always written, even at zero, while a null sCode or sName is left out of
        // the output.
        os.writeShort(shtMarket, 0);
        if (sCode != null) {
            os.writeString(sCode, 1);
        }
        if (sName != null) {
            os.writeString(sName, 2);
        }
        os.endWrite();
    }
}
