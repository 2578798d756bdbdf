/*
 * Holds one int status, eStatus, at tag 0: readFrom reads it and keeps the stream's
 * double-precision setting, and writeTo restores that setting, writes eStatus even when it is 0,
 * then closes with endWrite.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HUserLoginRsp extends JceStruct {
    public int eStatus = 0;

    public HUserLoginRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        eStatus = is.readInt(eStatus, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(eStatus, 0);
        os.endWrite();
    }
}
