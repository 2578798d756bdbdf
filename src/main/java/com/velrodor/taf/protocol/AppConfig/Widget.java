/*
 * Holds one widget entry (name, code, icon, subscript and link) as five strings under JCE tags 0
 * to 4. writeTo skips any null string and readFrom reads each tag as optional, so any field may be
 * absent. Widgets are encoded inside Feature's widget array, where Feature's template element is a
 * default Widget.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 挂件
 */

public final class Widget extends JceStruct {

    /**
     * 挂件名称
     */
    public String sWidgetName = "";
    /**
     * 挂件代码
     */
    public String sWidgetCode = "";
    /**
     * icon图片
     */
    public String sIcon = "";
    /**
     * 角标
     */
    public String sSubScript = "";
    /**
     * 链接地址
     */
    public String sLink = "";

    public Widget() {
    }

    /**
     * Stores the five strings in tag order, 0 for the name through 4 for the link.
     */
    public Widget(String sWidgetName, String sWidgetCode, String sIcon, String sSubScript, String sLink) {
        this.sWidgetName = sWidgetName;
        this.sWidgetCode = sWidgetCode;
        this.sIcon = sIcon;
        this.sSubScript = sSubScript;
        this.sLink = sLink;
    }

    @Override
    public void display(StringBuilder sb, int l) {

    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        // The reads follow writeTo's tag order exactly, and none of them is required.
        this.sWidgetName = input.readString(0, false);
        this.sWidgetCode = input.readString(1, false);
        this.sIcon = input.readString(2, false);
        this.sSubScript = input.readString(3, false);
        this.sLink = input.readString(4, false);
        // Records the input's precision for the next writeTo.
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput output) {
        // Precision is set first so that it covers every tag below.
        output.setDoublePrecision(_jce_double_precision_);
        if (null != this.sWidgetName) {
            output.writeString(this.sWidgetName, 0);
        }
        if (null != this.sWidgetCode) {
            output.writeString(this.sWidgetCode, 1);
        }
        if (null != this.sIcon) {
            output.writeString(this.sIcon, 2);
        }
        if (null != this.sSubScript) {
            output.writeString(this.sSubScript, 3);
        }
        if (null != this.sLink) {
            output.writeString(this.sLink, 4);
        }
        // Closes the widget struct, which sits inside the array that Feature writes.
        output.endWrite();
    }
}
