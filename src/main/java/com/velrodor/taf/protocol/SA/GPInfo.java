/*
 * Struct with an int market (tag 0), a code string (tag 1) and a name string (tag 2). It sits at
 * tag 0 of GroupStockInfo, and readFrom and writeTo use the same tags in the same order.
 */
package com.velrodor.taf.protocol.SA;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GPInfo extends JceStruct {
    public int iMarket = 0;
    public String sGPCode = "";
    public String sGPName = "";

    public GPInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iMarket = is.readInt(iMarket, 0, false);
        sGPCode = is.readString(1, false);
        sGPName = is.readString(2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // iMarket is always written, even when 0, while null strings leave their tags out.
        os.writeInt(iMarket, 0);
        if (sGPCode != null) {
            os.writeString(sGPCode, 1);
        }
        if (sGPName != null) {
            os.writeString(sGPName, 2);
        }
        os.endWrite();
    }
}
