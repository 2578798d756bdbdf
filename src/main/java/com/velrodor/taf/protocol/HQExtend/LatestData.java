/*
 * Pairs a nested LatestHq at tag 0 with two ints at tags 1 and 2; LatestDataRsp holds an array of
 * these.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class LatestData extends JceStruct {
    /**
     * Static template handed to readStruct for the tag 0 struct.
     */
    static LatestHq cache_hq = new LatestHq();

    public LatestHq hq = null;
    public int eAnomalyType = 0;
    public int iType = 0;

    public LatestData() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        hq = (LatestHq) is.readStruct(cache_hq, 0, false);
        eAnomalyType = is.readInt(eAnomalyType, 1, false);
        iType = is.readInt(iType, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null hq is left out, while both ints are always written.
        if (hq != null) {
            os.writeStruct(hq, 0);
        }
        os.writeInt(eAnomalyType, 1);
        os.writeInt(iType, 2);
        os.endWrite();
    }
}
