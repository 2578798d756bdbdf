/*
 * Keys heat data by one integer tag type, stored under tag 0.
 */
package com.velrodor.taf.protocol.NewsRecom;

/**
 * tag热度key
 */
public final class TagHotKey extends com.velrodor.taf.wup.jce.JceStruct {

    /**
     * 标签类型
     */
    public int tagType;

    public TagHotKey() {
        tagType = 0;
    }
    public TagHotKey(int tagType) {
        this.tagType = tagType;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInput _is) {
        _is.beginRead();
        // The current tagType, 0 on a fresh instance, is passed along with the tag. writeTo always
        // writes the int, so a type of 0 still appears in the stream.
        tagType = _is.readInt(tagType, 0, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }


    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        _os.writeInt(tagType, 0);
        _os.endWrite();
    }
}
