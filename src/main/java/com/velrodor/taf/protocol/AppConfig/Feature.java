/*
 * Holds one feature record and converts it to and from the JCE tagged format. writeTo emits each
 * field under a fixed tag from 0 to 5, and readFrom reads the same tags back in the same order, so
 * the two methods have to change together. The widgets under tag 5 are encoded by Widget's own
 * methods, and readFrom takes their element type from the static one-element template. The
 * double-precision setting read from the input is kept on the object and applied again on the next
 * write.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 功能
 */

public final class Feature extends JceStruct {

    /**
     * 应用名称
     */
    public int iAppName = 0;
    /**
     * 渠道编号
     */
    public String sChannel = "";
    /**
     * 功能代码
     */
    public String sFeatureCode = "";
    /**
     * 功能名称
     */
    public String sFeatureName = "";
    /**
     * 功能版本号
     */
    public String sVersion = "";
    /**
     * 挂件列表
     */
    public Widget[] vWidgetList = null;

    public Feature() {
    }

    /**
     * Stores each argument as given, nulls included; writeTo later leaves out a null string or a
     * null widget list instead of writing it.
     */
    public Feature(int iAppName, String sChannel, String sFeatureCode, String sFeatureName, String sVersion, Widget[] vWidgetList) {
        this.iAppName = iAppName;
        this.sChannel = sChannel;
        this.sFeatureCode = sFeatureCode;
        this.sFeatureName = sFeatureName;
        this.sVersion = sVersion;
        this.vWidgetList = vWidgetList;
    }

    @Override
    public void display(StringBuilder sb, int l) {

    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        // Tags here must match those in writeTo; the int read passes the current iAppName as its
        // default.
        this.iAppName = input.readInt(this.iAppName, 0, false);
        this.sChannel = input.readString(1, false);
        this.sFeatureCode = input.readString(2, false);
        this.sFeatureName = input.readString(3, false);
        this.sVersion = input.readString(4, false);
        // Reads tag 5 as an array shaped like cache_vWidgetList, whose single Widget tells the
        // reader how to decode each element.
        this.vWidgetList = input.readArray(cache_vWidgetList, 5, false);
        // Captures the stream's precision setting so that a later writeTo of this object reuses
        // it.
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput output) {
        // Precision is applied before any field is written, so every tag below is encoded with it.
        output.setDoublePrecision(_jce_double_precision_);
        output.writeInt(this.iAppName, 0);
        if (null != this.sChannel) {
            output.writeString(this.sChannel, 1);
        }
        if (null != this.sFeatureCode) {
            output.writeString(this.sFeatureCode, 2);
        }
        if (null != this.sFeatureName) {
            output.writeString(this.sFeatureName, 3);
        }
        if (null != this.sVersion) {
            output.writeString(this.sVersion, 4);
        }
        if (null != this.vWidgetList) {
            output.writeArray(this.vWidgetList, 5);
        }
        // Closes the struct after the last tag; any field added later must be written before this
        // call.
        output.endWrite();
    }


    // Template used by readFrom to decode the widget list
    static Widget[] cache_vWidgetList;

    static {
        // One element is enough because the array serves only as a type sample, and every decode
        // through readFrom shares it.
        cache_vWidgetList = new Widget[1];
        Widget frame_vWidgetList_element = new Widget();
        cache_vWidgetList[0] = frame_vWidgetList_element;
    }
}
