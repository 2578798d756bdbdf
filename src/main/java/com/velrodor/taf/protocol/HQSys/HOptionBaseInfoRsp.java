/*
 * Response carrying one HOptionBaseInfo array at tag 0, read with the shared one-element cache
 * array and written only when non-null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOptionBaseInfoRsp extends JceStruct {
    /**
     * Holds a single default HOptionBaseInfo and is shared across all instances of this response.
     */
    static HOptionBaseInfo[] cache_vBaseInfo = new HOptionBaseInfo[]{new HOptionBaseInfo()};

    public HOptionBaseInfo[] vBaseInfo = null;

    public HOptionBaseInfoRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vBaseInfo = is.readArray(cache_vBaseInfo, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (vBaseInfo != null) {
            os.writeArray(vBaseInfo, 0);
        }
        os.endWrite();
    }
}
