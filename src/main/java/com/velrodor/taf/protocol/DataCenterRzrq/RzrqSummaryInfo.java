/*
 * Holds a trade date, a buy balance kept as a string and a closing price, and converts them to and
 * from the JCE tagged format. Tags 0 to 2 are read and written in the same order.
 */
package com.velrodor.taf.protocol.DataCenterRzrq;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RzrqSummaryInfo extends JceStruct {
    public int iTradeDate = 0;
    public String sBuyBalance = "";
    public double fClosePrice = 0.0D;

    public RzrqSummaryInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iTradeDate = is.readInt(iTradeDate, 0, false);
        // The balance travels as a string, not a number, so a caller doing arithmetic on it must
        // convert it first.
        sBuyBalance = is.readString(1, false);
        fClosePrice = is.readDouble(fClosePrice, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iTradeDate, 0);
        if (sBuyBalance != null) {
            os.writeString(sBuyBalance, 1);
        }
        os.writeDouble(fClosePrice, 2);
        os.endWrite();
    }
}
