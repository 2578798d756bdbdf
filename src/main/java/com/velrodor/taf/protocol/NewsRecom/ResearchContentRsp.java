/*
 * Response for a research-content request: a return code and error text, the article's base info,
 * its category, an author, and a list of ResearchContentBase entries. readFrom reads tags 0 to 5
 * in order and passes a static template for each struct and for the array, where the array
 * template's single ResearchContentBase gives the element type. writeTo uses the same tags. It
 * always writes the code, the base info and the category, and skips the list, the author and the
 * message when they are null.
 */
package com.velrodor.taf.protocol.NewsRecom;

/**
 * 研究成果的返回包
 */
public final class ResearchContentRsp extends com.velrodor.taf.wup.jce.JceStruct {

    /**
     * 返回码
     */
    public int ret;

    /**
     * 研究文章的基本信息
     */
    public com.velrodor.taf.protocol.News.NewsBaseInfo baseInfo;

    /**
     * 文章的分类
     */
    public com.velrodor.taf.protocol.News.TagInfo columInfo;

    /**
     * 研究成果的主体内容
     */
    public com.velrodor.taf.protocol.NewsRecom.ResearchContentBase[] vContentList;

    /**
     * 作者详细信息
     */
    public com.velrodor.taf.protocol.News.Author author;

    /**
     * 错误描述
     */
    public String msgInfo;

    public ResearchContentRsp() {
        ret = 0;
        baseInfo = null;
        columInfo = null;
        vContentList = null;
        author = null;
        msgInfo = "";
    }
    public ResearchContentRsp(int ret, com.velrodor.taf.protocol.News.NewsBaseInfo baseInfo, com.velrodor.taf.protocol.News.TagInfo columInfo, com.velrodor.taf.protocol.NewsRecom.ResearchContentBase[] vContentList, com.velrodor.taf.protocol.News.Author author, String msgInfo) {
        this.ret = ret;
        this.baseInfo = baseInfo;
        this.columInfo = columInfo;
        this.vContentList = vContentList;
        this.author = author;
        this.msgInfo = msgInfo;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInput _is) {
        _is.beginRead();
        // ret is the only primitive here, and its read receives its current value, which is 0 on a
        // fresh instance. Tags 0 to 2 are read with true and tags 3 to 5 with false.
        ret = _is.readInt(ret, 0, true);
        baseInfo = (com.velrodor.taf.protocol.News.NewsBaseInfo) _is.readStruct(cache_baseInfo, 1, true);
        columInfo = (com.velrodor.taf.protocol.News.TagInfo) _is.readStruct(cache_columInfo, 2, true);
        vContentList = _is.readArray(cache_vContentList, 3, false);
        author = (com.velrodor.taf.protocol.News.Author) _is.readStruct(cache_author, 4, false);
        msgInfo = _is.readString(5, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    // 反序列化时使用的类型模板
    static com.velrodor.taf.protocol.News.NewsBaseInfo cache_baseInfo = new com.velrodor.taf.protocol.News.NewsBaseInfo();
    static com.velrodor.taf.protocol.News.TagInfo cache_columInfo = new com.velrodor.taf.protocol.News.TagInfo();
    static com.velrodor.taf.protocol.NewsRecom.ResearchContentBase[] cache_vContentList;
    static {
        // Runs at class load in source order: first the two struct templates above, then this
        // block, then cache_author, all before any instance can call readFrom.
        cache_vContentList = new com.velrodor.taf.protocol.NewsRecom.ResearchContentBase[1];
        cache_vContentList[0] = new com.velrodor.taf.protocol.NewsRecom.ResearchContentBase();
    }
    static com.velrodor.taf.protocol.News.Author cache_author = new com.velrodor.taf.protocol.News.Author();

    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        _os.writeInt(ret, 0);
        _os.writeStruct(baseInfo, 1);
        _os.writeStruct(columInfo, 2);
        // A null list, author or message leaves its tag out. An empty list is not null, so it is
        // still written under tag 3.
        if (null != vContentList) {
            _os.writeArray(vContentList, 3);
        }
        if (null != author) {
            _os.writeStruct(author, 4);
        }
        if (null != msgInfo) {
            _os.writeString(msgInfo, 5);
        }
        _os.endWrite();
    }
}
