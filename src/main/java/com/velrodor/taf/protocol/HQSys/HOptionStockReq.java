/*
 * Request made of an optional header, two strings and five ints across tags 0 to 7, serialized in
 * the same tag order by readFrom and writeTo. The header and both strings are skipped on write
 * when null; the ints at tags 1, 2, 4, 5 and 6 are written on every call.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOptionStockReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();

    public HeaderInfo stHeader = null;
    public int eHqData = 0;
    /**
     * usUnderlyingMarket is an int here and goes through readInt and writeInt at tag 2.
     */
    public int usUnderlyingMarket = 0;
    public String sUnderlyingCode = "";
    public int iWantNum = 0;
    public int eColumn = 0;
    public int eSort = 0;
    public String sContractType = "";

    public HOptionStockReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        eHqData = is.readInt(eHqData, 1, false);
        usUnderlyingMarket = is.readInt(usUnderlyingMarket, 2, false);
        // String reads pass no fallback value, unlike the int reads, which hand in the field's
        // current value.
        sUnderlyingCode = is.readString(3, false);
        iWantNum = is.readInt(iWantNum, 4, false);
        eColumn = is.readInt(eColumn, 5, false);
        eSort = is.readInt(eSort, 6, false);
        sContractType = is.readString(7, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        os.writeInt(eHqData, 1);
        os.writeInt(usUnderlyingMarket, 2);
        if (sUnderlyingCode != null) {
            os.writeString(sUnderlyingCode, 3);
        }
        os.writeInt(iWantNum, 4);
        os.writeInt(eColumn, 5);
        os.writeInt(eSort, 6);
        if (sContractType != null) {
            os.writeString(sContractType, 7);
        }
        os.endWrite();
    }
}
