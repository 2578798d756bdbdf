/*
 * Request with an optional header, a code string and seven primitive settings spread over tags 0
 * to 8, mixing short, int, boolean and long encodings. readFrom and writeTo must keep each field
 * on the same tag and width, for example shtStartxh as a short at tag 2 and lDate as a long at tag
 * 7.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HKLineDataReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();

    public HeaderInfo stHeader = null;
    public String sCode = "";
    /**
     * Short fields go through readShort and writeShort, so values outside -32768 to 32767 cannot
     * be held.
     */
    public short shtStartxh = (short) 0;
    public short shtWantNum = (short) 0;
    public int eLineType = 0;
    public int eQxMode = 0;
    public boolean bSameUnit = false;
    public long lDate = 0L;
    public short shtTypeRsp = (short) 0;

    public HKLineDataReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        sCode = is.readString(1, false);
        shtStartxh = is.readShort(shtStartxh, 2, false);
        shtWantNum = is.readShort(shtWantNum, 3, false);
        eLineType = is.readInt(eLineType, 4, false);
        eQxMode = is.readInt(eQxMode, 5, false);
        bSameUnit = is.readBoolean(bSameUnit, 6, false);
        lDate = is.readLong(lDate, 7, false);
        shtTypeRsp = is.readShort(shtTypeRsp, 8, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        // Only stHeader and sCode are null-checked; tags 2 through 8 are written on every call.
        if (sCode != null) {
            os.writeString(sCode, 1);
        }
        os.writeShort(shtStartxh, 2);
        os.writeShort(shtWantNum, 3);
        os.writeInt(eLineType, 4);
        os.writeInt(eQxMode, 5);
        os.writeBoolean(bSameUnit, 6);
        os.writeLong(lDate, 7);
        os.writeShort(shtTypeRsp, 8);
        os.endWrite();
    }
}
