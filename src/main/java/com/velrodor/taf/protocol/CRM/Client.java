/*
 * Describes the calling client with four strings at tags 0 to 3 and an encode-type int at tag 4,
 * all read with false as the last argument. Strings are written only when non-null and the int is
 * always written. This is the client struct nested at tag 1 of BindMobileReq and at tag 4 of
 * BindUserReq.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 客户端信息
 */
public final class Client extends JceStruct {

    public String sXUA;
    public String sIMEI;
    public String sGUID;
    public String sClientIP;
    public int encodeType;

    public Client() {
        // Strings default to empty rather than null, so a fresh instance writes all five tags.
        sXUA = "";
        sIMEI = "";
        sGUID = "";
        sClientIP = "";
        encodeType = 0;
    }

    public Client(String sXUA, String sIMEI, String sGUID, String sClientIP, int encodeType) {
        this.sXUA = sXUA;
        this.sIMEI = sIMEI;
        this.sGUID = sGUID;
        this.sClientIP = sClientIP;
        this.encodeType = encodeType;
    }

    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        sXUA = input.readString(0, false);
        sIMEI = input.readString(1, false);
        sGUID = input.readString(2, false);
        sClientIP = input.readString(3, false);
        // encodeType is at tag 4 here but at tag 20 in ClientInfo, so the two structs are not
        // interchangeable on the wire.
        encodeType = input.readInt(encodeType, 4, false);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput out) {
        out.setDoublePrecision(_jce_double_precision_);
        if (sXUA != null) {
            out.writeString(sXUA, 0);
        }
        if (sIMEI != null) {
            out.writeString(sIMEI, 1);
        }
        if (sGUID != null) {
            out.writeString(sGUID, 2);
        }
        if (sClientIP != null) {
            out.writeString(sClientIP, 3);
        }
        out.writeInt(encodeType, 4);
        out.endWrite();
    }

}
