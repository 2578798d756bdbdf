/*
 * Holds a market type, a money-flow amount and a publish time, all primitive, and converts them to
 * and from the JCE tagged format. Tags 0 to 2 are read and written in the same order.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKMoneyFlow extends JceStruct {
    public int iMktType = 0;
    public double fMoneyFlow = 0.0D;
    public int iPubTime = 0;

    public SSHKMoneyFlow() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iMktType = is.readInt(iMktType, 0, false);
        fMoneyFlow = is.readDouble(fMoneyFlow, 1, false);
        iPubTime = is.readInt(iPubTime, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iMktType, 0);
        // Every field is primitive, so nothing is skipped here; all three tags are written on each
        // call, zeros included.
        os.writeDouble(fMoneyFlow, 1);
        os.writeInt(iPubTime, 2);
        os.endWrite();
    }
}
