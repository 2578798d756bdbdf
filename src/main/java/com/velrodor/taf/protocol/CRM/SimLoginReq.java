/*
 * Login request built from an access token, two nested client structs, a client type, a
 * registration channel and an encrypted password, under tags 0 to 5. readFrom decodes the nested
 * ClientInfo and RegClientInfo by handing readStruct the static cache_ instances, and writeTo
 * emits each nested struct only when it is non-null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 精简登录
 */
public final class SimLoginReq extends JceStruct {

    /**
     * 登录token
     */
    public String sAccessToken;

    /**
     * 客户端信息
     */
    public ClientInfo stClient;

    /**
     * 登陆的App类型
     */
    public int stClientType;

    /**
     * 注册渠道：用户从什么渠道登陆
     */
    public int iRegChannel;

    /**
     * 账号加密后的密码
     */
    public String sEnPassWord;

    /**
     * 注册的App类型
     */
    public RegClientInfo sRegClient;

    /**
     * Unlike the strings, both nested structs start as null, so a default-built request writes
     * neither tag 1 nor tag 5.
     */
    public SimLoginReq() {
        this.sAccessToken = "";
        this.stClient = null;
        this.stClientType = 0;
        this.iRegChannel = 0;
        this.sEnPassWord = "";
        this.sRegClient = null;
    }

    @Override
    public void display(StringBuilder display, int indent) {

    }

    @Override
    public void readFrom(JceInput JceIs) {
        JceIs.beginRead();
        this.sAccessToken = JceIs.readString(0, false);
        // The static cache_stClient object, shared by every SimLoginReq, is given to readStruct as
        // the template for tag 1, and the result is cast back to ClientInfo.
        this.stClient = (ClientInfo) JceIs.readStruct(cache_stClient, 1, false);
        this.stClientType = JceIs.readInt(this.stClientType, 2, false);
        this.iRegChannel = JceIs.readInt(this.iRegChannel, 3, false);
        this.sEnPassWord = JceIs.readString(4, false);
        this.sRegClient = (RegClientInfo) JceIs.readStruct(cache_sRegClient, 5, false);
        _jce_double_precision_ = JceIs.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput JceOs) {
        JceOs.setDoublePrecision(_jce_double_precision_);
        if (this.sAccessToken != null) {
            JceOs.writeString(this.sAccessToken, 0);
        }
        if (this.stClient != null) {
            JceOs.writeStruct(this.stClient, 1);
        }
        // The two ints are always written, so tags 2 and 3 are present even when their values are
        // 0.
        JceOs.writeInt(this.stClientType, 2);
        JceOs.writeInt(this.iRegChannel, 3);
        if (this.sEnPassWord != null) {
            JceOs.writeString(this.sEnPassWord, 4);
        }

        if (this.sRegClient != null) {
            JceOs.writeStruct(this.sRegClient, 5);
        }
        JceOs.endWrite();
    }

    public SimLoginReq(String sAccessToken, ClientInfo stClient, int stClientType, int iRegChannel,
                       String sEnPassWord, RegClientInfo sRegClient) {
        this.sAccessToken = sAccessToken;
        this.stClient = stClient;
        this.stClientType = stClientType;
        this.iRegChannel = iRegChannel;
        this.sEnPassWord = sEnPassWord;
        this.sRegClient = sRegClient;
    }

    /**
     * Static templates created once at class load and passed to readStruct in readFrom.
     */
    static ClientInfo cache_stClient = new ClientInfo();

    static int cache_stClientType = 0;

    static RegClientInfo cache_sRegClient = new RegClientInfo();
}
