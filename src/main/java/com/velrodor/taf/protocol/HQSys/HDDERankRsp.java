/*
 * Response record carrying one optional array of HDDERank entries under tag 0.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HDDERankRsp extends JceStruct {
    /**
     * One-element array used as a type prototype for readArray; its single element tells the
     * reader what to build for each entry.
     */
    static HDDERank[] cache_vDDERank = new HDDERank[]{new HDDERank()};

    public HDDERank[] vDDERank = null;

    public HDDERankRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vDDERank = is.readArray(cache_vDDERank, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null array is left out of the stream entirely rather than written as empty.
        if (vDDERank != null) {
            os.writeArray(vDDERank, 0);
        }
        os.endWrite();
    }
}
