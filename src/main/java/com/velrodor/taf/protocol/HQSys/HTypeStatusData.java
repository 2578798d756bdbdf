/*
 * Pairs two ints, eType at tag 0 and iStatus at tag 1, and serializes both unconditionally in tag
 * order. readFrom passes each field's current value into readInt and stores the result back into
 * that field.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTypeStatusData extends JceStruct {
    public int eType = 0;
    public int iStatus = 0;

    public HTypeStatusData() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        eType = is.readInt(eType, 0, false);
        iStatus = is.readInt(iStatus, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(eType, 0);
        os.writeInt(iStatus, 1);
        os.endWrite();
    }
}
