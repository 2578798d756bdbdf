/*
 * Picture payload inside OCRReq. It holds an int file type at tag 0, raw bytes at tag 1 and a name
 * string at tag 2.
 */
package com.velrodor.taf.protocol.Comm;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class PicInfo extends JceStruct {
    /**
     * A one-element static array passed to readBytes for tag 1. vtContent takes the value
     * readBytes returns, not this array's slot.
     */
    static byte[] cache_vtContent = new byte[]{0};

    public int eFileType = 0;
    public byte[] vtContent = null;
    public String sPicName = "";

    public PicInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        eFileType = is.readInt(eFileType, 0, false);
        vtContent = is.readBytes(cache_vtContent, 1, false);
        sPicName = is.readString(2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(eFileType, 0);
        // vtContent starts as null, so a PicInfo without bytes writes only tags 0 and 2 (sPicName
        // defaults to "").
        if (vtContent != null) {
            os.writeBytes(vtContent, 1);
        }
        if (sPicName != null) {
            os.writeString(sPicName, 2);
        }
        os.endWrite();
    }
}
