/*
 * Media attachment record of thirteen tagged fields at tags 0 to 12, in declaration order.
 * readFrom requires only type (tag 0) and fileUrl (tag 1). Every other field is optional, and each
 * int falls back to its current value when its tag is missing. writeTo always writes all int
 * fields and skips name and videoUrl when they are null. Precision travels through the inherited
 * flag in the same way as the other structs.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 多媒体内容
 */
public final class MultimediaInfo extends JceStruct {


    /**
     *类型
     */

    public int type = 0;


    /**
     *文件链接
     */

    public String fileUrl = "";


    /**
     *文件名
     */

    public String name = "";


    /**
     *文件大小
     */

    public int size = 0;


    /**
     *文件时长
     */

    public int duration = 0;


    /**
     *视频url
     */

    public String videoUrl = "";


    /**
     *播放次数
     */

    public int heat = 0;


    /**
     *播放状态
     */

    public int status = 0;


    /**
     *展示样式
     */

    public int showStyle = 0;


    /**
     * Read and written at tag 9, between showStyle and like.
     */
    public int heatStatus = 0;


    /**
     *点赞次数
     */

    public int like = 0;


    /**
     *分享次数
     */

    public int share = 0;


    /**
     *评论次数
     */

    public int comment = 0;

    public MultimediaInfo() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();

        // type and fileUrl are the only required tags in this struct; all later reads pass false
        // and accept a missing tag.
        this.type = _is.readInt(this.type, 0, true);
        this.fileUrl = _is.readString(1, true);
        this.name = _is.readString(2, false);
        this.size = _is.readInt(this.size, 3, false);
        this.duration = _is.readInt(this.duration, 4, false);
        this.videoUrl = _is.readString(5, false);
        this.heat = _is.readInt(this.heat, 6, false);
        this.status = _is.readInt(this.status, 7, false);
        this.showStyle = _is.readInt(this.showStyle, 8, false);
        this.heatStatus = _is.readInt(this.heatStatus, 9, false);
        // like, share and comment at tags 10 to 12 are counters that stay 0 when absent from the
        // stream.
        this.like = _is.readInt(this.like, 10, false);
        this.share = _is.readInt(this.share, 11, false);
        this.comment = _is.readInt(this.comment, 12, false);


        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);


        _os.writeInt(this.type, 0);

        // fileUrl is written without a null check because the read side requires tag 1.
        _os.writeString(this.fileUrl, 1);

        if (this.name != null) {
            _os.writeString(this.name, 2);
        }


        _os.writeInt(this.size, 3);


        _os.writeInt(this.duration, 4);

        if (this.videoUrl != null) {
            _os.writeString(this.videoUrl, 5);
        }


        _os.writeInt(this.heat, 6);


        _os.writeInt(this.status, 7);


        _os.writeInt(this.showStyle, 8);


        _os.writeInt(this.heatStatus, 9);


        _os.writeInt(this.like, 10);


        _os.writeInt(this.share, 11);


        _os.writeInt(this.comment, 12);

        _os.endWrite();
    }


    /**
     * Full constructor taking fields in tag order 0 to 12; arguments are stored without
     * validation, so any int value, including a negative size or duration, passes through.
     */
    public MultimediaInfo(int type, String fileUrl, String name, int size, int duration, String videoUrl, int heat, int status, int showStyle, int heatStatus, int like, int share, int comment) {
        this.type = type;
        this.fileUrl = fileUrl;
        this.name = name;
        this.size = size;
        this.duration = duration;
        this.videoUrl = videoUrl;
        this.heat = heat;
        this.status = status;
        this.showStyle = showStyle;
        this.heatStatus = heatStatus;
        this.like = like;
        this.share = share;
        this.comment = comment;
    }


}
