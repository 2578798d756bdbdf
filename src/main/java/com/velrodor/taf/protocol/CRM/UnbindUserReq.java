/*
 * Unbind request for a third-party platform, with platform, union id and user name as required
 * tags 0 to 2 and an optional open id at tag 3.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 解绑
 */
public final class UnbindUserReq extends JceStruct {

    /**
     * 第三方平台
     */
    public String sThirdPlat;

    /**
     * 解绑支持必填
     */
    public String sUnionId;

    /**
     * 解绑支持必填
     */
    public String sUserName;

    public String sOpenId;

    public UnbindUserReq() {
        this.sThirdPlat = "";
        this.sUnionId = "";
        this.sUserName = "";
        this.sOpenId = "";
    }

    @Override
    public void display(StringBuilder display, int indent) {

    }

    @Override
    public void readFrom(JceInput JceIs) {
        JceIs.beginRead();
        // The true flag marks tags 0 to 2 as required on read; only sOpenId at tag 3 is read as
        // optional.
        this.sThirdPlat = JceIs.readString(0, true);
        this.sUnionId = JceIs.readString(1, true);
        this.sUserName = JceIs.readString(2, true);
        this.sOpenId = JceIs.readString(3, false);
        _jce_double_precision_ = JceIs.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput JceOs) {
        JceOs.setDoublePrecision(_jce_double_precision_);
        // Unlike sOpenId, the first three strings are written with no null check, in line with
        // their required status on read; the no-arg constructor sets them to empty strings.
        JceOs.writeString(this.sThirdPlat, 0);
        JceOs.writeString(this.sUnionId, 1);
        JceOs.writeString(this.sUserName, 2);
        if (this.sOpenId != null) {
            JceOs.writeString(this.sOpenId, 3);
        }
        JceOs.endWrite();
    }

    public UnbindUserReq(String sThirdPlat, String sUnionId, String sUserName, String sOpenId) {
        this.sThirdPlat = sThirdPlat;
        this.sUnionId = sUnionId;
        this.sUserName = sUserName;
        this.sOpenId = sOpenId;
    }

}
