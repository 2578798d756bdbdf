/*
 * Response struct holding one int, iNum, under tag 0. writeTo always emits it, and readFrom passes
 * the current iNum as the fallback for the read.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GGLRsp extends JceStruct {
    public int iNum = 0;

    public GGLRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // On a fresh object an absent tag 0 leaves iNum at 0.
        iNum = is.readInt(iNum, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iNum, 0);
        os.endWrite();
    }
}
