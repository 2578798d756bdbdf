package com.velrodor.taf.wup;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * One WUP packet on a socket or in an HTTP body: the call (servant and function) with its id, and
 * the payload in {@link #sBuffer}, which {@link #cPacketType} tells how to unpack (103 compressed,
 * 101 encoded, others plain).
 */
public class BasePacket extends JceStruct {
    public byte cPacketType = 0;
    public int iRequestId = 0;
    public String sServantName = "";
    public String sFuncName = "";
    public byte[] sBuffer = null;

    static byte[] cache_sBuffer = new byte[1];

    public BasePacket() {
    }

    @Override
    public void readFrom(JceInput is) {
        is.startRead();
        cPacketType = is.readByte(cPacketType, 2, false);
        iRequestId = is.readInt(iRequestId, 4, true);
        sServantName = is.readString(5, true);
        sFuncName = is.readString(6, true);
        sBuffer = is.readBytes(cache_sBuffer, 7, true);
        _jce_double_precision_ = is.endRead();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeByte(cPacketType, 2);
        os.writeInt(iRequestId, 4);
        os.writeString(sServantName, 5);
        os.writeString(sFuncName, 6);
        os.writeBytes(sBuffer, 7);
        os.endWrite();
    }
}
