/*
 * Request struct with a uid string at tag 0 and an int uid type at tag 1. writeTo omits the uid
 * when it is null but always writes the type, and readFrom reads both from the same tags.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RegisterTokenReq extends JceStruct {
    public String sUid = "";
    public int eUidType = 0;

    public RegisterTokenReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sUid = is.readString(0, false);
        eUidType = is.readInt(eUidType, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sUid != null) {
            os.writeString(sUid, 0);
        }
        // eUidType is always written, so 0 still appears on the wire.
        os.writeInt(eUidType, 1);
        os.endWrite();
    }
}
