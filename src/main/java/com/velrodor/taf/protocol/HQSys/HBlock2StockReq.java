/*
 * Encodes a block-to-stock list request: a header and an array of block codes at tags 0 and 1,
 * then six integer options at tags 2 to 7. The header and the code array are written only when not
 * null, while the integers are always written and start at 0. readFrom follows the same tag order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBlock2StockReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * String sample array passed to readStringArray, while writeTo sends the same field through
     * writeArray. Both sides use tag 1.
     */
    static String[] cache_vBlockCode = new String[]{""};

    public HeaderInfo stHeader = null;
    public String[] vBlockCode = null;
    /**
     * iStartPos and iWantNum sit at tags 2 and 5, with eColumn and eSort between them. Changing
     * any tag number breaks agreement with peers that decode these integers by tag.
     */
    public int iStartPos = 0;
    public int eColumn = 0;
    public int eSort = 0;
    public int iWantNum = 0;
    public int eHqData = 0;
    public int ePushFlag = 0;

    public HBlock2StockReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        vBlockCode = is.readStringArray(cache_vBlockCode, 1, false);
        iStartPos = is.readInt(iStartPos, 2, false);
        eColumn = is.readInt(eColumn, 3, false);
        eSort = is.readInt(eSort, 4, false);
        iWantNum = is.readInt(iWantNum, 5, false);
        eHqData = is.readInt(eHqData, 6, false);
        ePushFlag = is.readInt(ePushFlag, 7, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        if (vBlockCode != null) {
            os.writeArray(vBlockCode, 1);
        }
        os.writeInt(iStartPos, 2);
        os.writeInt(eColumn, 3);
        os.writeInt(eSort, 4);
        os.writeInt(iWantNum, 5);
        os.writeInt(eHqData, 6);
        os.writeInt(ePushFlag, 7);
        os.endWrite();
    }
}
