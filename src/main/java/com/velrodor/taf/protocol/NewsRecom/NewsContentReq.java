/*
 * Builds a news content request from a user info struct, a list type and a news id. readFrom and
 * writeTo carry these as JCE tags 0, 1 and 2, in that order.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.protocol.News.UserBaseInfo;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsContentReq extends JceStruct {
    /**
     * Static template handed to readStruct for tag 0; being static, it is shared by every
     * NewsContentReq instance.
     */
    static UserBaseInfo cache_userInfo = new UserBaseInfo();
    public int listType = 0;
    public String newsId = "";
    public UserBaseInfo userInfo = null;

    public NewsContentReq() {
    }

    public NewsContentReq(UserBaseInfo userInfo, int listType, String newsId) {
        this.userInfo = userInfo;
        this.listType = listType;
        this.newsId = newsId;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        this.userInfo = (UserBaseInfo) _is.readStruct(cache_userInfo, 0, true);
        this.listType = _is.readInt(this.listType, 1, true);
        this.newsId = _is.readString(2, false);
        this._jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(this._jce_double_precision_);
        // userInfo and listType are written without checks, matching their reads with the true
        // flag, while newsId is skipped when null.
        _os.writeStruct(this.userInfo, 0);
        _os.writeInt(this.listType, 1);
        if (this.newsId != null) {
            _os.writeString(this.newsId, 2);
        }
        _os.endWrite();
    }
}
