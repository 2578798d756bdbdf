/*
 * Request struct with an int type (tag 0), a token string (tag 1), a boolean switch (tag 2) and an
 * SDK version string (tag 3). The two strings are left out when null; the int and the boolean are
 * always written. readFrom reads all four back in the same order.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ReportTokenReq extends JceStruct {
    public int eCType = 0;
    public String sToken = "";
    public boolean bOnOff = false;
    public String sSDKVer = "";

    public ReportTokenReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        eCType = is.readInt(eCType, 0, false);
        sToken = is.readString(1, false);
        // The boolean passes its current value as the fallback, so on a fresh object an absent tag
        // leaves false.
        bOnOff = is.readBoolean(bOnOff, 2, false);
        sSDKVer = is.readString(3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(eCType, 0);
        if (sToken != null) {
            os.writeString(sToken, 1);
        }
        os.writeBoolean(bOnOff, 2);
        if (sSDKVer != null) {
            os.writeString(sSDKVer, 3);
        }
        os.endWrite();
    }
}
