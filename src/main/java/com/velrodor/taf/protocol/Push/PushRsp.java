/*
 * Response carrying an int (tag 0) and an array of PushData (tag 1). readArray gets the static
 * one-element PushData array, and writeTo skips the array when it is null.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.io.Serializable;

public final class PushRsp extends JceStruct implements Serializable {
    /**
     * This is static and shared by every instance, so it is not carried by Java serialization of a
     * PushRsp.
     */
    static PushData[] cache_vMsgData = new PushData[]{new PushData()};

    public int iLinkCtl = 0;
    public PushData[] vMsgData = null;

    public PushRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iLinkCtl = is.readInt(iLinkCtl, 0, false);
        vMsgData = is.readArray(cache_vMsgData, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // iLinkCtl is always written, even when 0.
        os.writeInt(iLinkCtl, 0);
        if (vMsgData != null) {
            os.writeArray(vMsgData, 1);
        }
        os.endWrite();
    }
}
