/*
 * Request payload for fetching recommendations, encoded as a tagged struct. writeTo emits userInfo
 * at tag 0 (only when non-null) and the four ints at tags 1 to 4. readFrom reads them back by the
 * same tags, all of them optional. Both methods share the inherited double-precision flag:
 * readFrom copies it from the input, and writeTo applies it to the output before writing anything.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.protocol.News.UserBaseInfo;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 请求结构体
 */
public final class GetUserRecomReq extends JceStruct {

    /**
     * Static prototype passed to readStruct so the reader knows which type to build for tag 0. All
     * instances share it, and it is never written out.
     */
    static UserBaseInfo cache_userInfo = new UserBaseInfo();


    /**
     *用户信息
     */

    public UserBaseInfo userInfo = null;


    /**
     *获取推荐数据类型
     */

    public int uType = 0;


    /**
     *请求数目
     */

    public int reqNum = 10;


    /**
     *不显示的已支付产品
     */

    public int noPaid = 0;


    /**
     *不显示的历史推荐
     */

    public int hisNum = 0;

    public GetUserRecomReq() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();

        this.userInfo = (UserBaseInfo) _is.readStruct(cache_userInfo, 0, false);
        // Each int read passes the field's current value as its default, so a tag missing from the
        // stream leaves reqNum at 10 and the other ints at 0.
        this.uType = _is.readInt(this.uType, 1, false);
        this.reqNum = _is.readInt(this.reqNum, 2, false);
        this.noPaid = _is.readInt(this.noPaid, 3, false);
        this.hisNum = _is.readInt(this.hisNum, 4, false);


        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);

        // A null userInfo is left out of the output entirely, so the reader sees no tag 0 and
        // keeps its own fallback.
        if (this.userInfo != null) {
            _os.writeStruct(this.userInfo, 0);
        }


        _os.writeInt(this.uType, 1);


        _os.writeInt(this.reqNum, 2);


        _os.writeInt(this.noPaid, 3);


        _os.writeInt(this.hisNum, 4);

        _os.endWrite();
    }


    /**
     * Stores the arguments as given; reqNum here replaces the default of 10, and userInfo is kept
     * by reference.
     */
    public GetUserRecomReq(UserBaseInfo userInfo, int uType, int reqNum, int noPaid, int hisNum) {
        this.userInfo = userInfo;
        this.uType = uType;
        this.reqNum = reqNum;
        this.noPaid = noPaid;
        this.hisNum = hisNum;
    }


}
