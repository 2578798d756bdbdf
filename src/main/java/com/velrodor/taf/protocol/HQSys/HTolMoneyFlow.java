/*
 * Eight doubles grouped as four In/Out pairs at tags 0 to 7 in pair order; HStockHq embeds six of
 * these at tags 13 to 18. The precision stored by readFrom is set on the output stream before the
 * eight writeDouble calls.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTolMoneyFlow extends JceStruct {
    /**
     * Each In field sits on an even tag and its matching Out field on the next odd tag, for
     * example fBigIn at 2 and fBigOut at 3.
     */
    public double fSuperIn = 0.0D;
    public double fSuperOut = 0.0D;
    public double fBigIn = 0.0D;
    public double fBigOut = 0.0D;
    public double fMidIn = 0.0D;
    public double fMidOut = 0.0D;
    public double fSmallIn = 0.0D;
    public double fSmallOut = 0.0D;

    public HTolMoneyFlow() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        fSuperIn = is.readDouble(fSuperIn, 0, false);
        fSuperOut = is.readDouble(fSuperOut, 1, false);
        fBigIn = is.readDouble(fBigIn, 2, false);
        fBigOut = is.readDouble(fBigOut, 3, false);
        fMidIn = is.readDouble(fMidIn, 4, false);
        fMidOut = is.readDouble(fMidOut, 5, false);
        fSmallIn = is.readDouble(fSmallIn, 6, false);
        fSmallOut = is.readDouble(fSmallOut, 7, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeDouble(fSuperIn, 0);
        os.writeDouble(fSuperOut, 1);
        os.writeDouble(fBigIn, 2);
        os.writeDouble(fBigOut, 3);
        os.writeDouble(fMidIn, 4);
        os.writeDouble(fMidOut, 5);
        os.writeDouble(fSmallIn, 6);
        os.writeDouble(fSmallOut, 7);
        os.endWrite();
    }
}
