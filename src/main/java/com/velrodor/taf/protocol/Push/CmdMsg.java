/*
 * Struct pairing a command string (tag 0) with an opaque byte payload (tag 1). writeTo leaves
 * either out when it is null, and readFrom reads both back from the same tags.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CmdMsg extends JceStruct {
    /**
     * A shared static one-byte array is passed to readBytes for tag 1.
     */
    static byte[] cache_vData = new byte[]{0};

    public String sCmd = "";
    public byte[] vData = null;

    public CmdMsg() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sCmd = is.readString(0, false);
        vData = is.readBytes(cache_vData, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sCmd != null) {
            os.writeString(sCmd, 0);
        }
        if (vData != null) {
            os.writeBytes(vData, 1);
        }
        os.endWrite();
    }
}
