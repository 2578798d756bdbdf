/*
 * Response holding an optional array of HOrderQueue records at tag 0, each of which nests its own
 * HOrderItem array.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOrderQueueRsp extends JceStruct {
    /**
     * Prototype with one HOrderQueue, so readArray decodes each element through
     * HOrderQueue.readFrom.
     */
    static HOrderQueue[] cache_vOrderData = new HOrderQueue[]{new HOrderQueue()};

    public HOrderQueue[] vOrderData = null;

    public HOrderQueueRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vOrderData = is.readArray(cache_vOrderData, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null array leaves tag 0 out entirely.
        if (vOrderData != null) {
            os.writeArray(vOrderData, 0);
        }
        os.endWrite();
    }
}
