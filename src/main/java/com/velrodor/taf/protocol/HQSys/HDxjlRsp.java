/*
 * Response record wrapping an optional HDxjl array at tag 0.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HDxjlRsp extends JceStruct {
    /**
     * Prototype array shared by all instances; readArray uses it for the element type of tag 0.
     */
    static HDxjl[] cache_vDxjl = new HDxjl[]{new HDxjl()};

    public HDxjl[] vDxjl = null;

    public HDxjlRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vDxjl = is.readArray(cache_vDxjl, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // When vDxjl is null nothing is written for tag 0, so a reader sees the tag as absent.
        if (vDxjl != null) {
            os.writeArray(vDxjl, 0);
        }
        os.endWrite();
    }
}
