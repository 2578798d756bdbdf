/*
 * Describes one video entry as a JCE struct of 23 fields on tags 0 through 22, in declaration
 * order. readFrom opens with beginRead, passes false on every read and then takes the input's
 * double precision. writeTo applies that precision, writes each field under the same tag and
 * finishes with endWrite. The eight int fields are always written, while each of the fifteen
 * string fields is skipped when it is null. A new field would need tag 23 in both methods.
 */
package com.velrodor.taf.protocol.YTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class VideoInfo extends JceStruct {
    public int iId = 0;
    public String sCode = "";
    public String sRightcode = "";
    public String sTitle = "";
    public int iType = 0;
    public int iTeacherId = 0;
    public String sTeacherName = "";
    public String sLiveVideoUrl = "";
    public String sVideourl = "";
    public String sImgurl = "";
    public String sImgurl1 = "";
    public String sStartimgurl = "";
    public String sEndimgurl = "";
    /**
     * iStarttime and iEndtime are plain ints on tags 13 and 14, and sDateTime is a separate string
     * on tag 15; the code never derives one of these from another.
     */
    public int iStarttime = 0;
    public int iEndtime = 0;
    public String sDateTime = "";
    public String sTags = "";
    public String sTagNames = "";
    public int iStageid = 0;
    public String sSuitable = "";
    public String sRemark = "";
    public int iPlaycount = 0;
    public int iVideoStatus = 0;

    public VideoInfo() {
    }

    /**
     * Takes all 23 values by position in tag order. Many neighbouring parameters share a type, for
     * example the five strings from sVideourl through sEndimgurl, so swapped arguments still
     * compile and callers must follow the declared order.
     */
    public VideoInfo(int iId, String sCode, String sRightcode, String sTitle, int iType, int iTeacherId, String sTeacherName, String sLiveVideoUrl, String sVideourl, String sImgurl, String sImgurl1, String sStartimgurl, String sEndimgurl, int iStarttime, int iEndtime, String sDateTime, String sTags, String sTagNames, int iStageid, String sSuitable, String sRemark, int iPlaycount, int iVideoStatus) {
        this.iId = iId;
        this.sCode = sCode;
        this.sRightcode = sRightcode;
        this.sTitle = sTitle;
        this.iType = iType;
        this.iTeacherId = iTeacherId;
        this.sTeacherName = sTeacherName;
        this.sLiveVideoUrl = sLiveVideoUrl;
        this.sVideourl = sVideourl;
        this.sImgurl = sImgurl;
        this.sImgurl1 = sImgurl1;
        this.sStartimgurl = sStartimgurl;
        this.sEndimgurl = sEndimgurl;
        this.iStarttime = iStarttime;
        this.iEndtime = iEndtime;
        this.sDateTime = sDateTime;
        this.sTags = sTags;
        this.sTagNames = sTagNames;
        this.iStageid = iStageid;
        this.sSuitable = sSuitable;
        this.sRemark = sRemark;
        this.iPlaycount = iPlaycount;
        this.iVideoStatus = iVideoStatus;
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        // Each int read hands readInt the field's current value along with the tag. String reads
        // assign readString's result directly, so on a reused instance every string is replaced,
        // while what happens to each int depends on readInt.
        this.iId = _is.readInt(this.iId, 0, false);
        this.sCode = _is.readString(1, false);
        this.sRightcode = _is.readString(2, false);
        this.sTitle = _is.readString(3, false);
        this.iType = _is.readInt(this.iType, 4, false);
        this.iTeacherId = _is.readInt(this.iTeacherId, 5, false);
        this.sTeacherName = _is.readString(6, false);
        this.sLiveVideoUrl = _is.readString(7, false);
        this.sVideourl = _is.readString(8, false);
        this.sImgurl = _is.readString(9, false);
        this.sImgurl1 = _is.readString(10, false);
        this.sStartimgurl = _is.readString(11, false);
        this.sEndimgurl = _is.readString(12, false);
        this.iStarttime = _is.readInt(this.iStarttime, 13, false);
        this.iEndtime = _is.readInt(this.iEndtime, 14, false);
        this.sDateTime = _is.readString(15, false);
        this.sTags = _is.readString(16, false);
        this.sTagNames = _is.readString(17, false);
        this.iStageid = _is.readInt(this.iStageid, 18, false);
        this.sSuitable = _is.readString(19, false);
        this.sRemark = _is.readString(20, false);
        this.iPlaycount = _is.readInt(this.iPlaycount, 21, false);
        this.iVideoStatus = _is.readInt(this.iVideoStatus, 22, false);
        // This is copied after the last field so that writeTo can reuse the precision seen in the
        // input.
        this._jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        // The precision is set on the output before tag 0 is written.
        _os.setDoublePrecision(this._jce_double_precision_);
        _os.writeInt(this.iId, 0);
        if (this.sCode != null) {
            _os.writeString(this.sCode, 1);
        }
        if (this.sRightcode != null) {
            _os.writeString(this.sRightcode, 2);
        }
        if (this.sTitle != null) {
            _os.writeString(this.sTitle, 3);
        }
        _os.writeInt(this.iType, 4);
        _os.writeInt(this.iTeacherId, 5);
        if (this.sTeacherName != null) {
            _os.writeString(this.sTeacherName, 6);
        }
        if (this.sLiveVideoUrl != null) {
            _os.writeString(this.sLiveVideoUrl, 7);
        }
        if (this.sVideourl != null) {
            _os.writeString(this.sVideourl, 8);
        }
        if (this.sImgurl != null) {
            _os.writeString(this.sImgurl, 9);
        }
        // sImgurl1 has its own tag, 10, separate from sImgurl on tag 9, and each of them is
        // checked for null independently.
        if (this.sImgurl1 != null) {
            _os.writeString(this.sImgurl1, 10);
        }
        if (this.sStartimgurl != null) {
            _os.writeString(this.sStartimgurl, 11);
        }
        if (this.sEndimgurl != null) {
            _os.writeString(this.sEndimgurl, 12);
        }
        _os.writeInt(this.iStarttime, 13);
        _os.writeInt(this.iEndtime, 14);
        if (this.sDateTime != null) {
            _os.writeString(this.sDateTime, 15);
        }
        if (this.sTags != null) {
            _os.writeString(this.sTags, 16);
        }
        if (this.sTagNames != null) {
            _os.writeString(this.sTagNames, 17);
        }
        _os.writeInt(this.iStageid, 18);
        if (this.sSuitable != null) {
            _os.writeString(this.sSuitable, 19);
        }
        if (this.sRemark != null) {
            _os.writeString(this.sRemark, 20);
        }
        _os.writeInt(this.iPlaycount, 21);
        // iVideoStatus holds the last tag, 22, so endWrite follows it.
        _os.writeInt(this.iVideoStatus, 22);
        _os.endWrite();
    }
}
