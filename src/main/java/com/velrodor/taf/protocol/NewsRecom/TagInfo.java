/*
 * Holds a tag as an int type, an int value and a title string under tags 0 to 2. It is a separate
 * class from the News package TagInfo that ResearchContentBase and ResearchContentRsp use.
 */
package com.velrodor.taf.protocol.NewsRecom;

/**
 * 标签信息
 */
public final class TagInfo extends com.velrodor.taf.wup.jce.JceStruct {

    /**
     * 类型
     */
    public int type;

    /**
     * 标签数值
     */
    public int value;

    /**
     * 标签标题
     */
    public String tittle;

    public TagInfo() {
        type = 0;
        value = 0;
        tittle = "";
    }
    public TagInfo(int type, int value, String tittle) {
        this.type = type;
        this.value = value;
        this.tittle = tittle;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInput _is) {
        _is.beginRead();
        // Only the type is read with true. writeTo always writes both ints back and omits tittle
        // when it is null.
        type = _is.readInt(type, 0, true);
        value = _is.readInt(value, 1, false);
        tittle = _is.readString(2, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }


    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        _os.writeInt(type, 0);
        _os.writeInt(value, 1);
        if (null != tittle) {
            _os.writeString(tittle, 2);
        }
        _os.endWrite();
    }
}
