/*
 * Encodes and decodes a user profile record of seven optional strings and an int stSex under tags
 * 0 to 7. writeTo skips null strings but always writes stSex under tag 1, since a primitive int
 * cannot be null, and readFrom reads every tag with the flag false. The layout matches ExInfo for
 * tags 0 to 7 except that tag 1 holds an int here rather than a string, and there are no tags 12
 * or 13.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ExtUserInfo extends JceStruct {
    static int cache_stSex;

    public String sNickName;

    public int stSex;

    public String sStockAge;

    public String sProvince;

    public String sCity;

    public String sHeadPicUrl;

    public String sInvestType;

    public String sRemark;

    /**
     * Strings start empty rather than null, so a freshly built record writes all eight tags.
     */
    public ExtUserInfo() {
        this.sNickName = "";
        this.stSex = 0;
        this.sStockAge = "";
        this.sProvince = "";
        this.sCity = "";
        this.sHeadPicUrl = "";
        this.sInvestType = "";
        this.sRemark = "";
    }

    @Override
    public void display(StringBuilder builder, int level) {}

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(this._jce_double_precision_);
        if (this.sNickName != null) {
            _os.writeString(this.sNickName, 0);
        }
        _os.writeInt(this.stSex, 1);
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
        if (this.sRemark != null) {
            _os.writeString(this.sRemark, 7);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        this.sNickName = _is.readString(0, false);
        // The current stSex, 0 after the no-argument constructor, is handed to readInt along with
        // tag 1.
        this.stSex = _is.readInt(this.stSex, 1, false);
        this.sStockAge = _is.readString(2, false);
        this.sProvince = _is.readString(3, false);
        this.sCity = _is.readString(4, false);
        this.sHeadPicUrl = _is.readString(5, false);
        this.sInvestType = _is.readString(6, false);
        this.sRemark = _is.readString(7, false);
        // Storing what endRead returns keeps it for the next writeTo, which passes it to
        // beginWrite.
        this._jce_double_precision_ = _is.endRead();
    }

    public ExtUserInfo(String sNickName, int stSex, String sStockAge, String sProvince, String sCity, String sHeadPicUrl, String sInvestType, String sRemark) {
        this.sNickName = sNickName;
        this.stSex = stSex;
        this.sStockAge = sStockAge;
        this.sProvince = sProvince;
        this.sCity = sCity;
        this.sHeadPicUrl = sHeadPicUrl;
        this.sInvestType = sInvestType;
        this.sRemark = sRemark;
    }
}
