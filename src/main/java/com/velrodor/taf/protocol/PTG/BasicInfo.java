package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Identity block carried at tag 0 of the request structs. Fields are declared alphabetically, but
 * wire tags follow constructor order: upName is 0 and mn is 11.
 */
public final class BasicInfo extends JceStruct {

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
     * Every string starts as "", so a default instance writes all twelve tags. Only fields set to
     * null are dropped.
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
        // The tag numbers are the wire contract with the service. Renumbering or reusing one
        // breaks decoding on the other side.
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
        // The value returned by endRead is kept and handed back to beginWrite, so re-sending a
        // decoded struct keeps the same setting.
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        String upName = this.upName;
        if (upName != null) {
            jceOutputStream.writeString(upName, 0);
        }
        String token = this.token;
        if (token != null) {
            jceOutputStream.writeString(token, 1);
        }
        String platform = this.platform;
        if (platform != null) {
            jceOutputStream.writeString(platform, 2);
        }
        String device = this.device;
        if (device != null) {
            jceOutputStream.writeString(device, 3);
        }
        String appId = this.appId;
        if (appId != null) {
            jceOutputStream.writeString(appId, 4);
        }
        String appVersion = this.appVersion;
        if (appVersion != null) {
            jceOutputStream.writeString(appVersion, 5);
        }
        String channel = this.channel;
        if (channel != null) {
            jceOutputStream.writeString(channel, 6);
        }
        String manufacturer = this.manufacturer;
        if (manufacturer != null) {
            jceOutputStream.writeString(manufacturer, 7);
        }
        String system = this.system;
        if (system != null) {
            jceOutputStream.writeString(system, 8);
        }
        String iMei = this.iMei;
        if (iMei != null) {
            jceOutputStream.writeString(iMei, 9);
        }
        String randCode = this.randCode;
        if (randCode != null) {
            jceOutputStream.writeString(randCode, 10);
        }
        String mn = this.mn;
        if (mn != null) {
            jceOutputStream.writeString(mn, 11);
        }
        jceOutputStream.endWrite();
    }

    /**
     * Parameters come in tag order, not field order. All twelve are Strings, so swapping two still
     * compiles.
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
