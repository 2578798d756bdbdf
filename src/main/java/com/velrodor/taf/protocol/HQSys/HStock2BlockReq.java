/*
 * Request of an optional HeaderInfo, a code string and five int options, carried as JCE tags 0 to
 * 6. Only the header and the string can be absent from the output. Every int is written, so a
 * freshly built request sends zero for each.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStock2BlockReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();

    public HeaderInfo stHeader = null;
    public String sStockCode = "";
    public int eColumn = 0;
    public int eSort = 0;
    public int iWantNum = 0;
    public int eHqData = 0;
    public int ePushFlag = 0;

    public HStock2BlockReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        // No default is passed for the string, so the field always takes the value readString
        // gives back.
        sStockCode = is.readString(1, false);
        eColumn = is.readInt(eColumn, 2, false);
        eSort = is.readInt(eSort, 3, false);
        iWantNum = is.readInt(iWantNum, 4, false);
        eHqData = is.readInt(eHqData, 5, false);
        ePushFlag = is.readInt(ePushFlag, 6, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        if (sStockCode != null) {
            os.writeString(sStockCode, 1);
        }
        // Tags 2 to 6 are plain ints written in tag order, and readFrom reads them back in that
        // same order.
        os.writeInt(eColumn, 2);
        os.writeInt(eSort, 3);
        os.writeInt(iWantNum, 4);
        os.writeInt(eHqData, 5);
        os.writeInt(ePushFlag, 6);
        os.endWrite();
    }
}
