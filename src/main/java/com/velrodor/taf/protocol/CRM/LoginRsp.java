/*
 * Login response holding a result code and message, optional UserInfo and RightInfo structs, two
 * token strings, three long values, a first-login flag, an extra string and a login type, at tags
 * 0 to 9, 11 and 12. No field uses tag 10: readFrom and writeTo both jump from 9 to 11, so a field
 * added there must go into both with the same tag. Tags 0 and 1 are read with the flag true and
 * written without null checks.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class LoginRsp extends JceStruct {
    /**
     * Static templates for tags 2 and 3, shared by every instance and cast back to their types
     * after readStruct.
     */
    static UserInfo cache_stUserInfo = new UserInfo();
    static RightInfo cache_stRightInfo = new RightInfo();
    public int iRet = 0;
    public String sMsg = "";
    public UserInfo stUserInfo = null;
    public RightInfo stRightInfo = null;
    public String sToken = "";
    public String sRefreshToken = "";
    public long lSysTime = 0;
    public long lTokenExpire = 0;
    public long lRefreshTokenExpire = 0;
    /**
     * Unlike the other primitives this starts true, so a LoginRsp built with the no-arg
     * constructor and then written sends true at tag 9.
     */
    public boolean bFirstLogin = true;
    public String sExt = "";
    public int loginType = 0;

    public LoginRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeInt(this.iRet, 0);
        // sMsg gets no null check, which matches its read with the flag true.
        jceOutputStream.writeString(this.sMsg, 1);
        if (this.stUserInfo != null) {
            jceOutputStream.writeStruct(this.stUserInfo, 2);
        }
        if (this.stRightInfo != null) {
            jceOutputStream.writeStruct(this.stRightInfo, 3);
        }
        if (this.sToken != null) {
            jceOutputStream.writeString(this.sToken, 4);
        }
        if (this.sRefreshToken != null) {
            jceOutputStream.writeString(this.sRefreshToken, 5);
        }
        // The three longs and the boolean are primitives and are always written, so a zero
        // lSysTime still appears in the output.
        jceOutputStream.writeLong(this.lSysTime, 6);
        jceOutputStream.writeLong(this.lTokenExpire, 7);
        jceOutputStream.writeLong(this.lRefreshTokenExpire, 8);
        jceOutputStream.writeBoolean(this.bFirstLogin, 9);
        if (this.sExt != null) {
            jceOutputStream.writeString(this.sExt, 11);
        }
        jceOutputStream.writeInt(this.loginType, 12);
        jceOutputStream.finishWrite();
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.iRet = jceInputStream.readInt(this.iRet, 0, true);
        this.sMsg = jceInputStream.readString(1, true);
        this.stUserInfo = (UserInfo) jceInputStream.readStruct(cache_stUserInfo, 2, false);
        this.stRightInfo = (RightInfo) jceInputStream.readStruct(cache_stRightInfo, 3, false);
        this.sToken = jceInputStream.readString(4, false);
        this.sRefreshToken = jceInputStream.readString(5, false);
        // Each long passes its current value as the first argument, which is 0 for a fresh object;
        // for bFirstLogin the value passed is true.
        this.lSysTime = jceInputStream.readLong(this.lSysTime, 6, false);
        this.lTokenExpire = jceInputStream.readLong(this.lTokenExpire, 7, false);
        this.lRefreshTokenExpire = jceInputStream.readLong(this.lRefreshTokenExpire, 8, false);
        this.bFirstLogin = jceInputStream.readBoolean(this.bFirstLogin, 9, false);
        this.sExt = jceInputStream.readString(11, false);
        this.loginType = jceInputStream.readInt(this.loginType, 12, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    /**
     * Twelve arguments in tag order, where sExt maps to tag 11 and loginType to tag 12.
     */
    public LoginRsp(int iRet, String sMsg, UserInfo stUserInfo, RightInfo stRightInfo, String sToken, String sRefreshToken, long lSysTime, long lTokenExpire, long lRefreshTokenExpire, boolean bFirstLogin, String sExt, int loginType) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.stUserInfo = stUserInfo;
        this.stRightInfo = stRightInfo;
        this.sToken = sToken;
        this.sRefreshToken = sRefreshToken;
        this.lSysTime = lSysTime;
        this.lTokenExpire = lTokenExpire;
        this.lRefreshTokenExpire = lRefreshTokenExpire;
        this.bFirstLogin = bFirstLogin;
        this.sExt = sExt;
        this.loginType = loginType;
    }
}
