/*
 * Response struct with two ints (tags 0 and 1) and an array of GroupStockInfo (tag 2). The ints
 * are always written and the array only when non-null. readFrom uses the static one-element
 * GroupStockInfo array for tag 2.
 */
package com.velrodor.taf.protocol.SA;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserMsgExRsp extends JceStruct {
    /**
     * This array is shared by every instance and is passed to readArray for tag 2.
     */
    static GroupStockInfo[] cache_vMsgs = new GroupStockInfo[]{new GroupStockInfo()};

    public int iCode = 0;
    public int iLeftSize = 0;
    public GroupStockInfo[] vMsgs = null;

    public GetUserMsgExRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iCode = is.readInt(iCode, 0, false);
        iLeftSize = is.readInt(iLeftSize, 1, false);
        vMsgs = is.readArray(cache_vMsgs, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iCode, 0);
        os.writeInt(iLeftSize, 1);
        if (vMsgs != null) {
            os.writeArray(vMsgs, 2);
        }
        os.endWrite();
    }
}
