/*
 * Holds a user id and ten strings of client details, and encodes them as a tagged struct. writeTo
 * emits userId under tag 0 and the strings under tags 1 to 10 in declaration order. readFrom reads
 * the same tags back in the same order, so changing a tag in one method means changing it in the
 * other. FollowTgReq, GetRecommendTgListReq and GetTgModuleReq embed this struct at their tag 0.
 */
package com.velrodor.taf.protocol.ETG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class BasicInfo extends JceStruct {
    public int userId;
    public String token;
    public String platform;
    public String device;
    public String appId;
    public String appVersion;
    public String channel;
    public String manufacturer;
    public String system;
    public String iMei;
    public String upName;

    /**
     * Every string starts as empty rather than null, so a default instance writes all eleven tags.
     */
    public BasicInfo() {
        this.userId = 0;
        this.token = "";
        this.platform = "";
        this.device = "";
        this.appId = "";
        this.appVersion = "";
        this.channel = "";
        this.manufacturer = "";
        this.system = "";
        this.iMei = "";
        this.upName = "";
    }

    public BasicInfo(int userId, String token, String platform, String device, String appId, String appVersion, String channel, String manufacturer, String system, String iMei, String upName) {
        this.userId = userId;
        this.token = token;
        this.platform = platform;
        this.device = device;
        this.appId = appId;
        this.appVersion = appVersion;
        this.channel = channel;
        this.manufacturer = manufacturer;
        this.system = system;
        this.iMei = iMei;
        this.upName = upName;
    }

    @Override
    public void writeTo(JceOutput _os) {
        // The struct's precision setting goes onto the stream before any field is written;
        // readFrom copies the stream's setting back only after its last field.
        _os.setDoublePrecision(this._jce_double_precision_);
        _os.writeInt(this.userId, 0);
        // A null string is left out of the output rather than written as empty, and the same check
        // guards tags 2 to 10 below.
        if (this.token != null) {
            _os.writeString(this.token, 1);
        }
        if (this.platform != null) {
            _os.writeString(this.platform, 2);
        }
        if (this.device != null) {
            _os.writeString(this.device, 3);
        }
        if (this.appId != null) {
            _os.writeString(this.appId, 4);
        }
        if (this.appVersion != null) {
            _os.writeString(this.appVersion, 5);
        }
        if (this.channel != null) {
            _os.writeString(this.channel, 6);
        }
        if (this.manufacturer != null) {
            _os.writeString(this.manufacturer, 7);
        }
        if (this.system != null) {
            _os.writeString(this.system, 8);
        }
        if (this.iMei != null) {
            _os.writeString(this.iMei, 9);
        }
        if (this.upName != null) {
            _os.writeString(this.upName, 10);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.startRead();
        // userId is the only field read with the required flag set to true, while every string tag
        // is read with false. The current userId is passed as readInt's first argument.
        this.userId = _is.readInt(this.userId, 0, true);
        this.token = _is.readString(1, false);
        this.platform = _is.readString(2, false);
        this.device = _is.readString(3, false);
        this.appId = _is.readString(4, false);
        this.appVersion = _is.readString(5, false);
        this.channel = _is.readString(6, false);
        this.manufacturer = _is.readString(7, false);
        this.system = _is.readString(8, false);
        this.iMei = _is.readString(9, false);
        this.upName = _is.readString(10, false);
        this._jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
