/*
 * One order entry pairing a long volume (tag 0) with an int status (tag 1), written and read in
 * that tag order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOrderItem extends JceStruct {
    public long lVolume = 0L;
    public int eStatus = 0;

    public HOrderItem() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // Each read passes the field's current value as the fallback, so missing tags keep the
        // defaults of 0.
        lVolume = is.readLong(lVolume, 0, false);
        eStatus = is.readInt(eStatus, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Primitives have no null case, so both tags are written every time.
        os.writeLong(lVolume, 0);
        os.writeInt(eStatus, 1);
        os.endWrite();
    }
}
