/*
 * Struct with an int type (tag 0), a raw byte payload (tag 1) and an extra string (tag 2). The
 * bytes are carried as they are, with no decoding in this class.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class AppCommMsg extends JceStruct {
    /**
     * A one-byte static array is passed to readBytes for tag 1 and is shared by all instances.
     */
    static byte[] cache_vAppMsgData = new byte[]{0};

    public int iType = 0;
    public byte[] vAppMsgData = null;
    public String sExt = "";

    public AppCommMsg() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iType = is.readInt(iType, 0, false);
        vAppMsgData = is.readBytes(cache_vAppMsgData, 1, false);
        sExt = is.readString(2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iType, 0);
        // A null payload omits tag 1, while an empty array is still written.
        if (vAppMsgData != null) {
            os.writeBytes(vAppMsgData, 1);
        }
        if (sExt != null) {
            os.writeString(sExt, 2);
        }
        os.endWrite();
    }
}
