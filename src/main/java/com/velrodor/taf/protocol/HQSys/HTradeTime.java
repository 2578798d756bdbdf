/*
 * Four ints at tags 0 to 3, read and written in that order. None is conditional, so writeTo always
 * emits all four. Nothing here checks ranges, so any int value, zero or negative included, is
 * passed through as it is.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTradeTime extends JceStruct {
    public int iTradeDate = 0;
    public int iBegTime = 0;
    public int iEndTime = 0;
    public int iFlag = 0;

    public HTradeTime() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iTradeDate = is.readInt(iTradeDate, 0, false);
        iBegTime = is.readInt(iBegTime, 1, false);
        iEndTime = is.readInt(iEndTime, 2, false);
        iFlag = is.readInt(iFlag, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iTradeDate, 0);
        os.writeInt(iBegTime, 1);
        os.writeInt(iEndTime, 2);
        os.writeInt(iFlag, 3);
        os.endWrite();
    }
}
