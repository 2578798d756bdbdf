/*
 * News article record with twenty-two tagged fields at tags 0 to 21, in declaration order.
 * readFrom requires newsId, title, source, timestamp and listType (tags 0 to 4) and reads
 * everything else as optional. The static one-element array serves as the template for imageUrl.
 * writeTo walks the same tags in order: it always writes the required strings and every primitive,
 * and writes the remaining strings and the image array only when non-null. The inherited precision
 * flag is taken from the input on read and set on the output before writing.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 资讯信息结构体
 */
public final class NewsBaseInfo extends JceStruct {

    /**
     * Template for readStringArray; the single element tells the reader it is decoding strings.
     */
    static String[] cache_imageUrl;

    static {
        cache_imageUrl = new String[1];
        cache_imageUrl[0] = "";
    }


    /**
     *id
     */

    public String newsId = "";


    /**
     *标题
     */

    public String title = "";


    /**
     *来源
     */

    public String source = "";


    /**
     *时间戳
     */

    public long timestamp = 0;


    /**
     *列表类型
     */

    public int listType = 0;


    /**
     *摘要
     */

    public String summary = "";


    /**
     *跳转链接
     */

    public String toUrl = "";


    /**
     *状态
     */

    public int status = 1;


    /**
     *正文长度
     */

    public int contentLength = 0;


    /**
     * Compared with InfoBaseVal, listType takes tag 4 here, so the following tags shift by one and
     * stationId sits at tag 9 rather than 8.
     */
    public int stationId = 0;


    /**
     *资讯预览图
     */

    public String[] imageUrl = null;


    /**
     *资讯类型
     */

    public int newsType = 0;


    /**
     *栏目id
     */

    public int categoryId = 0;


    /**
     *更新时间
     */

    public long updateTime = 0;


    /**
     *原文id
     */

    public String originId = "";


    /**
     *作者
     */

    public String author = "";


    /**
     *资讯来源状态
     */

    public int sourceStatus = 0;


    /**
     *提问者
     */

    public String questioner = "";


    /**
     *头像
     */

    public String avatar = "";


    /**
     *抓取时间
     */

    public long crawlTime = 0;


    /**
     *个人简介
     */

    public String introduction = "";


    /**
     *页数
     */

    public int page = 0;

    public NewsBaseInfo() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();

        this.newsId = _is.readString(0, true);
        this.title = _is.readString(1, true);
        this.source = _is.readString(2, true);
        this.timestamp = _is.readLong(this.timestamp, 3, true);
        // From tag 4 on, the layouts of this struct and InfoBaseVal differ (there tag 4 is the
        // summary string), so one struct's encoding does not line up with the other's fields.
        this.listType = _is.readInt(this.listType, 4, true);
        this.summary = _is.readString(5, false);
        this.toUrl = _is.readString(6, false);
        // status falls back to its initial 1 when tag 7 is absent; the other ints fall back to 0.
        this.status = _is.readInt(this.status, 7, false);
        this.contentLength = _is.readInt(this.contentLength, 8, false);
        this.stationId = _is.readInt(this.stationId, 9, false);


        this.imageUrl = _is.readStringArray(cache_imageUrl, 10, false);
        this.newsType = _is.readInt(this.newsType, 11, false);
        this.categoryId = _is.readInt(this.categoryId, 12, false);
        // updateTime and crawlTime (tags 13 and 19) are longs like timestamp and stay 0 when
        // missing.
        this.updateTime = _is.readLong(this.updateTime, 13, false);
        this.originId = _is.readString(14, false);
        this.author = _is.readString(15, false);
        this.sourceStatus = _is.readInt(this.sourceStatus, 16, false);
        this.questioner = _is.readString(17, false);
        this.avatar = _is.readString(18, false);
        this.crawlTime = _is.readLong(this.crawlTime, 19, false);
        this.introduction = _is.readString(20, false);
        this.page = _is.readInt(this.page, 21, false);


        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);

        // Required tags 0 to 2 go out without a null check, so newsId, title and source are
        // expected to be non-null before writeTo.
        _os.writeString(this.newsId, 0);

        _os.writeString(this.title, 1);

        _os.writeString(this.source, 2);

        _os.writeLong(this.timestamp, 3);


        _os.writeInt(this.listType, 4);

        if (this.summary != null) {
            _os.writeString(this.summary, 5);
        }

        if (this.toUrl != null) {
            _os.writeString(this.toUrl, 6);
        }


        _os.writeInt(this.status, 7);


        _os.writeInt(this.contentLength, 8);


        _os.writeInt(this.stationId, 9);

        // imageUrl starts null, so tag 10 is omitted unless a caller or readFrom has filled it.
        if (this.imageUrl != null) {
            _os.writeArray(this.imageUrl, 10);
        }


        _os.writeInt(this.newsType, 11);


        _os.writeInt(this.categoryId, 12);


        _os.writeLong(this.updateTime, 13);

        if (this.originId != null) {
            _os.writeString(this.originId, 14);
        }

        if (this.author != null) {
            _os.writeString(this.author, 15);
        }


        _os.writeInt(this.sourceStatus, 16);

        if (this.questioner != null) {
            _os.writeString(this.questioner, 17);
        }

        if (this.avatar != null) {
            _os.writeString(this.avatar, 18);
        }


        _os.writeLong(this.crawlTime, 19);

        if (this.introduction != null) {
            _os.writeString(this.introduction, 20);
        }


        // page holds the last tag, 21; both methods list tags in ascending order, so a new field
        // would take tag 22 and go after this line and after the matching read.
        _os.writeInt(this.page, 21);

        _os.endWrite();
    }


    /**
     * Parameters follow tag order 0 to 21; references such as imageUrl are stored as given.
     */
    public NewsBaseInfo(String newsId, String title, String source, long timestamp, int listType, String summary, String toUrl, int status, int contentLength, int stationId, String[] imageUrl, int newsType, int categoryId, long updateTime, String originId, String author, int sourceStatus, String questioner, String avatar, long crawlTime, String introduction, int page) {
        this.newsId = newsId;
        this.title = title;
        this.source = source;
        this.timestamp = timestamp;
        this.listType = listType;
        this.summary = summary;
        this.toUrl = toUrl;
        this.status = status;
        this.contentLength = contentLength;
        this.stationId = stationId;
        this.imageUrl = imageUrl;
        this.newsType = newsType;
        this.categoryId = categoryId;
        this.updateTime = updateTime;
        this.originId = originId;
        this.author = author;
        this.sourceStatus = sourceStatus;
        this.questioner = questioner;
        this.avatar = avatar;
        this.crawlTime = crawlTime;
        this.introduction = introduction;
        this.page = page;
    }


}
