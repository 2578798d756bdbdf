/*
 * Response struct carrying an SIndexDataNew array at tag 0, the same element type that SIndexNew
 * holds at tag 3.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SGetIndexByIntervalRsp extends JceStruct {
    /**
     * Static one-element prototype array passed to readArray, created once per class.
     */
    static SIndexDataNew[] cache_vData = new SIndexDataNew[]{new SIndexDataNew()};

    public SIndexDataNew[] vData = null;

    public SGetIndexByIntervalRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vData = is.readArray(cache_vData, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // When vData is null, only endWrite runs.
        if (vData != null) {
            os.writeArray(vData, 0);
        }
        os.endWrite();
    }
}
