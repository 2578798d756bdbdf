/*
 * Holds a reply with a status code, a message and an array of RzrqSummaryInfo entries, and
 * converts it to and from the JCE tagged format. Tags 0 to 2 are read and written in the same
 * order, each element going out as a nested struct.
 */
package com.velrodor.taf.protocol.DataCenterRzrq;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RzrqSummaryInfoRsp extends JceStruct {
    /**
     * Shared one-element template giving readArray the element type RzrqSummaryInfo for tag 2.
     */
    static RzrqSummaryInfo[] cache_vRzrqSummaryList = new RzrqSummaryInfo[]{new RzrqSummaryInfo()};

    public int iRet = 0;
    public String sMsg = "";
    public RzrqSummaryInfo[] vRzrqSummaryList = null;

    public RzrqSummaryInfoRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iRet = is.readInt(iRet, 0, false);
        sMsg = is.readString(1, false);
        vRzrqSummaryList = is.readArray(cache_vRzrqSummaryList, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iRet, 0);
        if (sMsg != null) {
            os.writeString(sMsg, 1);
        }
        // With a null list only tags 0 and 1 are written.
        if (vRzrqSummaryList != null) {
            os.writeArray(vRzrqSummaryList, 2);
        }
        os.endWrite();
    }
}
