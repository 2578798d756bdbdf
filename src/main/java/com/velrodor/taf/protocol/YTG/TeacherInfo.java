/*
 * Represents one teacher entry as a JCE struct with eight fields on tags 0 through 7. readFrom
 * reads them in tag order after beginRead and then copies the input's double precision. writeTo
 * sets that precision on the output, writes each field under the same tag and closes with
 * endWrite. The two int fields, iId and iCreateTime, are always written, while each of the six
 * strings is written only when it is non-null.
 */
package com.velrodor.taf.protocol.YTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TeacherInfo extends JceStruct {
    public int iId = 0;
    public String sTeacherName = "";
    public String sImgurl = "";
    public String sPosition = "";
    public String sDesc = "";
    /**
     * sPlatfrom is spelled this way in both the field and the constructor; the encoding uses only
     * its tag, 5, so renaming the field does not change what goes on the wire.
     */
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
        this.iId = _is.readInt(this.iId, 0, false);
        this.sTeacherName = _is.readString(1, false);
        this.sImgurl = _is.readString(2, false);
        this.sPosition = _is.readString(3, false);
        this.sDesc = _is.readString(4, false);
        this.sPlatfrom = _is.readString(5, false);
        // iCreateTime passes its current value into readInt, as iId does, while the string reads
        // take no such argument and always replace the field.
        this.iCreateTime = _is.readInt(this.iCreateTime, 6, false);
        this.sExt1 = _is.readString(7, false);
        this._jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(this._jce_double_precision_);
        _os.writeInt(this.iId, 0);
        if (this.sTeacherName != null) {
            _os.writeString(this.sTeacherName, 1);
        }
        if (this.sImgurl != null) {
            _os.writeString(this.sImgurl, 2);
        }
        if (this.sPosition != null) {
            _os.writeString(this.sPosition, 3);
        }
        if (this.sDesc != null) {
            _os.writeString(this.sDesc, 4);
        }
        if (this.sPlatfrom != null) {
            _os.writeString(this.sPlatfrom, 5);
        }
        _os.writeInt(this.iCreateTime, 6);
        if (this.sExt1 != null) {
            _os.writeString(this.sExt1, 7);
        }
        _os.endWrite();
    }
}
