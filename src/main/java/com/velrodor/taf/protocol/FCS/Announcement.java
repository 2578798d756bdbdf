/*
 * Announcement record for the JceOutput/JceInput stream, with each field under a fixed tag from 0
 * to 7. writeTo always writes the two int fields and writes each string or struct field only when
 * it is non-null. readFrom reads the same tags back in the same order. The static TextInfo and
 * TagInfo instances are shared by every Announcement and are passed to readStruct on each read.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 公告详情
 */
public final class Announcement extends JceStruct {

    static int cache_type;
    static TextInfo cache_title = new TextInfo();
    static TextInfo cache_content = new TextInfo();
    static TagInfo cache_impact = new TagInfo();

    /**
     * Gives the same values as the field initializers. Title, content and impact start null, so a
     * fresh instance writes tags 0, 1, 5, 6 and 7 and skips 2, 3 and 4.
     */
    public Announcement() {
        id = "";
        type = 0;
        title = null;
        content = null;
        impact = null;
        annType = "";
        pubTime = 0;
        skipUrl = "";
    }

    /**
     * Keeps both TextInfo arguments and the TagInfo argument by reference without copying them. A
     * null argument drops that tag on the next write.
     */
    public Announcement(String id, int type, TextInfo title, TextInfo content, TagInfo impact, String annType, int pubTime, String skipUrl) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.content = content;
        this.impact = impact;
        this.annType = annType;
        this.pubTime = pubTime;
        this.skipUrl = skipUrl;
    }

    /**
     * ID
     */
    public String id = "";


    /**
     * 公告类型
     */
    public int type = 0;


    /**
     * 标题
     */
    public TextInfo title = null;


    /**
     * 内容摘要
     */
    public TextInfo content = null;


    /**
     * 影响
     */
    public TagInfo impact = null;


    /**
     * 公告类型，调整，立案等
     */
    public String annType = "";


    /**
     * 发布时间
     */
    public int pubTime = 0;


    /**
     *
     * 公告跳转地址
     */
    public String skipUrl = "";


    /**
     * The tag numbers here must match readFrom one for one. Changing either side alone makes
     * fields land in the wrong place or go missing after a round trip.
     */
    @Override
    public void writeTo(JceOutput _os) {
        _os.startWrite(_jce_double_precision_);
        if (null != this.id) {
            _os.writeString(this.id, 0);
        }
        _os.writeInt(this.type, 1);
        if (null != this.title) {
            _os.writeStruct(this.title, 2);
        }
        if (null != this.content) {
            _os.writeStruct(this.content, 3);
        }
        if (null != this.impact) {
            _os.writeStruct(this.impact, 4);
        }
        if (null != this.annType) {
            _os.writeString(this.annType, 5);
        }
        _os.writeInt(this.pubTime, 6);
        if (null != this.skipUrl) {
            _os.writeString(this.skipUrl, 7);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.startRead();
        this.id = _is.readString(0, false);
        // Int reads receive the field's current value as their first argument. String and struct
        // reads get only the tag and false, and each struct result is cast to the type expected at
        // that tag.
        this.type = _is.readInt(this.type, 1, false);
        this.title = (TextInfo) _is.readStruct(cache_title, 2, false);
        this.content = (TextInfo) _is.readStruct(cache_content, 3, false);
        this.impact = (TagInfo) _is.readStruct(cache_impact, 4, false);
        this.annType = _is.readString(5, false);
        this.pubTime = _is.readInt(this.pubTime, 6, false);
        this.skipUrl = _is.readString(7, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

}
