/*
 * Struct for one pushed message: an int id, a type byte, an opaque byte payload at tag 2, a user
 * type, a long id and a feedback byte. It is the element type of the PushRsp message array, and it
 * implements Serializable.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.io.Serializable;

public final class PushData extends JceStruct implements Serializable {
    /**
     * This is a static field, so it is shared by all instances and is not part of Java
     * serialization of an instance.
     */
    static byte[] cache_vData = new byte[]{0};

    public int iMsgId = 0;
    public byte cMsgType = (byte) 0;
    public byte[] vData = null;
    public int iUserType = 0;
    public long lMCMsgID = 0L;
    public byte bNeedFeedBack = (byte) 0;

    public PushData() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iMsgId = is.readInt(iMsgId, 0, false);
        cMsgType = is.readByte(cMsgType, 1, false);
        vData = is.readBytes(cache_vData, 2, false);
        iUserType = is.readInt(iUserType, 3, false);
        lMCMsgID = is.readLong(lMCMsgID, 4, false);
        bNeedFeedBack = is.readByte(bNeedFeedBack, 5, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iMsgId, 0);
        os.writeByte(cMsgType, 1);
        // Only the payload is null-checked; every numeric field is always written, even when 0.
        if (vData != null) {
            os.writeBytes(vData, 2);
        }
        os.writeInt(iUserType, 3);
        os.writeLong(lMCMsgID, 4);
        os.writeByte(bNeedFeedBack, 5);
        os.endWrite();
    }
}
