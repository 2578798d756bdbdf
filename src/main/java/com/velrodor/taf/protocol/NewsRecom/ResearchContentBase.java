/*
 * Describes one piece of research content: an id, a category taken from the News package's
 * TagInfo, a raw byte body and a title. readFrom fills these from tags 0 to 3, passing static
 * templates for the struct and the byte array. writeTo emits the same tags and skips the byte body
 * and the title when they are null.
 */
package com.velrodor.taf.protocol.NewsRecom;

/**
 * 研究成果内容的信息
 */
public final class ResearchContentBase extends com.velrodor.taf.wup.jce.JceStruct {

    /**
     * 文章ID
     */
    public String id;

    /**
     * 文章的分类
     */
    public com.velrodor.taf.protocol.News.TagInfo columInfo;

    /**
     * 文章主体内容
     */
    public byte[] vContent;

    /**
     * 文章标题
     */
    public String title;

    public ResearchContentBase() {
        id = "";
        columInfo = null;
        vContent = null;
        title = "";
    }
    public ResearchContentBase(String id, com.velrodor.taf.protocol.News.TagInfo columInfo, byte[] vContent, String title) {
        this.id = id;
        this.columInfo = columInfo;
        this.vContent = vContent;
        this.title = title;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInput _is) {
        _is.beginRead();
        // Tags 0 and 1 are read with true and tags 2 and 3 with false, and writeTo follows the
        // same split by guarding only tags 2 and 3 against null.
        id = _is.readString(0, true);
        columInfo = (com.velrodor.taf.protocol.News.TagInfo) _is.readStruct(cache_columInfo, 1, true);
        vContent = _is.readBytes(cache_vContent, 2, false);
        title = _is.readString(3, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    // 反序列化时使用的类型模板
    static com.velrodor.taf.protocol.News.TagInfo cache_columInfo = new com.velrodor.taf.protocol.News.TagInfo();
    /**
     * Like cache_columInfo above, this is static, so it is created once when the class loads and
     * is shared by every instance. It is ready before any readFrom runs, even though it is
     * declared below it.
     */
    static byte[] cache_vContent;
    static {
        cache_vContent = new byte[1];
        cache_vContent[0] = 0;
    }

    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        _os.writeString(id, 0);
        _os.writeStruct(columInfo, 1);
        if (null != vContent) {
            _os.writeBytes(vContent, 2);
        }
        if (null != title) {
            _os.writeString(title, 3);
        }
        _os.endWrite();
    }
}
