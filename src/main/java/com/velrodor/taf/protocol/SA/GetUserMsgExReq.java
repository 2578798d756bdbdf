/*
 * Request struct with six tags: uid (0), size int (1), two strings (2 and 3), an int array (4) and
 * a long (5). writeTo skips null strings and a null array but always writes the size and the long,
 * and readFrom reads every tag back in the same order.
 */
package com.velrodor.taf.protocol.SA;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserMsgExReq extends JceStruct {
    /**
     * A static one-element int array is passed to readIntArray for tag 4 and is shared by all
     * instances.
     */
    static int[] cache_vIncMsgType = new int[]{0};

    public String sUid = "";
    public int iSize = 0;
    public String sXua = "";
    public String sGuid = "";
    public int[] vIncMsgType = null;
    public long startTime = 0L;

    public GetUserMsgExReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sUid = is.readString(0, false);
        iSize = is.readInt(iSize, 1, false);
        sXua = is.readString(2, false);
        sGuid = is.readString(3, false);
        // vIncMsgType may stay null when tag 4 is absent; writeTo then omits it again.
        vIncMsgType = is.readIntArray(cache_vIncMsgType, 4, false);
        startTime = is.readLong(startTime, 5, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sUid != null) {
            os.writeString(sUid, 0);
        }
        os.writeInt(iSize, 1);
        if (sXua != null) {
            os.writeString(sXua, 2);
        }
        if (sGuid != null) {
            os.writeString(sGuid, 3);
        }
        if (vIncMsgType != null) {
            os.writeIntArray(vIncMsgType, 4);
        }
        // startTime is always written, so 0L still goes on the wire.
        os.writeLong(startTime, 5);
        os.endWrite();
    }
}
