/*
 * Holds twelve doubles as six inflow and ratio pairs at tags 0 to 11, all written on every call
 * and read back in the same sequence.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMFlowTrend extends JceStruct {
    /**
     * Tags follow declaration order: each inflow takes an even tag and its ratio the next odd one,
     * for example fLargeInflow at 6 and fLargeRatio at 7.
     */
    public double fMainMoneyInflow = 0.0D;
    public double fMainMoneyRatio = 0.0D;
    public double fRetailMoneyInflow = 0.0D;
    public double fRetailMoneyRatio = 0.0D;
    public double fSuperLargeInflow = 0.0D;
    public double fSuperLargeRatio = 0.0D;
    public double fLargeInflow = 0.0D;
    public double fLargeRatio = 0.0D;
    public double fMiddleInflow = 0.0D;
    public double fMiddleRatio = 0.0D;
    public double fSmallInflow = 0.0D;
    public double fSmallRatio = 0.0D;

    public HMFlowTrend() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // Each read passes the field's current value along with its tag and false, so all twelve
        // reads are handled the same way.
        fMainMoneyInflow = is.readDouble(fMainMoneyInflow, 0, false);
        fMainMoneyRatio = is.readDouble(fMainMoneyRatio, 1, false);
        fRetailMoneyInflow = is.readDouble(fRetailMoneyInflow, 2, false);
        fRetailMoneyRatio = is.readDouble(fRetailMoneyRatio, 3, false);
        fSuperLargeInflow = is.readDouble(fSuperLargeInflow, 4, false);
        fSuperLargeRatio = is.readDouble(fSuperLargeRatio, 5, false);
        fLargeInflow = is.readDouble(fLargeInflow, 6, false);
        fLargeRatio = is.readDouble(fLargeRatio, 7, false);
        fMiddleInflow = is.readDouble(fMiddleInflow, 8, false);
        fMiddleRatio = is.readDouble(fMiddleRatio, 9, false);
        fSmallInflow = is.readDouble(fSmallInflow, 10, false);
        fSmallRatio = is.readDouble(fSmallRatio, 11, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // The precision setting is applied before the first writeDouble so it is in place for all
        // twelve doubles.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeDouble(fMainMoneyInflow, 0);
        os.writeDouble(fMainMoneyRatio, 1);
        os.writeDouble(fRetailMoneyInflow, 2);
        os.writeDouble(fRetailMoneyRatio, 3);
        os.writeDouble(fSuperLargeInflow, 4);
        os.writeDouble(fSuperLargeRatio, 5);
        os.writeDouble(fLargeInflow, 6);
        os.writeDouble(fLargeRatio, 7);
        os.writeDouble(fMiddleInflow, 8);
        os.writeDouble(fMiddleRatio, 9);
        os.writeDouble(fSmallInflow, 10);
        os.writeDouble(fSmallRatio, 11);
        // endWrite closes the struct after tag 11; a new field would need tag 12 in both readFrom
        // and writeTo.
        os.endWrite();
    }
}
