/*
 * Describes one message entry and maps it to the JCE tagged format with tags 0 to 7. The two
 * leading ints and the trailing iType are always written, while each string is written only when
 * non-null. readFrom reads the same tags in the same order, so a tag added or renumbered on one
 * side has to be mirrored on the other. MessageInfoRsp carries these entries in arrays grouped by
 * an integer key.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 消息
 */

public final class Message extends JceStruct {

    /**
     * 应用名称
     */
    public int iAppName = 0;
    /**
     * 消息类型
     */
    public int iCategory = 0;
    /**
     * 标题
     */
    public String sTitle = "";
    /**
     * Carried under tag 3, between the title and the version.
     */
    public String sSubType = "";
    /**
     * 版本号
     */
    public String sVersion = "";
    /**
     * icon图片
     */
    public String sIcon = "";
    /**
     * 链接地址
     */
    public String sLink = "";
    /**
     * Carried under tag 7, the last field, and written on every call because an int has no null
     * case.
     */
    public int iType = 0;

    public Message() {
    }

    /**
     * Assigns all eight fields in tag order; null strings are accepted and are left out on write.
     */
    public Message(int iAppName, int iCategory, String sTitle, String sSubType, String sVersion, String sIcon, String sLink, int iType) {
        this.iAppName = iAppName;
        this.iCategory = iCategory;
        this.sTitle = sTitle;
        this.sSubType = sSubType;
        this.sVersion = sVersion;
        this.sIcon = sIcon;
        this.sLink = sLink;
        this.iType = iType;
    }

    @Override
    public void display(StringBuilder sb, int l) {

    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        this.iAppName = input.readInt(this.iAppName, 0, false);
        this.iCategory = input.readInt(this.iCategory, 1, false);
        this.sTitle = input.readString(2, false);
        this.sSubType = input.readString(3, false);
        this.sVersion = input.readString(4, false);
        this.sIcon = input.readString(5, false);
        this.sLink = input.readString(6, false);
        // iType is read after all the strings, matching its place in writeTo.
        this.iType = input.readInt(this.iType, 7, false);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput output) {
        // Reapplies the precision captured by the last readFrom before any tag is written.
        output.setDoublePrecision(_jce_double_precision_);
        output.writeInt(this.iAppName, 0);
        output.writeInt(this.iCategory, 1);
        if (null != this.sTitle) {
            output.writeString(this.sTitle, 2);
        }
        if (null != this.sSubType) {
            output.writeString(this.sSubType, 3);
        }
        if (null != this.sVersion) {
            output.writeString(this.sVersion, 4);
        }
        if (null != this.sIcon) {
            output.writeString(this.sIcon, 5);
        }
        if (null != this.sLink) {
            output.writeString(this.sLink, 6);
        }
        output.writeInt(this.iType, 7);
        // Ends the struct after tag 7, so every field has to be emitted above this call.
        output.endWrite();
    }
}
