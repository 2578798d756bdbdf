/*
 * Name and colour string pair at tags 0 and 1, used as Announcement.impact and as Report.rate and
 * Report.rateChange. Both fields are strings, so writeTo skips each when null. With both null,
 * nothing is written between startWrite and endWrite.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 标签信息
 */
public final class TagInfo extends JceStruct {

    public TagInfo() {
        tagName = "";
        color = "";
    }

    /**
     * Stores both strings as given, with no null check, so either tag can be dropped on write.
     */
    public TagInfo(String tagName, String color) {
        this.tagName = tagName;
        this.color = color;
    }

    /**
     * 标签名
     */
    public String tagName = "";


    /**
     * 标签颜色
     */
    public String color = "";


    @Override
    public void writeTo(JceOutput _os) {
        _os.startWrite(_jce_double_precision_);
        if (null != this.tagName) {
            _os.writeString(this.tagName, 0);
        }
        if (null != this.color) {
            _os.writeString(this.color, 1);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.startRead();
        this.tagName = _is.readString(0, false);
        this.color = _is.readString(1, false);
        // Saves endRead's result so a later writeTo passes it to startWrite.
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

}
