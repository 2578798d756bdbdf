/*
 * Struct with a title string (tag 0), a digest string (tag 1) and an int time (tag 2). writeTo
 * omits null strings but always writes the int, and readFrom reads all three back from the same
 * tags.
 */
package com.velrodor.taf.protocol.SA;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class MsgInfo extends JceStruct {
    public String sMTitle = "";
    public String sDigest = "";
    public int iTime = 0;

    public MsgInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sMTitle = is.readString(0, false);
        sDigest = is.readString(1, false);
        // The current iTime is the fallback, so on a fresh object an absent tag 2 leaves 0.
        iTime = is.readInt(iTime, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sMTitle != null) {
            os.writeString(sMTitle, 0);
        }
        if (sDigest != null) {
            os.writeString(sDigest, 1);
        }
        os.writeInt(iTime, 2);
        os.endWrite();
    }
}
