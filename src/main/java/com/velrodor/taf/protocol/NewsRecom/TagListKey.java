/*
 * Builds a tag-list key from a prefix, a tag type and a unique code, under tags 0, 1 and 2.
 */
package com.velrodor.taf.protocol.NewsRecom;

/**
 * Tag列表的键
 */
public final class TagListKey extends com.velrodor.taf.wup.jce.JceStruct {

    /**
     * tag前缀，默认为T_
     */
    public String prefix;

    /**
     * tag的类型
     */
    public int tagType;

    /**
     * 唯一编码
     */
    public String tagUniCode;

    public TagListKey() {
        // Only the no-argument constructor supplies the T_ prefix. The three-argument constructor
        // stores whatever prefix it is given, including null.
        prefix = "T_";
        tagType = 0;
        tagUniCode = "";
    }
    public TagListKey(String prefix, int tagType, String tagUniCode) {
        this.prefix = prefix;
        this.tagType = tagType;
        this.tagUniCode = tagUniCode;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInput _is) {
        _is.beginRead();
        prefix = _is.readString(0, false);
        tagType = _is.readInt(tagType, 1, false);
        tagUniCode = _is.readString(2, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }


    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        // Null strings are skipped, but tagType is always written. A default key with tagUniCode
        // set to null writes T_ under tag 0 and 0 under tag 1, and nothing under tag 2.
        if (null != prefix) {
            _os.writeString(prefix, 0);
        }
        _os.writeInt(tagType, 1);
        if (null != tagUniCode) {
            _os.writeString(tagUniCode, 2);
        }
        _os.endWrite();
    }
}
