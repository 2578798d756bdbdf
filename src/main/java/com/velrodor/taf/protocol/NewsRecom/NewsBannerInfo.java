/*
 * Banner record with a base news struct at tag 0 and a banner type at tag 1, followed by optional
 * picture-path and link strings at tags 2 and 3. readFrom requires the first two tags and builds
 * baseInfo from a static prototype. writeTo always writes those two and writes the strings only
 * when non-null.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 运营banner结构体
 */
public final class NewsBannerInfo extends JceStruct {

    /**
     * Fully qualified because this package declares its own NewsBaseInfo, which an import of the
     * News one would clash with; the two types are not interchangeable.
     */
    static com.velrodor.taf.protocol.News.NewsBaseInfo cache_baseInfo = new com.velrodor.taf.protocol.News.NewsBaseInfo();


    /**
     *资讯基本信息
     */

    public com.velrodor.taf.protocol.News.NewsBaseInfo baseInfo = null;


    /**
     *banner类型
     */

    public int bannerType = 0;


    /**
     *banner图链接
     */

    public String picturePath = "";


    /**
     *跳转链接
     */

    public String toUrl = "";

    public NewsBannerInfo() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();

        this.baseInfo = (com.velrodor.taf.protocol.News.NewsBaseInfo) _is.readStruct(cache_baseInfo, 0, true);
        this.bannerType = _is.readInt(this.bannerType, 1, true);
        this.picturePath = _is.readString(2, false);
        this.toUrl = _is.readString(3, false);


        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);


        // baseInfo is written with no null check, matching its required flag on read, so it must
        // be set before writeTo is called.
        _os.writeStruct(this.baseInfo, 0);


        _os.writeInt(this.bannerType, 1);

        if (this.picturePath != null) {
            _os.writeString(this.picturePath, 2);
        }

        if (this.toUrl != null) {
            _os.writeString(this.toUrl, 3);
        }

        _os.endWrite();
    }


    /**
     * Takes the News package base info, not the NewsBaseInfo declared in this package.
     */
    public NewsBannerInfo(com.velrodor.taf.protocol.News.NewsBaseInfo baseInfo, int bannerType, String picturePath, String toUrl) {
        this.baseInfo = baseInfo;
        this.bannerType = bannerType;
        this.picturePath = picturePath;
        this.toUrl = toUrl;
    }


}
