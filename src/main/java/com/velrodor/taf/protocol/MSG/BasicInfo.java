/*
 * Carries six string fields, each identifying the caller or the request context, and serializes
 * them to and from the JCE wire format. Fields use tags 0 through 5 in declaration order, and
 * readFrom and writeTo must keep the same tag for each field.
 */
package com.velrodor.taf.protocol.MSG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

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
        // Unlike the other fields, platform defaults to "1", so a default-built BasicInfo writes
        // that value at tag 5.
        this.platform = "1";
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.user = jceInputStream.readString(0, false);
        this.xua = jceInputStream.readString(1, false);
        this.business = jceInputStream.readString(2, false);
        this.token = jceInputStream.readString(3, false);
        this.deviceId = jceInputStream.readString(4, false);
        this.platform = jceInputStream.readString(5, false);
        // The value returned by endRead is kept and handed back to beginWrite, so a struct that is
        // read and then rewritten carries it along.
        _jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(_jce_double_precision_);
        // A null field is left out of the output instead of being written, so the reader sees that
        // tag as absent.
        if (this.user != null) {
            jceOutputStream.writeString(this.user, 0);
        }
        if (this.xua != null) {
            jceOutputStream.writeString(this.xua, 1);
        }
        if (this.business != null) {
            jceOutputStream.writeString(this.business, 2);
        }
        if (this.token != null) {
            jceOutputStream.writeString(this.token, 3);
        }
        if (this.deviceId != null) {
            jceOutputStream.writeString(this.deviceId, 4);
        }
        if (this.platform != null) {
            jceOutputStream.writeString(this.platform, 5);
        }
        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    /**
     * No defaults are applied here, so any null argument is omitted from the output when the
     * struct is written.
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
