/*
 * Holds an optional array of FHisFactorData entries under tag 0 and reads and writes it through
 * the JCE tagged format, reusing the input's double precision on output.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FHisFactorRsp extends JceStruct {
    /**
     * Shared one-element template giving readArray the element type; a null array is left out when
     * writing.
     */
    static FHisFactorData[] cache_vecHisFactorData = new FHisFactorData[]{new FHisFactorData()};

    public FHisFactorData[] vecHisFactorData = null;

    public FHisFactorRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vecHisFactorData = is.readArray(cache_vecHisFactorData, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (vecHisFactorData != null) {
            os.writeArray(vecHisFactorData, 0);
        }
        os.endWrite();
    }
}
