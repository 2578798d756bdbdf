/*
 * Carries a result code, a message and an optional UserInfo struct in Jce form, at tags 0, 1 and
 * 2. readFrom and writeTo must keep the same tag for each field, so that an object written by one
 * side can be read back by the other.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserInfoRsp extends JceStruct {
    /**
     * Static template passed to readStruct for tag 2, so one instance is shared by every
     * GetUserInfoRsp; the result is cast back to UserInfo.
     */
    static UserInfo cache_stUserInfo = new UserInfo();
    public int iRet = 0;
    public String sMsg = "";
    public UserInfo stUserInfo = null;

    public GetUserInfoRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        // Tags 0 and 1 are read with the flag true and written with no null check, unlike tag 2,
        // which writeTo skips when null.
        this.iRet = jceInputStream.readInt(this.iRet, 0, true);
        this.sMsg = jceInputStream.readString(1, true);
        this.stUserInfo = (UserInfo) jceInputStream.readStruct(cache_stUserInfo, 2, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeInt(this.iRet, 0);
        jceOutputStream.writeString(this.sMsg, 1);
        if (this.stUserInfo != null) {
            jceOutputStream.writeStruct(this.stUserInfo, 2);
        }
        jceOutputStream.finishWrite();
    }

    public GetUserInfoRsp(int iRet, String sMsg, UserInfo stUserInfo) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.stUserInfo = stUserInfo;
    }
}
