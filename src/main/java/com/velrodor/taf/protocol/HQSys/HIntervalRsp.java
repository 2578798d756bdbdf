/*
 * Response with a boolean, a long and an int at tags 0 to 2; all three are primitives, so writeTo
 * emits every tag with no null checks.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HIntervalRsp extends JceStruct {
    public boolean bTrading = false;
    /**
     * lInterval goes through readLong and writeLong at tag 1, so changing its type would change
     * the encoding in both directions.
     */
    public long lInterval = 0L;
    public int iSequence = 0;

    public HIntervalRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        bTrading = is.readBoolean(bTrading, 0, false);
        lInterval = is.readLong(lInterval, 1, false);
        iSequence = is.readInt(iSequence, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeBoolean(bTrading, 0);
        os.writeLong(lInterval, 1);
        os.writeInt(iSequence, 2);
        os.endWrite();
    }
}
