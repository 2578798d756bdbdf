/*
 * Holds one notice record and maps it to the JCE tagged format using tags 0 to 7. The three int
 * fields and the long publish time are written on every call, while the four strings for start,
 * end, title and content are written only when non-null. readFrom mirrors writeTo tag for tag and
 * takes the double-precision setting from the input so that the next write reuses it.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 公告
 */

public final class Notice extends JceStruct {

    /**
     * 应用名称
     */
    public int iAppName = 0;
    /**
     * 公告分类
     */
    public int iType = 0;
    /**
     * 类型
     */
    public int iPublishType = 0;
    /**
     * 开始时间
     */
    public String sStartTime = "";
    /**
     * 结束时间
     */
    public String sEndTime = "";
    /**
     * 标题
     */
    public String sTitle = "";
    /**
     * 公告内容
     */
    public String sContext = "";
    /**
     * 发布时间
     */
    public long iPublishTime = 0L;

    public Notice() {
    }

    /**
     * Sets all eight fields in tag order; null strings are kept and are later skipped by writeTo.
     */
    public Notice(int iAppName, int iType, int iPublishType, String sStartTime, String sEndTime, String sTitle,
                  String sContext, long iPublishTime) {
        this.iAppName = iAppName;
        this.iType = iType;
        this.iPublishType = iPublishType;
        this.sStartTime = sStartTime;
        this.sEndTime = sEndTime;
        this.sTitle = sTitle;
        this.sContext = sContext;
        this.iPublishTime = iPublishTime;
    }

    @Override
    public void display(StringBuilder sb, int l) {

    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        // The three int reads pass each field's current value as the default, so a fresh Notice
        // falls back to 0.
        this.iAppName = input.readInt(this.iAppName, 0, false);
        this.iType = input.readInt(this.iType, 1, false);
        this.iPublishType = input.readInt(this.iPublishType, 2, false);
        this.sStartTime = input.readString(3, false);
        this.sEndTime = input.readString(4, false);
        this.sTitle = input.readString(5, false);
        this.sContext = input.readString(6, false);
        // Tag 7 uses the long reader here and the long writer in writeTo, matching the field type.
        this.iPublishTime = input.readLong(this.iPublishTime, 7, false);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput output) {
        output.setDoublePrecision(_jce_double_precision_);
        output.writeInt(this.iAppName, 0);
        output.writeInt(this.iType, 1);
        // iPublishType is written even when it is 0, because ints have no null check.
        output.writeInt(this.iPublishType, 2);
        if (null != this.sStartTime) {
            output.writeString(this.sStartTime, 3);
        }
        if (null != this.sEndTime) {
            output.writeString(this.sEndTime, 4);
        }
        if (null != this.sTitle) {
            output.writeString(this.sTitle, 5);
        }
        if (null != this.sContext) {
            output.writeString(this.sContext, 6);
        }
        // The long publish time is the last tag written before the struct ends.
        output.writeLong(this.iPublishTime, 7);
        output.endWrite();
    }
}
