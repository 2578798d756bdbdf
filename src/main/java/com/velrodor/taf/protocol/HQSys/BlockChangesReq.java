/*
 * Request with a header struct at tag 0 followed by six ints at tags 1 to 6; readFrom and writeTo
 * use the same tags, so adding a field means updating both with a new tag number.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class BlockChangesReq extends JceStruct {
    /**
     * Static template instance for the tag 0 header, shared by all requests.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();

    public HeaderInfo stHeader = null;
    public int eType = 0;
    public int iBlockType = 0;
    public int iBlkLeadStockNum = 0;
    public int iDate = 0;
    public int iPos = 0;
    public int iWantNum = 0;

    public BlockChangesReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        eType = is.readInt(eType, 1, false);
        iBlockType = is.readInt(iBlockType, 2, false);
        iBlkLeadStockNum = is.readInt(iBlkLeadStockNum, 3, false);
        iDate = is.readInt(iDate, 4, false);
        iPos = is.readInt(iPos, 5, false);
        iWantNum = is.readInt(iWantNum, 6, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Only the header can be left out; the six ints are written on every call, zero values
        // included.
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        os.writeInt(eType, 1);
        os.writeInt(iBlockType, 2);
        os.writeInt(iBlkLeadStockNum, 3);
        os.writeInt(iDate, 4);
        os.writeInt(iPos, 5);
        os.writeInt(iWantNum, 6);
        os.endWrite();
    }
}
