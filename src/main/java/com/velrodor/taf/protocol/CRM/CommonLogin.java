/*
 * Holds plain login credentials: password, user name, mobile, email and an extra password string
 * at tags 0 to 4. Every field is read with false as the last argument and written only when
 * non-null. A caller can fill just the fields that a login uses and leave the rest null to omit
 * them.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 普通登录结构
 */
public final class CommonLogin extends JceStruct {

    public String sPassWord;        //  密码
    public String sUserName;        //  用户名
    public String sMobile;          //  手机
    public String sEMail;           //  邮箱
    /**
     * Sits at tag 4, after the email, and is carried like the other strings with no handling of
     * its own.
     */
    public String sEnPassWord;

    public CommonLogin() {
        sPassWord = "";
        sUserName = "";
        sMobile = "";
        sEMail = "";
        sEnPassWord = "";
    }

    /**
     * Parameters follow tag order, so the password comes before the user name.
     */
    public CommonLogin(String sPassWord, String sUserName, String sMobile, String sEMail, String sEnPassWord) {
        this.sPassWord = sPassWord;
        this.sUserName = sUserName;
        this.sMobile = sMobile;
        this.sEMail = sEMail;
        this.sEnPassWord = sEnPassWord;
    }

    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        sPassWord = input.readString(0, false);
        sUserName = input.readString(1, false);
        sMobile = input.readString(2, false);
        sEMail = input.readString(3, false);
        sEnPassWord = input.readString(4, false);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput out) {
        out.setDoublePrecision(_jce_double_precision_);
        if (sPassWord != null) {
            out.writeString(sPassWord, 0);
        }
        if (sUserName != null) {
            out.writeString(sUserName, 1);
        }
        if (sMobile != null) {
            out.writeString(sMobile, 2);
        }
        if (sEMail != null) {
            out.writeString(sEMail, 3);
        }
        if (sEnPassWord != null) {
            out.writeString(sEnPassWord, 4);
        }
        out.endWrite();
    }
}
