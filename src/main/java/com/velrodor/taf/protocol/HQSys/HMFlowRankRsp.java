/*
 * Response with a long at tag 0 and an HMFlowRank array at tag 1, read and written in that order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMFlowRankRsp extends JceStruct {
    static HMFlowRank[] cache_vMFlowRank = new HMFlowRank[]{new HMFlowRank()};

    /**
     * Typed long and handled by readLong and writeLong at tag 0, so it can exceed the int range.
     */
    public long iTotalSize = 0L;
    public HMFlowRank[] vMFlowRank = null;

    public HMFlowRankRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iTotalSize = is.readLong(iTotalSize, 0, false);
        vMFlowRank = is.readArray(cache_vMFlowRank, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeLong(iTotalSize, 0);
        // Tag 0 is written on every call; tag 1 only when vMFlowRank is non-null.
        if (vMFlowRank != null) {
            os.writeArray(vMFlowRank, 1);
        }
        os.endWrite();
    }
}
