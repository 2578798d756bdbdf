/*
 * Describes one column entry as a JCE struct: an int type, several strings and an optional nested
 * Tag. Fields use tags 0 through 7 in declaration order in both readFrom and writeTo. ColumnInfo
 * is the element type of GetColumnsRsp.columns.
 */
package com.velrodor.taf.protocol.MSG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ColumnInfo extends JceStruct {
    /**
     * A shared template passed to readStruct to say which struct type to decode at tag 4; it is
     * static, so all instances share this one object.
     */
    static Tag cache_tag = new Tag();
    public int type;
    public String name;
    public String summary;
    public String avatar;
    public Tag tag;
    public String url;
    public String groupId;
    public String subType;

    public ColumnInfo() {
        this.type = 0;
        this.name = "";
        this.summary = "";
        this.avatar = "";
        // The tag defaults to null, so a default-built ColumnInfo writes no tag 4 at all.
        this.tag = null;
        this.url = "";
        this.groupId = "";
        this.subType = "";
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        // The current field value is passed along with the tag, followed by the same false flag
        // used for every other field here.
        this.type = jceInputStream.readInt(this.type, 0, false);
        this.name = jceInputStream.readString(1, false);
        this.summary = jceInputStream.readString(2, false);
        this.avatar = jceInputStream.readString(3, false);
        // The readStruct result is cast to Tag, relying on cache_tag being a Tag template.
        this.tag = (Tag) jceInputStream.readStruct(cache_tag, 4, false);
        this.url = jceInputStream.readString(5, false);
        this.groupId = jceInputStream.readString(6, false);
        this.subType = jceInputStream.readString(7, false);
        _jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(_jce_double_precision_);
        // As a primitive int, type has no null state and is written every time, even when it is 0.
        jceOutputStream.writeInt(this.type, 0);
        if (this.name != null) {
            jceOutputStream.writeString(this.name, 1);
        }
        if (this.summary != null) {
            jceOutputStream.writeString(this.summary, 2);
        }
        if (this.avatar != null) {
            jceOutputStream.writeString(this.avatar, 3);
        }
        // Of the object fields, only tag starts out null by default, so this check is what
        // normally skips tag 4.
        if (this.tag != null) {
            jceOutputStream.writeStruct(this.tag, 4);
        }
        if (this.url != null) {
            jceOutputStream.writeString(this.url, 5);
        }
        if (this.groupId != null) {
            jceOutputStream.writeString(this.groupId, 6);
        }
        if (this.subType != null) {
            jceOutputStream.writeString(this.subType, 7);
        }
        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    public ColumnInfo(int type, String name, String summary, String avatar, Tag tag, String url, String groupId, String subType) {
        this.type = type;
        this.name = name;
        this.summary = summary;
        this.avatar = avatar;
        this.tag = tag;
        this.url = url;
        this.groupId = groupId;
        this.subType = subType;
    }
}
