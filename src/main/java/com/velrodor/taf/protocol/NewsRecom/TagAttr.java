/*
 * Holds a tag's name, its unique code and a float distance score under tags 0, 1 and 2. TagBasic
 * nests it as its tag 7.
 */
package com.velrodor.taf.protocol.NewsRecom;

/**
 * 标签属性
 */
public final class TagAttr extends com.velrodor.taf.wup.jce.JceStruct {

    /**
     * 标签名称
     */
    public String name;

    /**
     * 标签唯一编码
     */
    public String unicode;

    /**
     * 标签距离
     */
    public float distScore;

    public TagAttr() {
        name = "";
        unicode = "";
        distScore = 0.0F;
    }
    public TagAttr(String name, String unicode, float distScore) {
        this.name = name;
        this.unicode = unicode;
        this.distScore = distScore;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInput _is) {
        _is.beginRead();
        name = _is.readString(0, false);
        unicode = _is.readString(1, false);
        distScore = _is.readFloat(distScore, 2, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }


    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        // Either string is left out when null, but the score is always written. A TagAttr with
        // both strings null and a score of 0.5 yields tag 2 alone.
        if (null != name) {
            _os.writeString(name, 0);
        }
        if (null != unicode) {
            _os.writeString(unicode, 1);
        }
        _os.writeFloat(distScore, 2);
        _os.endWrite();
    }
}
