/*
 * Request record that serializes a header struct followed by five numeric parameters under tags 0
 * to 5, with readFrom and writeTo mirroring each other tag for tag.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HDDERankReq extends JceStruct {
    /**
     * Shared prototype handed to readStruct so the reader knows which struct type to build for tag
     * 0; it is shared by every instance and is not this instance's header.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();

    public HeaderInfo stHeader = null;
    public short shtStartxh = (short) 0;
    public short shtWantNum = (short) 0;
    public short shtDomain = (short) 0;
    public int eColumn = 0;
    public int eSort = 0;

    public HDDERankReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // Each read passes the field's current value first, and false marks the tag optional, so a
        // missing tag leaves that value in place.
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        shtStartxh = is.readShort(shtStartxh, 1, false);
        shtWantNum = is.readShort(shtWantNum, 2, false);
        shtDomain = is.readShort(shtDomain, 3, false);
        eColumn = is.readInt(eColumn, 4, false);
        eSort = is.readInt(eSort, 5, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        os.writeShort(shtStartxh, 1);
        os.writeShort(shtWantNum, 2);
        os.writeShort(shtDomain, 3);
        os.writeInt(eColumn, 4);
        os.writeInt(eSort, 5);
        os.endWrite();
    }
}
