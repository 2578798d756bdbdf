/*
 * Response payload for a recommendation request: an error struct at tag 0, the recommendation list
 * at tag 1 and a banner version string at tag 2. writeTo skips any of the three that is null.
 * readFrom treats every tag as optional and uses the two static prototypes to decide which struct
 * types to build. The precision flag round-trips through the inherited field, copied on read and
 * applied before writing.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 响应包结构体
 */
public final class GetUserRecomRes extends JceStruct {

    /**
     * Type templates for readStruct; each read result is cast back to the field's declared type.
     */
    static errorInfo cache_err = new errorInfo();
    static RecomListVal cache_recomList = new RecomListVal();


    /**
     *返回错误信息
     */

    public errorInfo err = null;


    /**
     *推荐信息集合
     */

    public RecomListVal recomList = null;


    /**
     *banner版本号
     */

    public String bannerVersion = "";

    public GetUserRecomRes() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();

        this.err = (errorInfo) _is.readStruct(cache_err, 0, false);
        this.recomList = (RecomListVal) _is.readStruct(cache_recomList, 1, false);
        this.bannerVersion = _is.readString(2, false);


        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);

        if (this.err != null) {
            _os.writeStruct(this.err, 0);
        }

        if (this.recomList != null) {
            _os.writeStruct(this.recomList, 1);
        }

        // bannerVersion starts as an empty string, so it is written unless a caller has set it to
        // null.
        if (this.bannerVersion != null) {
            _os.writeString(this.bannerVersion, 2);
        }

        _os.endWrite();
    }


    public GetUserRecomRes(errorInfo err, RecomListVal recomList, String bannerVersion) {
        this.err = err;
        this.recomList = recomList;
        this.bannerVersion = bannerVersion;
    }


}
