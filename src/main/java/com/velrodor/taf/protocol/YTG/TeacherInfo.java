package com.velrodor.taf.protocol.YTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Teacher record. Tags 0 to 7 follow declaration order and must stay identical in readFrom and
 * writeTo. The tag, not the Java name, identifies a field on the wire, so sPlatfrom keeps its
 * spelling only in code.
 */
public final class TeacherInfo extends JceStruct {
    public int iId = 0;
    public String sTeacherName = "";
    public String sImgurl = "";
    public String sPosition = "";
    public String sDesc = "";
    public String sPlatfrom = "";
    public int iCreateTime = 0;
    public String sExt1 = "";

    public TeacherInfo() {
    }

    public TeacherInfo(int iId, String sTeacherName, String sImgurl, String sPosition, String sDesc, String sPlatfrom, int iCreateTime, String sExt1) {
        this.iId = iId;
        this.sTeacherName = sTeacherName;
        this.sImgurl = sImgurl;
        this.sPosition = sPosition;
        this.sDesc = sDesc;
        this.sPlatfrom = sPlatfrom;
        this.iCreateTime = iCreateTime;
        this.sExt1 = sExt1;
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        // Every tag is optional. An absent int keeps its current value, because that value is
        // passed as the fallback.
        this.iId = _is.readInt(this.iId, 0, false);
        this.sTeacherName = _is.readString(1, false);
        this.sImgurl = _is.readString(2, false);
        this.sPosition = _is.readString(3, false);
        this.sDesc = _is.readString(4, false);
        this.sPlatfrom = _is.readString(5, false);
        this.iCreateTime = _is.readInt(this.iCreateTime, 6, false);
        this.sExt1 = _is.readString(7, false);
        this._jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(this._jce_double_precision_);
        _os.writeInt(this.iId, 0);
        // A null string is skipped, so its tag is absent from the output.
        String str = this.sTeacherName;
        if (str != null) {
            _os.writeString(str, 1);
        }
        String str2 = this.sImgurl;
        if (str2 != null) {
            _os.writeString(str2, 2);
        }
        String str3 = this.sPosition;
        if (str3 != null) {
            _os.writeString(str3, 3);
        }
        String str4 = this.sDesc;
        if (str4 != null) {
            _os.writeString(str4, 4);
        }
        String str5 = this.sPlatfrom;
        if (str5 != null) {
            _os.writeString(str5, 5);
        }
        _os.writeInt(this.iCreateTime, 6);
        String str6 = this.sExt1;
        if (str6 != null) {
            _os.writeString(str6, 7);
        }
        _os.endWrite();
    }
}
