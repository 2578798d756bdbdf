/*
 * Bundles a HeaderInfo under tag 0 with an array of FTrendDataType entries under tag 1, and each
 * element serializes its own four ints. Both fields default to null and are written only when set.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FMarketTrendReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    static FTrendDataType[] cache_vecType = new FTrendDataType[]{new FTrendDataType()};

    public HeaderInfo stHeader = null;
    public FTrendDataType[] vecType = null;

    public FMarketTrendReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // Each read replaces stHeader and vecType with the returned objects. The cast throws
        // ClassCastException if readStruct returns anything other than a HeaderInfo.
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        vecType = is.readArray(cache_vecType, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        if (vecType != null) {
            os.writeArray(vecType, 1);
        }
        os.endWrite();
    }
}
