/*
 * Request record with a single optional short array at tag 0.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HFutureNameListReq extends JceStruct {
    /**
     * Shared one-element prototype that tells readShortArray the element type.
     */
    static short[] cache_vMarket = new short[]{0};

    public short[] vMarket = null;

    public HFutureNameListReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vMarket = is.readShortArray(cache_vMarket, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null vMarket leaves the request with no tags at all; an empty array is still written
        // under tag 0.
        if (vMarket != null) {
            os.writeShortArray(vMarket, 0);
        }
        os.endWrite();
    }
}
