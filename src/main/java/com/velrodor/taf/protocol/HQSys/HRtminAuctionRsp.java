/*
 * Response holding an int under tag 0 and an array of HRTMinDataAuc records under tag 1, decoded
 * by readFrom and encoded by writeTo.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRtminAuctionRsp extends JceStruct {
    /**
     * One-element static array passed to readArray as the element prototype for tag 1, shared
     * across all instances.
     */
    static HRTMinDataAuc[] cache_vRTMinAuc = new HRTMinDataAuc[]{new HRTMinDataAuc()};

    public int iDate = 0;
    public HRTMinDataAuc[] vRTMinAuc = null;

    public HRtminAuctionRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iDate = is.readInt(iDate, 0, false);
        vRTMinAuc = is.readArray(cache_vRTMinAuc, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iDate, 0);
        // A null array omits tag 1, while iDate is written unconditionally.
        if (vRTMinAuc != null) {
            os.writeArray(vRTMinAuc, 1);
        }
        os.endWrite();
    }
}
