/*
 * Response holding an optional array of SQXData records under tag 0.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HQXInfoRsp extends JceStruct {
    /**
     * One-element prototype so readArray builds SQXData elements.
     */
    static SQXData[] cache_vInfo = new SQXData[]{new SQXData()};

    public SQXData[] vInfo = null;

    public HQXInfoRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vInfo = is.readArray(cache_vInfo, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null vInfo writes no tag 0.
        if (vInfo != null) {
            os.writeArray(vInfo, 0);
        }
        os.endWrite();
    }
}
