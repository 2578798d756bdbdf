/*
 * Avatar update request: token, nested Client, raw image bytes and image format under tags 0 to 3.
 * The byte array and the nested client default to null and are written only when set, so a caller
 * must assign stContent for tag 2 to be sent.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 修改头像
 */
public final class UpdateHeadUrlReq extends JceStruct {

    public String sToken;

    public Client stClientInfo;

    /**
     * 头像二进制信息
     */
    public byte[] stContent;

    /**
     * 图片格式
     */
    public String sImageType;

    public UpdateHeadUrlReq() {
        this.sToken = "";
        this.stClientInfo = null;
        this.stContent = null;
        this.sImageType = "";
    }

    @Override
    public void display(StringBuilder display, int indent) {

    }

    @Override
    public void readFrom(JceInput JceIs) {
        JceIs.beginRead();
        this.sToken = JceIs.readString(0, false);
        this.stClientInfo = (Client) JceIs.readStruct(cache_stClientInfo, 1, false);
        // readBytes gets the static one-byte cache_stContent array as its template argument, the
        // same way readStruct gets cache_stClientInfo.
        this.stContent = JceIs.readBytes(cache_stContent, 2, false);
        this.sImageType = JceIs.readString(3, false);
        _jce_double_precision_ = JceIs.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput JceOs) {
        JceOs.setDoublePrecision(_jce_double_precision_);
        if (this.sToken != null) {
            JceOs.writeString(this.sToken, 0);
        }
        if (this.stClientInfo != null) {
            JceOs.writeStruct(this.stClientInfo, 1);
        }
        if (this.stContent != null) {
            JceOs.writeBytes(this.stContent, 2);
        }
        if (this.sImageType != null) {
            JceOs.writeString(this.sImageType, 3);
        }
        JceOs.endWrite();
    }

    public UpdateHeadUrlReq(String sToken, Client stClientInfo, byte[] stContent, String sImageType) {
        this.sToken = sToken;
        this.stClientInfo = stClientInfo;
        // The array reference is stored as passed, so later changes to the caller's array show up
        // in what writeTo sends.
        this.stContent = stContent;
        this.sImageType = sImageType;
    }

    static Client cache_stClientInfo = new Client();

    /**
     * Static templates shared by all instances and used only as arguments in readFrom.
     */
    static byte[] cache_stContent = new byte[1];
}
