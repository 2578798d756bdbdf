/*
 * Holds an int and three doubles under tags 0 to 3; all are primitive, so writeTo writes every tag
 * each time with no null checks.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FGgtMoneyFlow extends JceStruct {
    public int iDate = 0;
    public double dMoney = 0.0D;
    public double dMoneyAcc = 0.0D;
    public double dClosePrice = 0.0D;

    public FGgtMoneyFlow() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iDate = is.readInt(iDate, 0, false);
        dMoney = is.readDouble(dMoney, 1, false);
        dMoneyAcc = is.readDouble(dMoneyAcc, 2, false);
        dClosePrice = is.readDouble(dClosePrice, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // The precision that readFrom copied from its input is set on the output before any field
        // is written.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iDate, 0);
        os.writeDouble(dMoney, 1);
        os.writeDouble(dMoneyAcc, 2);
        os.writeDouble(dClosePrice, 3);
        os.endWrite();
    }
}
