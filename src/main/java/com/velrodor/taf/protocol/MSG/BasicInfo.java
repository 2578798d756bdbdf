package com.velrodor.taf.protocol.MSG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Client identity sent inside MSG requests. The fields map to tags 0–5, which readFrom and writeTo
 * must keep identical.
 */
public final class BasicInfo extends JceStruct {
    public String user;
    public String xua;
    public String business;
    public String token;
    public String deviceId;
    public String platform;

    public BasicInfo() {
        this.user = "";
        this.xua = "";
        this.business = "";
        this.token = "";
        this.deviceId = "";
        // platform defaults to "1", while every other field defaults to empty.
        this.platform = "1";
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        // Each tag is read as not required, in the same order writeTo writes it.
        this.user = jceInputStream.readString(0, false);
        this.xua = jceInputStream.readString(1, false);
        this.business = jceInputStream.readString(2, false);
        this.token = jceInputStream.readString(3, false);
        this.deviceId = jceInputStream.readString(4, false);
        this.platform = jceInputStream.readString(5, false);
        _jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(_jce_double_precision_);
        String user = this.user;
        // A null field is skipped rather than written, so the receiver sees that tag as absent.
        // Only the full constructor can introduce nulls.
        if (user != null) {
            jceOutputStream.writeString(user, 0);
        }
        String xua = this.xua;
        if (xua != null) {
            jceOutputStream.writeString(xua, 1);
        }
        String business = this.business;
        if (business != null) {
            jceOutputStream.writeString(business, 2);
        }
        String token = this.token;
        if (token != null) {
            jceOutputStream.writeString(token, 3);
        }
        String deviceId = this.deviceId;
        if (deviceId != null) {
            jceOutputStream.writeString(deviceId, 4);
        }
        String platform = this.platform;
        if (platform != null) {
            jceOutputStream.writeString(platform, 5);
        }
        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    /**
     * Arguments are stored as given with no null check. Any null becomes an omitted tag on write.
     */
    public BasicInfo(String user, String xua, String business, String token, String deviceId, String platform) {
        this.user = user;
        this.xua = xua;
        this.business = business;
        this.token = token;
        this.deviceId = deviceId;
        this.platform = platform;
    }
}
