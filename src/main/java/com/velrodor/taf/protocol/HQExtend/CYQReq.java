/*
 * Carries the request fields of the "cyq" call that ChipService sends: a header struct, a short, a
 * string, a boolean and three ints, each bound to a fixed tag from 0 to 6. readFrom and writeTo
 * walk the same tags in the same order, so a tag changed in one must be changed in the other.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CYQReq extends JceStruct {
    /**
     * Static template handed to readStruct for tag 0, shared by every instance because it is
     * static.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();

    public HeaderInfo stHeader = null;
    public short shtMarket = (short) 0;
    public String sCode = "";
    public boolean bSimpleChip = false;
    public int iDate = 0;
    public int iNum = 0;
    public int eType = 0;

    public CYQReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        shtMarket = is.readShort(shtMarket, 1, false);
        sCode = is.readString(2, false);
        bSimpleChip = is.readBoolean(bSimpleChip, 3, false);
        iDate = is.readInt(iDate, 4, false);
        iNum = is.readInt(iNum, 5, false);
        eType = is.readInt(eType, 6, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null header is left out of the output rather than written; the same holds for a null
        // sCode at tag 2.
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        os.writeShort(shtMarket, 1);
        if (sCode != null) {
            os.writeString(sCode, 2);
        }
        os.writeBoolean(bSimpleChip, 3);
        os.writeInt(iDate, 4);
        os.writeInt(iNum, 5);
        os.writeInt(eType, 6);
        os.endWrite();
    }
}
