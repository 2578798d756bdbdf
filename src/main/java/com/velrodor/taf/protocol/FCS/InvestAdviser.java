/*
 * Investment adviser entry serialized under tags 0 through 8. writeTo writes type and focusCount
 * every time and writes each string, struct or string-array field only when it is non-null.
 * readFrom reads the same tags back in order. Shared static caches supply the TextInfo objects and
 * the String array that the struct and array reads receive.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 投资顾问
 */
public final class InvestAdviser extends JceStruct {

    static int cache_type;
    /**
     * Passed to readStruct for tag 3 (name), while cache_introduce serves tag 5. Being static,
     * these two caches are shared by all InvestAdviser instances.
     */
    static TextInfo cache_name = new TextInfo();
    /**
     * One-element String array, filled in the static block and given to readStringArray for tag 4,
     * so vTag comes back as a String array.
     */
    static String[] cache_vTag = new String[1];
    static TextInfo cache_introduce = new TextInfo();

    static {
        cache_vTag[0] = "";
    }

    /**
     * Name, vTag and introduce start null here while every string field starts non-null. So a
     * fresh instance writes tags 0, 1, 2, 6, 7 and 8 and skips 3, 4 and 5.
     */
    public InvestAdviser() {
        id = "";
        type = 0;
        portraitUrl = "";
        name = null;
        vTag = null;
        introduce = null;
        focusCount = 0;
        speciality = "";
        skipUrl = "";
    }

    /**
     * Stores the vTag array and both TextInfo arguments by reference, so later changes the caller
     * makes to them show through in this object.
     */
    public InvestAdviser(String id, int type, String portraitUrl, TextInfo name, String[] vTag, TextInfo introduce, int focusCount, String speciality, String skipUrl) {
        this.id = id;
        this.type = type;
        this.portraitUrl = portraitUrl;
        this.name = name;
        this.vTag = vTag;
        this.introduce = introduce;
        this.focusCount = focusCount;
        this.speciality = speciality;
        this.skipUrl = skipUrl;
    }

    /**
     * ID，投资顾问为其ID
     */
    public String id = "";


    /**
     * 展示数据类型
     */
    public int type = 0;


    /**
     * 头像地址
     */
    public String portraitUrl = "";


    /**
     * 姓名
     */
    public TextInfo name = null;


    /**
     * 投资顾问擅长内容点
     */
    public String[] vTag = null;


    /**
     * 投资顾问简介
     */
    public TextInfo introduce = null;


    /**
     * 关注数
     */
    public int focusCount = 0;


    /**
     * 擅长领域
     */
    public String speciality = "";


    /**
     * 跳转地址
     */
    public String skipUrl = "";


    @Override
    public void writeTo(JceOutput _os) {
        _os.startWrite(_jce_double_precision_);
        if (null != this.id) {
            _os.writeString(this.id, 0);
        }
        _os.writeInt(this.type, 1);
        if (null != this.portraitUrl) {
            _os.writeString(this.portraitUrl, 2);
        }
        if (null != this.name) {
            _os.writeStruct(this.name, 3);
        }
        // vTag is written with writeArray but read back with readStringArray under the same tag 4.
        // Both calls have to change together if the tag or element type changes.
        if (null != this.vTag) {
            _os.writeArray(this.vTag, 4);
        }
        if (null != this.introduce) {
            _os.writeStruct(this.introduce, 5);
        }
        _os.writeInt(this.focusCount, 6);
        if (null != this.speciality) {
            _os.writeString(this.speciality, 7);
        }
        if (null != this.skipUrl) {
            _os.writeString(this.skipUrl, 8);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.startRead();
        this.id = _is.readString(0, false);
        this.type = _is.readInt(this.type, 1, false);
        this.portraitUrl = _is.readString(2, false);
        this.name = (TextInfo) _is.readStruct(cache_name, 3, false);
        this.vTag = _is.readStringArray(cache_vTag, 4, false);
        this.introduce = (TextInfo) _is.readStruct(cache_introduce, 5, false);
        this.focusCount = _is.readInt(this.focusCount, 6, false);
        this.speciality = _is.readString(7, false);
        this.skipUrl = _is.readString(8, false);
        // Stores endRead's value for the next startWrite.
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

}
