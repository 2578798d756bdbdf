/*
 * Holds one business record (app name, channel, code, name, version and content) and maps it to
 * the JCE tagged format under tags 0 to 5. The int app name is always written. Each string is
 * written only when non-null, and readFrom reads the same tags in the same order with none
 * required. The double-precision value read from the input is stored on the object and set on the
 * output before the next write.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 业务
 */

public final class Other extends JceStruct {

    /**
     * 应用名称
     */
    public int iAppName = 0;
    /**
     * 渠道编号
     */
    public String sChannel = "";
    /**
     * 其它代码
     */
    public String sOtherCode = "";
    /**
     * 其它名称
     */
    public String sOtherName = "";
    /**
     * 版本号
     */
    public String sVersion = "";
    /**
     * 内容
     */
    public String sContent = "";

    public Other() {
    }

    /**
     * Stores each argument as given; any null string is skipped by writeTo.
     */
    public Other(int iAppName, String sChannel, String sOtherCode, String sOtherName, String sVersion, String sContent) {
        this.iAppName = iAppName;
        this.sChannel = sChannel;
        this.sOtherCode = sOtherCode;
        this.sOtherName = sOtherName;
        this.sVersion = sVersion;
        this.sContent = sContent;
    }

    @Override
    public void display(StringBuilder sb, int l) {

    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        this.iAppName = input.readInt(this.iAppName, 0, false);
        this.sChannel = input.readString(1, false);
        this.sOtherCode = input.readString(2, false);
        this.sOtherName = input.readString(3, false);
        this.sVersion = input.readString(4, false);
        // Content is tag 5, the last field, read after the version.
        this.sContent = input.readString(5, false);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput output) {
        output.setDoublePrecision(_jce_double_precision_);
        // The app name is written on every call, even when it is 0.
        output.writeInt(this.iAppName, 0);
        if (null != this.sChannel) {
            output.writeString(this.sChannel, 1);
        }
        if (null != this.sOtherCode) {
            output.writeString(this.sOtherCode, 2);
        }
        if (null != this.sOtherName) {
            output.writeString(this.sOtherName, 3);
        }
        if (null != this.sVersion) {
            output.writeString(this.sVersion, 4);
        }
        if (null != this.sContent) {
            output.writeString(this.sContent, 5);
        }
        // Ends the struct after tag 5; new fields must be written above this call.
        output.endWrite();
    }
}
