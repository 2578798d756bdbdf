/*
 * Response carrying one optional array of HDDZData at tag 0 through JCE decoding and encoding.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockDDZRsp extends JceStruct {
    /**
     * Static one-element array whose element guides readArray at tag 0, shared by every instance.
     */
    static HDDZData[] cache_vDDZData = new HDDZData[]{new HDDZData()};

    public HDDZData[] vDDZData = null;

    public HStockDDZRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vDDZData = is.readArray(cache_vDDZData, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // When the array is null, no tag 0 is emitted.
        if (vDDZData != null) {
            os.writeArray(vDDZData, 0);
        }
        os.endWrite();
    }
}
