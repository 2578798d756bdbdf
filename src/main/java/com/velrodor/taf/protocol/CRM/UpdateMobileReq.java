/*
 * Request to replace a mobile number using codes sent to both the old and the new number: token,
 * nested Client, old code and its id, new number, new code and its id under tags 0 to 6. readFrom
 * and writeTo walk the same tag order, the nested Client is decoded through the static
 * cache_stClientInfo template, and any null field is skipped on write.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 更换手机号码 请求
 */
public final class UpdateMobileReq extends JceStruct {

    public String sToken;

    public Client stClientInfo;

    /**
     * 旧手机号收到验证码
     */
    public String sOldCode;

    public String sOldCodeID;

    public String sNewMobile;

    /**
     * 新手机号收到验证码
     */
    public String sNewCode;

    public String sNewCodeID;

    /**
     * All strings start empty and the client null, so a default request writes tags 0 and 2 to 6.
     */
    public UpdateMobileReq() {
        this.sToken = "";
        this.stClientInfo = null;
        this.sOldCode = "";
        this.sOldCodeID = "";
        this.sNewMobile = "";
        this.sNewCode = "";
        this.sNewCodeID = "";
    }

    @Override
    public void display(StringBuilder display, int indent) {

    }

    @Override
    public void readFrom(JceInput JceIs) {
        JceIs.beginRead();
        this.sToken = JceIs.readString(0, false);
        // Tag 1 goes through readStruct with the shared static template; the other six tags are
        // plain strings.
        this.stClientInfo = (Client) JceIs.readStruct(cache_stClientInfo, 1, false);
        this.sOldCode = JceIs.readString(2, false);
        this.sOldCodeID = JceIs.readString(3, false);
        this.sNewMobile = JceIs.readString(4, false);
        this.sNewCode = JceIs.readString(5, false);
        this.sNewCodeID = JceIs.readString(6, false);
        // Saving precision after the last read lets writeTo reapply it before its first write.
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
        // The old code and its id are written independently, so setting only one of them to null
        // sends just one of tags 2 and 3.
        if (this.sOldCode != null) {
            JceOs.writeString(this.sOldCode, 2);
        }
        if (this.sOldCodeID != null) {
            JceOs.writeString(this.sOldCodeID, 3);
        }
        if (this.sNewMobile != null) {
            JceOs.writeString(this.sNewMobile, 4);
        }
        if (this.sNewCode != null) {
            JceOs.writeString(this.sNewCode, 5);
        }
        if (this.sNewCodeID != null) {
            JceOs.writeString(this.sNewCodeID, 6);
        }
        JceOs.endWrite();
    }

    public UpdateMobileReq(String sToken, Client stClientInfo, String sOldCode, String sOldCodeID, String sNewMobile, String sNewCode, String sNewCodeID) {
        this.sToken = sToken;
        this.stClientInfo = stClientInfo;
        this.sOldCode = sOldCode;
        this.sOldCodeID = sOldCodeID;
        this.sNewMobile = sNewMobile;
        this.sNewCode = sNewCode;
        this.sNewCodeID = sNewCodeID;
    }

    /**
     * Created once and shared by all instances as the readStruct template in readFrom.
     */
    static Client cache_stClientInfo = new Client();
}
