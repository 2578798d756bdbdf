/*
 * Struct of twelve client description strings, sent as the nested struct at tag 0 of
 * AssembleLivingVideoReq and FollowTgReq. readFrom and writeTo give each field a fixed tag from 0
 * to 11. The tags follow the parameter order of the full constructor, not the alphabetical order
 * of the field declarations. Every field starts as an empty string, and writeTo drops any field
 * that has been set to null.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class BasicInfo extends JceStruct {

    /**
     * Declared alphabetically; the tag of each field is set only in readFrom and writeTo, for
     * example upName 0, token 1, iMei 9 and mn 11.
     */
    public String appId;
    public String appVersion;
    public String channel;
    public String device;
    public String iMei;
    public String manufacturer;
    public String mn;
    public String platform;
    public String randCode;
    public String system;
    public String token;
    public String upName;

    /**
     * Empty strings rather than null, so a new instance passes every null check and writes all
     * twelve tags.
     */
    public BasicInfo() {
        this.upName = "";
        this.token = "";
        this.platform = "";
        this.device = "";
        this.appId = "";
        this.appVersion = "";
        this.channel = "";
        this.manufacturer = "";
        this.system = "";
        this.iMei = "";
        this.randCode = "";
        this.mn = "";
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        // The read order and tags mirror writeTo; a field added later would need an unused tag,
        // such as 12, on both sides.
        this.upName = jceInputStream.readString(0, false);
        this.token = jceInputStream.readString(1, false);
        this.platform = jceInputStream.readString(2, false);
        this.device = jceInputStream.readString(3, false);
        this.appId = jceInputStream.readString(4, false);
        this.appVersion = jceInputStream.readString(5, false);
        this.channel = jceInputStream.readString(6, false);
        this.manufacturer = jceInputStream.readString(7, false);
        this.system = jceInputStream.readString(8, false);
        this.iMei = jceInputStream.readString(9, false);
        this.randCode = jceInputStream.readString(10, false);
        this.mn = jceInputStream.readString(11, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        // Each null check skips only its own tag; the remaining fields are still written in
        // ascending tag order.
        if (this.upName != null) {
            jceOutputStream.writeString(this.upName, 0);
        }
        if (this.token != null) {
            jceOutputStream.writeString(this.token, 1);
        }
        if (this.platform != null) {
            jceOutputStream.writeString(this.platform, 2);
        }
        if (this.device != null) {
            jceOutputStream.writeString(this.device, 3);
        }
        if (this.appId != null) {
            jceOutputStream.writeString(this.appId, 4);
        }
        if (this.appVersion != null) {
            jceOutputStream.writeString(this.appVersion, 5);
        }
        if (this.channel != null) {
            jceOutputStream.writeString(this.channel, 6);
        }
        if (this.manufacturer != null) {
            jceOutputStream.writeString(this.manufacturer, 7);
        }
        if (this.system != null) {
            jceOutputStream.writeString(this.system, 8);
        }
        if (this.iMei != null) {
            jceOutputStream.writeString(this.iMei, 9);
        }
        if (this.randCode != null) {
            jceOutputStream.writeString(this.randCode, 10);
        }
        if (this.mn != null) {
            jceOutputStream.writeString(this.mn, 11);
        }
        jceOutputStream.endWrite();
    }

    /**
     * Parameters follow tag order, from upName at tag 0 to mn at tag 11; values are stored as
     * given, and null ones are then omitted by writeTo.
     */
    public BasicInfo(String upName, String token, String platform, String device, String appId, String appVersion, String channel, String manufacturer, String system, String iMei, String randCode, String mn) {
        this.upName = upName;
        this.token = token;
        this.platform = platform;
        this.device = device;
        this.appId = appId;
        this.appVersion = appVersion;
        this.channel = channel;
        this.manufacturer = manufacturer;
        this.system = system;
        this.iMei = iMei;
        this.randCode = randCode;
        this.mn = mn;
    }
}
