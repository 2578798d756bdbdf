/*
 * Holds an optional HeaderInfo and an optional array of FSubDragonHeadBlkInfo entries, converting
 * both to and from the JCE tagged format under tags 0 and 1. The header is encoded as a nested
 * struct and the array as nested structs, each with its own inner tags.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FBatchSubDragonHeadStockReq extends JceStruct {
    /**
     * Shared template telling readStruct to decode tag 0 as a HeaderInfo, whose result is then
     * cast back.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * Its single element gives readArray the element type for tag 1.
     */
    static FSubDragonHeadBlkInfo[] cache_vecSubject = new FSubDragonHeadBlkInfo[]{new FSubDragonHeadBlkInfo()};

    public HeaderInfo stHeader = null;
    public FSubDragonHeadBlkInfo[] vecSubject = null;

    public FBatchSubDragonHeadStockReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        vecSubject = is.readArray(cache_vecSubject, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Each part is skipped when null, so an unset header leaves tag 0 out of the output.
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        if (vecSubject != null) {
            os.writeArray(vecSubject, 1);
        }
        os.endWrite();
    }
}
