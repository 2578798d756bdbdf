/*
 * Request for notices, filtered by a notice category and a publish type. The identity strings go
 * under tags 0 to 2 and are skipped when null. The two int filters go under tags 3 and 4 and are
 * always written, so a filter left at its default is sent as 0. readFrom reads the same five tags,
 * none of them required.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 查询公告信息接口
 */

public final class NoticeInfoReq extends JceStruct {

    /**
     * 设备编号
     */
    public String sGuid = "";
    /**
     * XUA
     */
    public String sXua = "";
    /**
     * 用户标识
     */
    public String sUid = "";
    /**
     * 公告分类
     */
    public int iType = 0;
    /**
     * 公告类型
     */
    public int iPublishType = 0;

    public NoticeInfoReq() {
    }

    /**
     * Stores the arguments in tag order; the two ints become tags 3 and 4.
     */
    public NoticeInfoReq(String sGuid, String sXua, String sUid, int iType, int iPublishType) {
        this.sGuid = sGuid;
        this.sXua = sXua;
        this.sUid = sUid;
        this.iType = iType;
        this.iPublishType = iPublishType;
    }

    @Override
    public void display(StringBuilder sb, int l) {

    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        this.sGuid = input.readString(0, false);
        this.sXua = input.readString(1, false);
        this.sUid = input.readString(2, false);
        // Both filters pass their current value as the reader's default.
        this.iType = input.readInt(this.iType, 3, false);
        this.iPublishType = input.readInt(this.iPublishType, 4, false);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput output) {
        output.setDoublePrecision(_jce_double_precision_);
        if (null != this.sGuid) {
            output.writeString(this.sGuid, 0);
        }
        if (null != this.sXua) {
            output.writeString(this.sXua, 1);
        }
        if (null != this.sUid) {
            output.writeString(this.sUid, 2);
        }
        // Both filters are written unconditionally, after the optional strings.
        output.writeInt(this.iType, 3);
        output.writeInt(this.iPublishType, 4);
        output.endWrite();
    }
}
