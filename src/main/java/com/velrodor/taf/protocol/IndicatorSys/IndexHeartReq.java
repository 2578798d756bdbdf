/*
 * Request whose only content is an optional IndexHeaderInfo under tag 0. While stHeader is null,
 * writeTo emits no tags at all.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class IndexHeartReq extends JceStruct {
    /**
     * Static header instance shared by all requests and passed to readStruct for tag 0.
     */
    static IndexHeaderInfo cache_stHeader = new IndexHeaderInfo();

    public IndexHeaderInfo stHeader = null;

    public IndexHeartReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // The readStruct result is cast back to IndexHeaderInfo.
        stHeader = (IndexHeaderInfo) is.readStruct(cache_stHeader, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        os.endWrite();
    }
}
