/*
 * Login request with a header struct, a short, two byte arrays, an int and a string at tags 0 to
 * 5. readFrom decodes them in tag order, using static one-byte samples for the byte arrays.
 * writeTo always writes the short and the int and skips the header, the byte arrays and the string
 * when null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HUserLoginReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * Static one-byte samples passed to readBytes for tags 2 and 3. vUserId and vToken themselves
     * start null and are written only once assigned.
     */
    static byte[] cache_vUserId = new byte[]{0};
    static byte[] cache_vToken = new byte[]{0};

    public HeaderInfo stHeader = null;
    public short shtEncryptType = (short) 0;
    public byte[] vUserId = null;
    public byte[] vToken = null;
    public int eAuthType = 0;
    public String sCltTime = "";

    public HUserLoginReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        shtEncryptType = is.readShort(shtEncryptType, 1, false);
        vUserId = is.readBytes(cache_vUserId, 2, false);
        vToken = is.readBytes(cache_vToken, 3, false);
        eAuthType = is.readInt(eAuthType, 4, false);
        sCltTime = is.readString(5, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        // The short at tag 1 is written even when the header before it is null, so tag 1 appears
        // in every output.
        os.writeShort(shtEncryptType, 1);
        if (vUserId != null) {
            os.writeBytes(vUserId, 2);
        }
        if (vToken != null) {
            os.writeBytes(vToken, 3);
        }
        os.writeInt(eAuthType, 4);
        if (sCltTime != null) {
            os.writeString(sCltTime, 5);
        }
        os.endWrite();
    }
}
