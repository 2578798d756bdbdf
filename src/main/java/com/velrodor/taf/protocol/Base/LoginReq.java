/*
 * Request body for the login call in BaseAgent: a login version byte, the device BaseInfo, a
 * reason string and extra bytes, under tags 0 to 3.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class LoginReq extends JceStruct {
    /**
     * Static templates for the nested struct and the byte array, shared by all instances.
     */
    static BaseInfo cache_stBaseInfo = new BaseInfo();
    static byte[] cache_vExtData = new byte[]{0};

    public byte cLoginVer = (byte) 0;
    public BaseInfo stBaseInfo = null;
    public String sReason = "";
    public byte[] vExtData = null;

    public LoginReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        cLoginVer = is.readByte(cLoginVer, 0, false);
        // The cast requires readStruct to return a BaseInfo; any other type throws
        // ClassCastException here.
        stBaseInfo = (BaseInfo) is.readStruct(cache_stBaseInfo, 1, false);
        sReason = is.readString(2, false);
        vExtData = is.readBytes(cache_vExtData, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // cLoginVer is always sent as a byte, 0 if it was never set.
        os.writeByte(cLoginVer, 0);
        if (stBaseInfo != null) {
            os.writeStruct(stBaseInfo, 1);
        }
        if (sReason != null) {
            os.writeString(sReason, 2);
        }
        if (vExtData != null) {
            os.writeBytes(vExtData, 3);
        }
        os.endWrite();
    }
}
