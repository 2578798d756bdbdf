/*
 * Pairs two shorts, shtType at tag 0 and shtSubType at tag 1, read and written in that order. Both
 * are always written, so even a default instance emits both tags, each carrying zero.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTypeSubType extends JceStruct {
    public short shtType = (short) 0;
    public short shtSubType = (short) 0;

    public HTypeSubType() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        shtType = is.readShort(shtType, 0, false);
        shtSubType = is.readShort(shtSubType, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeShort(shtType, 0);
        os.writeShort(shtSubType, 1);
        os.endWrite();
    }
}
