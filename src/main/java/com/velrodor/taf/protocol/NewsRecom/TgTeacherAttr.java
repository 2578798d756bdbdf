/*
 * Holds three strings for a teacher, cid, upId and name, read and written under tags 0, 1 and 2.
 */
package com.velrodor.taf.protocol.NewsRecom;

/**
 * 老师属性
 */
public final class TgTeacherAttr extends com.velrodor.taf.wup.jce.JceStruct {

    public String cid;

    public String upId;

    /**
     * 名字
     */
    public String name;

    public TgTeacherAttr() {
        cid = "";
        upId = "";
        name = "";
    }
    public TgTeacherAttr(String cid, String upId, String name) {
        this.cid = cid;
        this.upId = upId;
        this.name = name;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInput _is) {
        _is.beginRead();
        // All three strings are read with false. readString takes only the tag and the flag and
        // gets no current value, unlike the numeric reads in the other classes.
        cid = _is.readString(0, false);
        upId = _is.readString(1, false);
        name = _is.readString(2, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }


    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        // Each string is written only when it is not null, so an instance holding only a name
        // writes tag 2 and nothing under tag 0 or tag 1.
        if (null != cid) {
            _os.writeString(cid, 0);
        }
        if (null != upId) {
            _os.writeString(upId, 1);
        }
        if (null != name) {
            _os.writeString(name, 2);
        }
        _os.endWrite();
    }
}
