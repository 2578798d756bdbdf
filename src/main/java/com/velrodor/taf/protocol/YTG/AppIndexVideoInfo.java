/*
 * Describes one video entry for the app index page as a JCE struct with fourteen fields on tags 0
 * to 13: an id, title and teacher name, page, link and image urls, start and end times, date text,
 * tag codes and names, play count, status and type. Every field is optional on read, so a reply
 * carrying only some tags still decodes, and each missing int keeps its current value. On write
 * the eight string fields are emitted only when non-null, while the six int fields are always
 * emitted.
 */
package com.velrodor.taf.protocol.YTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 首页视频信息。
 * 
 **/
public final class AppIndexVideoInfo extends JceStruct {

    public int iId = 0;
    public String sTitle = "";
    public String sTeacherName = "";
    public String sIndexPageUrl = "";
    public String sLinkUrl = "";
    public String sImgurl = "";
    public int iStarttime = 0;
    public int iEndtime = 0;
    public String sDateTime = "";
    public String sTags = "";
    public String sTagNames = "";
    public int iPlaycount = 0;
    public int iVideoStatus = 0;
    public int iType = 0;

    public AppIndexVideoInfo() {
    }

    /**
     * Assigns all fourteen fields in tag order; strings are stored as given, including null, which
     * writeTo then leaves out.
     */
    public AppIndexVideoInfo(int iId, String sTitle, String sTeacherName, String sIndexPageUrl, String sLinkUrl, String sImgurl, int iStarttime, int iEndtime, String sDateTime, String sTags, String sTagNames, int iPlaycount, int iVideoStatus, int iType) {
        this.iId = iId;
        this.sTitle = sTitle;
        this.sTeacherName = sTeacherName;
        this.sIndexPageUrl = sIndexPageUrl;
        this.sLinkUrl = sLinkUrl;
        this.sImgurl = sImgurl;
        this.iStarttime = iStarttime;
        this.iEndtime = iEndtime;
        this.sDateTime = sDateTime;
        this.sTags = sTags;
        this.sTagNames = sTagNames;
        this.iPlaycount = iPlaycount;
        this.iVideoStatus = iVideoStatus;
        this.iType = iType;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput ji) {
        ji.beginRead();
        // Every read here passes false for the required flag, including the id at tag 0.
        iId = ji.readInt(iId, 0, false);
        sTitle = ji.readString(1, false);
        sTeacherName = ji.readString(2, false);
        sIndexPageUrl = ji.readString(3, false);
        sLinkUrl = ji.readString(4, false);
        sImgurl = ji.readString(5, false);
        iStarttime = ji.readInt(iStarttime, 6, false);
        iEndtime = ji.readInt(iEndtime, 7, false);
        sDateTime = ji.readString(8, false);
        sTags = ji.readString(9, false);
        sTagNames = ji.readString(10, false);
        iPlaycount = ji.readInt(iPlaycount, 11, false);
        iVideoStatus = ji.readInt(iVideoStatus, 12, false);
        iType = ji.readInt(iType, 13, false);
        // Records whether the input used double precision so a later writeTo begins with the same
        // setting.
        _jce_double_precision_ = ji.isDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jo) {
        jo.beginWrite(_jce_double_precision_);
        jo.writeInt(iId, 0);
        if (null != sTitle) {
            jo.writeString(sTitle, 1);
        }
        if (null != sTeacherName) {
            jo.writeString(sTeacherName, 2);
        }
        if (null != sIndexPageUrl) {
            jo.writeString(sIndexPageUrl, 3);
        }
        if (null != sLinkUrl) {
            jo.writeString(sLinkUrl, 4);
        }
        if (null != sImgurl) {
            jo.writeString(sImgurl, 5);
        }
        // Fields are written in ascending tag order, which is why ints and strings alternate here.
        jo.writeInt(iStarttime, 6);
        jo.writeInt(iEndtime, 7);
        if (null != sDateTime) {
            jo.writeString(sDateTime, 8);
        }
        if (null != sTags) {
            jo.writeString(sTags, 9);
        }
        if (null != sTagNames) {
            jo.writeString(sTagNames, 10);
        }
        jo.writeInt(iPlaycount, 11);
        jo.writeInt(iVideoStatus, 12);
        jo.writeInt(iType, 13);
        jo.endWrite();
    }
}
