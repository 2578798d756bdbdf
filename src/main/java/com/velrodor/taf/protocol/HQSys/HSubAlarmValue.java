/*
 * Value stored in the maps of HSubAlarmExReq and HSubInfoEx: an int at tag 0, a double at tag 1
 * and an int at tag 2. All three are primitives, so each writeTo emits every tag, and readFrom
 * restores them in the same order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HSubAlarmValue extends JceStruct {
    public int eExpire = 0;
    public double dValue = 0.0D;
    public int eSub = 0;

    public HSubAlarmValue() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        eExpire = is.readInt(eExpire, 0, false);
        dValue = is.readDouble(dValue, 1, false);
        eSub = is.readInt(eSub, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(eExpire, 0);
        os.writeDouble(dValue, 1);
        os.writeInt(eSub, 2);
        os.endWrite();
    }
}
