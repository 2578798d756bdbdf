/*
 * Encodes and decodes a flat record of ten optional strings for a user's extended profile. writeTo
 * emits each string under its tag only when it is non-null, and readFrom reads every tag with the
 * flag false, so any subset of the fields may be present. The no-argument constructor starts every
 * field as an empty string, which writeTo does write, unlike null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 用户扩展信息
 *
 */
public final class ExInfo extends JceStruct {
    public String sNickName;

    public String sSex;

    public String sStockAge;

    public String sProvince;

    public String sCity;

    public String sHeadPicUrl;

    public String sInvestType;

    public String sRemkark;

    public String wxNickName;

    public String wxHeadPicUrl;

    public ExInfo() {
        this.sNickName = "";
        this.sSex = "";
        this.sStockAge = "";
        this.sProvince = "";
        this.sCity = "";
        this.sHeadPicUrl = "";
        this.sInvestType = "";
        this.sRemkark = "";
        this.wxNickName = "";
        this.wxHeadPicUrl = "";
    }

    @Override
    public void display(StringBuilder builder, int level) {}

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(this._jce_double_precision_);
        if (this.sNickName != null) {
            _os.writeString(this.sNickName, 0);
        }
        if (this.sSex != null) {
            _os.writeString(this.sSex, 1);
        }
        if (this.sStockAge != null) {
            _os.writeString(this.sStockAge, 2);
        }
        if (this.sProvince != null) {
            _os.writeString(this.sProvince, 3);
        }
        if (this.sCity != null) {
            _os.writeString(this.sCity, 4);
        }
        if (this.sHeadPicUrl != null) {
            _os.writeString(this.sHeadPicUrl, 5);
        }
        if (this.sInvestType != null) {
            _os.writeString(this.sInvestType, 6);
        }
        if (this.sRemkark != null) {
            _os.writeString(this.sRemkark, 7);
        }
        // Tags jump from 7 to 12 here: tags 8 to 11 are neither written nor read by this class, so
        // the two wx fields sit under tags 12 and 13.
        if (this.wxNickName != null) {
            _os.writeString(this.wxNickName, 12);
        }
        if (this.wxHeadPicUrl != null) {
            _os.writeString(this.wxHeadPicUrl, 13);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        this.sNickName = _is.readString(0, false);
        this.sSex = _is.readString(1, false);
        this.sStockAge = _is.readString(2, false);
        this.sProvince = _is.readString(3, false);
        this.sCity = _is.readString(4, false);
        this.sHeadPicUrl = _is.readString(5, false);
        this.sInvestType = _is.readString(6, false);
        this.sRemkark = _is.readString(7, false);
        // readFrom uses the same 12 and 13 tags as writeTo; a tag changed in one method must be
        // changed in the other, or the field is written under one number and looked for under
        // another.
        this.wxNickName = _is.readString(12, false);
        this.wxHeadPicUrl = _is.readString(13, false);
        this._jce_double_precision_ = _is.endRead();
    }

    public ExInfo(String sNickName, String sSex, String sStockAge, String sProvince, String sCity, String sHeadPicUrl, String sInvestType, String sRemkark, String wxNickName, String wxHeadPicUrl) {
        this.sNickName = sNickName;
        this.sSex = sSex;
        this.sStockAge = sStockAge;
        this.sProvince = sProvince;
        this.sCity = sCity;
        this.sHeadPicUrl = sHeadPicUrl;
        this.sInvestType = sInvestType;
        this.sRemkark = sRemkark;
        this.wxNickName = wxNickName;
        this.wxHeadPicUrl = wxHeadPicUrl;
    }
}
