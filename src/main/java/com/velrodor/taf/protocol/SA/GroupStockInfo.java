/*
 * Struct nesting one GPInfo (tag 0) with an array of MsgInfo (tag 1). Both are read through static
 * templates and written only when non-null, so either may be absent on the wire.
 */
package com.velrodor.taf.protocol.SA;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GroupStockInfo extends JceStruct {
    static GPInfo cache_stGPInfo = new GPInfo();
    static MsgInfo[] cache_vMsgs = new MsgInfo[]{new MsgInfo()};

    public GPInfo stGPInfo = null;
    public MsgInfo[] vMsgs = null;

    public GroupStockInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // The result of readStruct is cast to GPInfo, with the static cache_stGPInfo passed as the
        // first argument.
        stGPInfo = (GPInfo) is.readStruct(cache_stGPInfo, 0, false);
        vMsgs = is.readArray(cache_vMsgs, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null stGPInfo leaves tag 0 out entirely.
        if (stGPInfo != null) {
            os.writeStruct(stGPInfo, 0);
        }
        if (vMsgs != null) {
            os.writeArray(vMsgs, 1);
        }
        os.endWrite();
    }
}
