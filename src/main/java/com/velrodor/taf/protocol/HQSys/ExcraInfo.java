/*
 * Holds four numbers, an int, two longs and another int, under tags 0 to 3; neither method has a
 * null check since all fields are primitive.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ExcraInfo extends JceStruct {
    public int iDate = 0;
    public long lTradeAmount = 0L;
    public long lTradeNum = 0L;
    public int iTypeCode = 0;

    public ExcraInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // Each read passes the field's current value next to its tag, and the order here matches
        // writeTo exactly.
        iDate = is.readInt(iDate, 0, false);
        lTradeAmount = is.readLong(lTradeAmount, 1, false);
        lTradeNum = is.readLong(lTradeNum, 2, false);
        iTypeCode = is.readInt(iTypeCode, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iDate, 0);
        os.writeLong(lTradeAmount, 1);
        os.writeLong(lTradeNum, 2);
        os.writeInt(iTypeCode, 3);
        os.endWrite();
    }
}
