/*
 * Request pairing sBusId at tag 0 with an int iType at tag 1. The int is always written, while the
 * string is dropped when null.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetJjzlListReq extends JceStruct {
    public String sBusId = "";
    public int iType = 0;

    public GetJjzlListReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sBusId = is.readString(0, false);
        // The current iType is passed in with tag 1, and the field takes the value readInt
        // returns.
        iType = is.readInt(iType, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sBusId != null) {
            os.writeString(sBusId, 0);
        }
        os.writeInt(iType, 1);
        os.endWrite();
    }
}
