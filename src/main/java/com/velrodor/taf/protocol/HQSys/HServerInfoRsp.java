/*
 * Response of two ints at tags 0 and 1, both always written. readFrom passes each field's current
 * value to readInt as the default, so a fresh object falls back to zero.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HServerInfoRsp extends JceStruct {
    public int iMaxConnNum = 0;
    public int iConnNum = 0;

    public HServerInfoRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iMaxConnNum = is.readInt(iMaxConnNum, 0, false);
        iConnNum = is.readInt(iConnNum, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Set before any write, which matches the order every struct in this package uses.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iMaxConnNum, 0);
        os.writeInt(iConnNum, 1);
        os.endWrite();
    }
}
