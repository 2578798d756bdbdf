/*
 * Two ints under tags 0 and 1. Both are primitive, so both are always written, in the same order
 * they are read.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class IndexBusTypeInfo extends JceStruct {
    public int iType = 0;
    public int eBusType = 0;

    public IndexBusTypeInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iType = is.readInt(iType, 0, false);
        // eBusType is read as a plain int under tag 1, with its current value passed in.
        eBusType = is.readInt(eBusType, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iType, 0);
        os.writeInt(eBusType, 1);
        os.endWrite();
    }
}
