/*
 * Response holding an array of HTickData at tag 0, decoded with readArray from a static
 * one-element sample array and encoded only when non-null. The precision read in readFrom is
 * reapplied at the start of writeTo.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTickDataRsp extends JceStruct {
    static HTickData[] cache_vTickData = new HTickData[]{new HTickData()};

    public HTickData[] vTickData = null;

    public HTickDataRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vTickData = is.readArray(cache_vTickData, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (vTickData != null) {
            os.writeArray(vTickData, 0);
        }
        os.endWrite();
    }
}
