/*
 * Encodes a request made of a header at tag 0 and four integer options at tags 1 to 4. The header
 * is the only field that can be omitted on write. The integers are always written and keep their
 * current values when absent on read.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HCustomType2StockReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();

    public HeaderInfo stHeader = null;
    public int iType = 0;
    public int iStartPos = 0;
    public int eHqData = 0;
    public int iWantNum = 0;

    public HCustomType2StockReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        iType = is.readInt(iType, 1, false);
        iStartPos = is.readInt(iStartPos, 2, false);
        // eHqData is at tag 3, ahead of iWantNum at tag 4. HBlock2StockReq has the opposite order,
        // with iWantNum at tag 5 before eHqData at tag 6, so tag numbers cannot be copied between
        // the two requests.
        eHqData = is.readInt(eHqData, 3, false);
        iWantNum = is.readInt(iWantNum, 4, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        os.writeInt(iType, 1);
        os.writeInt(iStartPos, 2);
        os.writeInt(eHqData, 3);
        os.writeInt(iWantNum, 4);
        os.endWrite();
    }
}
