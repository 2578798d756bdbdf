/*
 * Builds a list request from a user-info struct, a base id string and two ints, direction and
 * pullData, under tags 0 to 3. Only baseId is null-checked in writeTo. The struct and both ints
 * are always written, and readFrom requires the struct at tag 0 while leaving the rest optional.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserFocusReq extends JceStruct {
    /**
     * The fully qualified type is the News-package UserBaseInfo. This sample is the template for
     * the required read at tag 0.
     */
    static com.velrodor.taf.protocol.News.UserBaseInfo cache_userInfo = new com.velrodor.taf.protocol.News.UserBaseInfo();

    public com.velrodor.taf.protocol.News.UserBaseInfo userInfo = null;
    public String baseId = "";
    public int direction = 0;
    public int pullData = 0;

    public UserFocusReq() {
    }

    public UserFocusReq(com.velrodor.taf.protocol.News.UserBaseInfo userInfo, String baseId, int direction, int pullData) {
        this.userInfo = userInfo;
        this.baseId = baseId;
        this.direction = direction;
        this.pullData = pullData;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        // Unlike UserAddFocusReq, this write has no null guard, so userInfo is expected to be set
        // before writeTo, which matches the required read at tag 0.
        jceOutputStream.write((JceStruct) this.userInfo, 0);
        if (null != this.baseId) {
            jceOutputStream.write(this.baseId, 1);
        }

        jceOutputStream.write(this.direction, 2);
        jceOutputStream.write(this.pullData, 3);
        jceOutputStream.endWrite();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        // Passing true makes tag 0 mandatory. Every later read passes false and keeps the field's
        // current value as the default.
        this.userInfo = jceInputStream.read(cache_userInfo, 0, true);
        this.baseId = jceInputStream.readString(1, false);
        this.direction = jceInputStream.read(this.direction, 2, false);
        this.pullData = jceInputStream.read(this.pullData, 3, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
