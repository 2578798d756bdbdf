/*
 * Describes the calling client with six strings at tags 0 to 5 and an encode-type int at tag 20,
 * all read with false as the last argument. It is the client struct nested in ClientToken and
 * CommonLoginReq. Strings are written only when non-null, while the int is always written.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 客户端信息
 */
public final class ClientInfo extends JceStruct {

    public String sXua;
    public String sGuid;
    public String sImei;
    public String sClientIP;
    public String oaid;
    public String ua;
    public int encodeType;

    public ClientInfo() {
        sXua = "";
        sGuid = "";
        sImei = "";
        sClientIP = "";
        oaid = "";
        ua = "";
        encodeType = 0;
    }

    /**
     * Takes the fields in tag order; the last argument goes to tag 20, not tag 6.
     */
    public ClientInfo(String sXua, String sGuid, String sImei, String sClientIP, String oaid, String ua, int encodeType) {
        this.sXua = sXua;
        this.sGuid = sGuid;
        this.sImei = sImei;
        this.sClientIP = sClientIP;
        this.oaid = oaid;
        this.ua = ua;
        this.encodeType = encodeType;
    }

    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        sXua = input.readString(0, false);
        sGuid = input.readString(1, false);
        sImei = input.readString(2, false);
        sClientIP = input.readString(3, false);
        oaid = input.readString(4, false);
        ua = input.readString(5, false);
        // This class uses no tags from 6 to 19, so encodeType is read and written at tag 20, and
        // both methods must keep that number.
        encodeType = input.readInt(encodeType, 20, false);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput out) {
        out.setDoublePrecision(_jce_double_precision_);
        if (sXua != null) {
            out.writeString(sXua, 0);
        }
        if (sGuid != null) {
            out.writeString(sGuid, 1);
        }
        if (sImei != null) {
            out.writeString(sImei, 2);
        }
        if (sClientIP != null) {
            out.writeString(sClientIP, 3);
        }
        if (oaid != null) {
            out.writeString(oaid, 4);
        }
        if (ua != null) {
            out.writeString(ua, 5);
        }
        out.writeInt(encodeType, 20);
        out.endWrite();
    }

}
