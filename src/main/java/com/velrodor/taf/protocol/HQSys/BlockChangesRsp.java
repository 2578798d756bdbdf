/*
 * Carries an array of SBlockChange, a type from the IC package, under tag 0, decoded by readFrom
 * and written by writeTo.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.protocol.IC.SBlockChange;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class BlockChangesRsp extends JceStruct {
    /**
     * One-element static template that readArray uses to create the elements.
     */
    static SBlockChange[] cache_vecData = new SBlockChange[]{new SBlockChange()};

    public SBlockChange[] vecData = null;

    public BlockChangesRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vecData = is.readArray(cache_vecData, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null vecData leaves tag 0 out of the output.
        if (vecData != null) {
            os.writeArray(vecData, 0);
        }
        os.endWrite();
    }
}
