/*
 * Request with a header struct at tag 0 and two ints at tags 1 and 2, using the same HeaderInfo
 * type that CYQReq and BlockChangesReq put at tag 0.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class LatestDataReq extends JceStruct {
    /**
     * Shared static template for reading the tag 0 header.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();

    public HeaderInfo stHeader = null;
    public int eType = 0;
    public int iWantNum = 0;

    public LatestDataReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        eType = is.readInt(eType, 1, false);
        iWantNum = is.readInt(iWantNum, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // The header is optional on output; when it is null, only tags 1 and 2 are written.
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        os.writeInt(eType, 1);
        os.writeInt(iWantNum, 2);
        os.endWrite();
    }
}
