/*
 * Three doubles at tags 0 to 2: dDayIncrease, dOpenInterest and dPreSettlementPrice. All of them
 * depend on the double precision that is carried from read to write.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HQhHq extends JceStruct {
    public double dDayIncrease = 0.0D;
    public double dOpenInterest = 0.0D;
    public double dPreSettlementPrice = 0.0D;

    public HQhHq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // Each read keeps the field's current value, 0.0 on a new object, when its tag is missing.
        dDayIncrease = is.readDouble(dDayIncrease, 0, false);
        dOpenInterest = is.readDouble(dOpenInterest, 1, false);
        dPreSettlementPrice = is.readDouble(dPreSettlementPrice, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Every field here is a double, so this call must precede all three writes for them to use
        // the captured precision.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeDouble(dDayIncrease, 0);
        os.writeDouble(dOpenInterest, 1);
        os.writeDouble(dPreSettlementPrice, 2);
        os.endWrite();
    }
}
