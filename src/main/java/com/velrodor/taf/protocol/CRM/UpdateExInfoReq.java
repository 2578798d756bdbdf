/*
 * Request to change a user's extended profile: token, nested Client, nickname, sex, remark and
 * investment preference under tags 0 to 5. readFrom decodes tag 1 through the static
 * cache_stClientInfo template, and writeTo skips any null field, so a caller can leave a field
 * null to keep it out of the message.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 修改扩展信息
 */
public final class UpdateExInfoReq extends JceStruct {

    public String sToken;

    public Client stClientInfo;

    /**
     * 昵称
     */
    public String sNickName;

    /**
     * 性别
     */
    public String sSex;

    public String sRemark;

    public String sInvestPreference;

    /**
     * The client starts as null while the strings start empty, so a default instance writes tags 0
     * and 2 to 5 but not tag 1.
     */
    public UpdateExInfoReq() {
        this.sToken = "";
        this.stClientInfo = null;
        this.sNickName = "";
        this.sSex = "";
        this.sRemark = "";
        this.sInvestPreference = "";
    }

    @Override
    public void display(StringBuilder display, int indent) {

    }

    @Override
    public void readFrom(JceInput JceIs) {
        JceIs.beginRead();
        this.sToken = JceIs.readString(0, false);
        // readStruct receives the shared static template, and its result is cast to Client.
        this.stClientInfo = (Client) JceIs.readStruct(cache_stClientInfo, 1, false);
        this.sNickName = JceIs.readString(2, false);
        this.sSex = JceIs.readString(3, false);
        this.sRemark = JceIs.readString(4, false);
        this.sInvestPreference = JceIs.readString(5, false);
        // The stream's double-precision setting is saved after all fields are read, so that
        // writeTo can restore it before writing.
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
        if (this.sNickName != null) {
            JceOs.writeString(this.sNickName, 2);
        }
        if (this.sSex != null) {
            JceOs.writeString(this.sSex, 3);
        }
        if (this.sRemark != null) {
            JceOs.writeString(this.sRemark, 4);
        }
        if (this.sInvestPreference != null) {
            JceOs.writeString(this.sInvestPreference, 5);
        }
        JceOs.endWrite();
    }

    public UpdateExInfoReq(String sToken, Client stClientInfo, String sNickName, String sSex, String sRemark, String sInvestPreference) {
        this.sToken = sToken;
        this.stClientInfo = stClientInfo;
        this.sNickName = sNickName;
        this.sSex = sSex;
        this.sRemark = sRemark;
        this.sInvestPreference = sInvestPreference;
    }

    /**
     * One template instance per class, shared by all objects.
     */
    static Client cache_stClientInfo = new Client();
}
