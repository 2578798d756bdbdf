/*
 * Two-int record, iDate at tag 0 and shtTime at tag 1, both always written since neither can be
 * null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HDateTime extends JceStruct {
    public int iDate = 0;
    public int shtTime = 0;

    public HDateTime() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iDate = is.readInt(iDate, 0, false);
        // shtTime is read and written with the int methods, and both sides must keep that width
        // for tag 1 to match.
        shtTime = is.readInt(shtTime, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iDate, 0);
        os.writeInt(shtTime, 1);
        os.endWrite();
    }
}
