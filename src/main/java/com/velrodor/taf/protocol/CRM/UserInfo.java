/*
 * Holds one user's account record and converts it to and from tagged JCE binary form through
 * readFrom and writeTo, which use the same tag numbers 0 to 14 in the same ascending order. Nested
 * structs and arrays are decoded using shared static template objects. readFrom stores the
 * precision value returned by endRead, and writeTo passes it back to startWrite, so a record that
 * is read and then rewritten keeps that value.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

// 用户信息
public final class UserInfo extends JceStruct {
    /**
     * Shared by every instance; passed to readArray and readStruct as templates that describe each
     * field's element or struct type.
     */
    static OpenInfo[] cache_stOpenInfo = new OpenInfo[1];
    static ExInfo cache_stExInfo = new ExInfo();
    static Mobile cache_stActiveMobile = new Mobile();
    static Mobile[] cache_stLinkMobile = new Mobile[1];
    static RelationUserInfo[] cache_relationUserList = new RelationUserInfo[1];
    static RegClientInfo cache_sRegClient = new RegClientInfo();

    // 数组字段读取时所用的元素模板
    static {
        cache_stOpenInfo[0] = new OpenInfo();
        cache_stLinkMobile[0] = new Mobile();
        cache_relationUserList[0] = new RelationUserInfo();
    }

    // 用户名
    public String sUserName = "";
    // 用户编号
    public String sUserNo = "";
    // 来源平台
    public String sPlat = "";
    // 注册日期
    public int iRegDate = 0;
    // 注册渠道
    public int iRegChannel = 0;
    // 用户邮箱
    public String sMail = "";
    // 第三方的openID 信息
    public OpenInfo[] stOpenInfo = null;
    // 扩展信息
    public ExInfo stExInfo = null;
    // 用户主要手机号
    public Mobile stActiveMobile = null;
    // 绑定的手机号
    public Mobile[] stLinkMobile = null;
    // 是否主账号
    public int isMainUser = 0;
    // 关联帐号列表
    public RelationUserInfo[] relationUserList = null;
    // 是否登录过
    public int isLogin = 0;
    // 首次登录时间
    public String firstLoginTime = "";
    // 注册时的客户端信息
    public RegClientInfo sRegClient = null;

    public UserInfo() {

    }

    /**
     * Stores every argument as given, with no copying or null checks, so arrays passed in stay
     * shared with the caller and null strings replace the "" defaults.
     */
    public UserInfo(String sUserName, String sUserNo, String sPlat, int iRegDate, int iRegChannel, String sMail, OpenInfo[] stOpenInfo, ExInfo stExInfo, Mobile stActiveMobile, Mobile[] stLinkMobile, int isMainUser, RelationUserInfo[] relationUserList, int isLogin, String firstLoginTime, RegClientInfo sRegClient) {
        this.sUserName = sUserName;
        this.sUserNo = sUserNo;
        this.sPlat = sPlat;
        this.iRegDate = iRegDate;
        this.iRegChannel = iRegChannel;
        this.sMail = sMail;
        this.stOpenInfo = stOpenInfo;
        this.stExInfo = stExInfo;
        this.stActiveMobile = stActiveMobile;
        this.stLinkMobile = stLinkMobile;
        this.isMainUser = isMainUser;
        this.relationUserList = relationUserList;
        this.isLogin = isLogin;
        this.firstLoginTime = firstLoginTime;
        this.sRegClient = sRegClient;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInput _is) {
        // Fields read with true (tags 0, 2, 3 and 4) are among those writeTo always writes; the
        // ints at tags 10 and 12 are also always written but are read with false.
        int tag = 0;

        _is.startRead();
        this.sUserName = _is.readString(tag, true);
        tag = 1;
        this.sUserNo = _is.readString(tag, false);
        tag = 2;
        this.sPlat = _is.readString(tag, true);
        tag = 3;
        // readInt receives the field's current value as its first argument, which is 0 for an
        // instance built with the no-argument constructor.
        this.iRegDate = _is.readInt(this.iRegDate, tag, true);
        tag = 4;
        this.iRegChannel = _is.readInt(this.iRegChannel, tag, true);
        tag = 5;
        this.sMail = _is.readString(tag, false);
        tag = 6;
        // Array and struct fields pass their static template; struct results are cast back to the
        // field type, and tag numbers here must stay aligned with writeTo.
        this.stOpenInfo = _is.readArray(cache_stOpenInfo, tag, false);
        tag = 7;
        this.stExInfo = (ExInfo) _is.readStruct(cache_stExInfo, tag, false);
        tag = 8;
        this.stActiveMobile = (Mobile) _is.readStruct(cache_stActiveMobile, tag, false);
        tag = 9;
        this.stLinkMobile = _is.readArray(cache_stLinkMobile, tag, false);
        tag = 10;
        this.isMainUser = _is.readInt(this.isMainUser, tag, false);
        tag = 11;
        this.relationUserList = _is.readArray(cache_relationUserList, tag, false);
        tag = 12;
        this.isLogin = _is.readInt(this.isLogin, tag, false);
        tag = 13;
        this.firstLoginTime = _is.readString(tag, false);
        tag = 14;
        this.sRegClient = (RegClientInfo) _is.readStruct(cache_sRegClient, tag, false);
        this._jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.startWrite(this._jce_double_precision_);
        _os.writeString(this.sUserName, 0);
        // Object fields read as optional are written only when non-null, so a null leaves the tag
        // out; sUserName and sPlat at tags 0 and 2 have no such guard and reach writeString even
        // when null.
        if (this.sUserNo != null) {
            _os.writeString(this.sUserNo, 1);
        }

        _os.writeString(this.sPlat, 2);
        _os.writeInt(this.iRegDate, 3);
        _os.writeInt(this.iRegChannel, 4);
        if (this.sMail != null) {
            _os.writeString(this.sMail, 5);
        }

        if (this.stOpenInfo != null) {
            _os.writeArray(this.stOpenInfo, 6);
        }

        if (this.stExInfo != null) {
            _os.writeStruct(this.stExInfo, 7);
        }

        if (this.stActiveMobile != null) {
            _os.writeStruct(this.stActiveMobile, 8);
        }

        if (this.stLinkMobile != null) {
            _os.writeArray(this.stLinkMobile, 9);
        }

        // Int fields cannot be null and are always written, including isMainUser and isLogin,
        // which readFrom treats as optional.
        _os.writeInt(this.isMainUser, 10);
        if (this.relationUserList != null) {
            _os.writeArray(this.relationUserList, 11);
        }

        _os.writeInt(this.isLogin, 12);
        if (this.firstLoginTime != null) {
            _os.writeString(this.firstLoginTime, 13);
        }

        if (this.sRegClient != null) {
            _os.writeStruct(this.sRegClient, 14);
        }
        // endWrite closes the block opened by startWrite, so every field write must sit between
        // the two calls.
        _os.endWrite();
    }
}
