/*
 * Research report record serialized under tags 0 through 10. writeTo always writes the int and
 * double fields and writes each string or struct only when non-null. readFrom reads all eleven
 * tags back in order. Four shared static struct caches feed readStruct for title, content,
 * rateChange and rate.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 研报
 */
public final class Report extends JceStruct {

    static int cache_type;
    /**
     * Static caches passed to readStruct, one per struct tag. This one and cache_content serve
     * tags 2 and 3, and the two TagInfo caches serve tags 6 and 10.
     */
    static TextInfo cache_title = new TextInfo();
    static TextInfo cache_content = new TextInfo();
    static TagInfo cache_rateChange = new TagInfo();
    static TagInfo cache_rate = new TagInfo();

    /**
     * With the four struct fields null, a default-constructed Report writes tags 0, 1, 4, 5, 7, 8
     * and 9 and omits 2, 3, 6 and 10.
     */
    public Report() {
        id = "";
        type = 0;
        title = null;
        content = null;
        lowPrice = 0.0;
        higherPrice = 0.0;
        rateChange = null;
        pubAngency = "";
        pubTime = 0;
        skipUrl = "";
        rate = null;
    }

    /**
     * Takes rate as the last argument, matching its tag 10 position after skipUrl. The struct
     * arguments are kept by reference.
     */
    public Report(String id, int type, TextInfo title, TextInfo content, double lowPrice, double higherPrice, TagInfo rateChange, String pubAngency, int pubTime, String skipUrl, TagInfo rate) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.content = content;
        this.lowPrice = lowPrice;
        this.higherPrice = higherPrice;
        this.rateChange = rateChange;
        this.pubAngency = pubAngency;
        this.pubTime = pubTime;
        this.skipUrl = skipUrl;
        this.rate = rate;
    }

    /**
     * ID
     */
    public String id = "";


    /**
     * 研报类型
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
     * 目标价下限
     */
    public double lowPrice = 0.0;


    /**
     * 目标价上限
     */
    public double higherPrice = 0.0;


    /**
     * 评级变化
     */
    public TagInfo rateChange = null;


    /**
     * 发布机构
     */
    public String pubAngency = "";


    /**
     * 发布时间
     */
    public int pubTime = 0;


    /**
     * 研报跳转地址
     */
    public String skipUrl = "";


    /**
     * 评级
     */
    public TagInfo rate = null;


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
        // lowPrice and higherPrice are written every time, even at their 0.0 defaults. Nothing
        // here checks that lowPrice is at most higherPrice.
        _os.writeDouble(this.lowPrice, 4);
        _os.writeDouble(this.higherPrice, 5);
        if (null != this.rateChange) {
            _os.writeStruct(this.rateChange, 6);
        }
        if (null != this.pubAngency) {
            _os.writeString(this.pubAngency, 7);
        }
        _os.writeInt(this.pubTime, 8);
        if (null != this.skipUrl) {
            _os.writeString(this.skipUrl, 9);
        }
        // rate is written at tag 10, the highest tag here, after skipUrl at 9. readFrom reads it
        // last as well.
        if (null != this.rate) {
            _os.writeStruct(this.rate, 10);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.startRead();
        this.id = _is.readString(0, false);
        this.type = _is.readInt(this.type, 1, false);
        this.title = (TextInfo) _is.readStruct(cache_title, 2, false);
        this.content = (TextInfo) _is.readStruct(cache_content, 3, false);
        // readDouble, like readInt, receives the field's current value as its first argument.
        this.lowPrice = _is.readDouble(this.lowPrice, 4, false);
        this.higherPrice = _is.readDouble(this.higherPrice, 5, false);
        this.rateChange = (TagInfo) _is.readStruct(cache_rateChange, 6, false);
        this.pubAngency = _is.readString(7, false);
        this.pubTime = _is.readInt(this.pubTime, 8, false);
        this.skipUrl = _is.readString(9, false);
        this.rate = (TagInfo) _is.readStruct(cache_rate, 10, false);
        // Saves endRead's result for the next startWrite call.
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

}
