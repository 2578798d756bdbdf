/*
 * Struct with an app id string (tag 0), an int message id (tag 1), a long message id (tag 2) and a
 * byte type (tag 3). Only the string can be left out on write; the three numeric tags are always
 * emitted.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FeedBackInfo extends JceStruct {
    public String sAppId = "";
    public int iMsgId = 0;
    public long lMCMsgId = 0L;
    public byte cType = (byte) 0;

    public FeedBackInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sAppId = is.readString(0, false);
        iMsgId = is.readInt(iMsgId, 1, false);
        lMCMsgId = is.readLong(lMCMsgId, 2, false);
        // The byte is read with its current value as the fallback, so on a fresh object an absent
        // tag 3 leaves 0.
        cType = is.readByte(cType, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sAppId != null) {
            os.writeString(sAppId, 0);
        }
        os.writeInt(iMsgId, 1);
        os.writeLong(lMCMsgId, 2);
        os.writeByte(cType, 3);
        os.endWrite();
    }
}
