/*
 * Pairs a market number with a stock code and converts them to and from the JCE tagged format
 * under tags 0 and 1, reusing the input's double precision on output.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockParam extends JceStruct {
    public int iMarket = 0;
    public String sStockCode = "";

    public StockParam() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iMarket = is.readInt(iMarket, 0, false);
        sStockCode = is.readString(1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Always written; the code string after it is skipped when null.
        os.writeInt(iMarket, 0);
        if (sStockCode != null) {
            os.writeString(sStockCode, 1);
        }
        os.endWrite();
    }
}
