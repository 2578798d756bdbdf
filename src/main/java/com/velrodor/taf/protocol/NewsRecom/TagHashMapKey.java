/*
 * Wraps one tag unique code as a single-field key, read and written under tag 0.
 */
package com.velrodor.taf.protocol.NewsRecom;

/**
 * 标签哈希表的键
 */
public final class TagHashMapKey extends com.velrodor.taf.wup.jce.JceStruct {

    /**
     * 标签唯一编码
     */
    public String tagUniCode;

    public TagHashMapKey() {
        tagUniCode = "";
    }
    public TagHashMapKey(String tagUniCode) {
        this.tagUniCode = tagUniCode;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInput _is) {
        _is.beginRead();
        tagUniCode = _is.readString(0, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }


    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        // When tagUniCode is null, no field is written, so the encoded key has no tag 0 at all.
        if (null != tagUniCode) {
            _os.writeString(tagUniCode, 0);
        }
        _os.endWrite();
    }
}
