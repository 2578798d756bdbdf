/*
 * Carries a request to bind a third-party account: platform, union ID and user name at tags 0 to
 * 2, optional extended user info and client details at tags 3 and 4, and an open ID at tag 5. The
 * first three are read with true as the last argument and written without a null check. The rest
 * are read with false and written only when non-null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 绑定账号请求流
 */
public final class BindUserReq extends JceStruct {
    public String sThirdPlat;
    public String sUnionId;
    public String sUserName;
    public ExtUserInfo stExUserInfo;
    public Client stClientInfo;

    public String sOpenId;

    /**
     * Prototype instances given to readStruct for tags 3 and 4.
     */
    static ExtUserInfo cache_stExUserInfo;
    static Client cache_stClientInfo;
    static {
        cache_stExUserInfo = new ExtUserInfo();
        cache_stClientInfo = new Client();
    }

    public BindUserReq() {
        sThirdPlat = "";
        sUnionId = "";
        sUserName = "";
        stExUserInfo = null;
        stClientInfo = null;
        sOpenId = "";
    }

    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        sThirdPlat = input.readString(0, true);
        sUnionId = input.readString(1, true);
        sUserName = input.readString(2, true);
        stExUserInfo = (ExtUserInfo) input.readStruct(cache_stExUserInfo, 3, false);
        stClientInfo = (Client) input.readStruct(cache_stClientInfo, 4, false);
        sOpenId = input.readString(5, false);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput out) {
        out.setDoublePrecision(_jce_double_precision_);
        // Tags 0 to 2 are written unguarded, so these three strings should be non-null when
        // writeTo runs; the default constructor sets them to empty strings.
        out.writeString(sThirdPlat, 0);
        out.writeString(sUnionId, 1);
        out.writeString(sUserName, 2);
        if (stExUserInfo != null) {
            out.writeStruct(stExUserInfo, 3);
        }
        if (stClientInfo != null) {
            out.writeStruct(stClientInfo, 4);
        }
        if (sOpenId != null) {
            out.writeString(sOpenId, 5);
        }
        out.endWrite();
    }

    public BindUserReq(String sThirdPlat, String sUnionId, String sUserName, ExtUserInfo stExUserInfo, Client stClientInfo, String sOpenId) {
        this.sThirdPlat = sThirdPlat;
        this.sUnionId = sUnionId;
        this.sUserName = sUserName;
        this.stExUserInfo = stExUserInfo;
        this.stClientInfo = stClientInfo;
        this.sOpenId = sOpenId;
    }

}
