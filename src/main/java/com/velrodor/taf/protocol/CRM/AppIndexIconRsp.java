/*
 * Holds the reply to a request for the app home-page icons: a result code, a message and an
 * optional array of IconInfo, stored as tagged fields 0 to 2. readFrom and writeTo use the same
 * tag numbers, so a change to one must be made in the other too.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * app 首页图标返回流
 */
public final class AppIndexIconRsp extends JceStruct {

    public int iRet;
    public String sMsg;
    public IconInfo[] stIconInfo;

    /**
     * A one-element IconInfo array, built once and handed to readArray as the template for
     * decoding tag 2.
     */
    static IconInfo[] cache_stIconInfo;
    static {
        cache_stIconInfo = new IconInfo[1];
        IconInfo object = new IconInfo();
        cache_stIconInfo[0] = object;
    }

    public AppIndexIconRsp() {
        iRet = 0;
        sMsg = "";
        stIconInfo = null;
    }

    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        iRet = input.readInt(iRet, 0, true);
        sMsg = input.readString(1, true);
        stIconInfo = input.readArray(cache_stIconInfo, 2, false);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput out) {
        out.setDoublePrecision(_jce_double_precision_);
        out.writeInt(iRet, 0);
        out.writeString(sMsg, 1);
        if (stIconInfo != null) {
            out.writeArray(stIconInfo, 2);
        }
        out.endWrite();
    }

    public AppIndexIconRsp(int iRet, String sMsg, IconInfo[] stIconInfo) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.stIconInfo = stIconInfo;
    }

}
