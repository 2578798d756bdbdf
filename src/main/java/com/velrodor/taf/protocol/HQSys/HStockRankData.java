/*
 * Encodes one ranked entry: a short at tag 0, a code string at tag 1 and a double at tag 2, read
 * and written in that tag order. Only the string is conditional, so a null sCode leaves tag 1 out
 * while tags 0 and 2 are still written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockRankData extends JceStruct {
    public short shtSetCode = (short) 0;
    public String sCode = "";
    public double dRankValue = 0.0D;

    public HStockRankData() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        shtSetCode = is.readShort(shtSetCode, 0, false);
        sCode = is.readString(1, false);
        dRankValue = is.readDouble(dRankValue, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeShort(shtSetCode, 0);
        if (sCode != null) {
            os.writeString(sCode, 1);
        }
        os.writeDouble(dRankValue, 2);
        os.endWrite();
    }
}
