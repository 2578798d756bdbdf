/*
 * Holds the user identity strings guid, xua, imei, mac and upId, plus a string-to-string map of
 * extras, as tags 0 to 5. This class in the NewsRecom package is separate from the News-package
 * UserBaseInfo that the request types here embed. guid and xua are the only fields written without
 * a null check, and they are the only tags readFrom demands. The other four are written only when
 * non-null and are read as optional.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class UserBaseInfo extends JceStruct {
    /**
     * This is the sample map handed to read for tag 5. Nothing in this class puts it into exData
     * itself.
     */
    static Map<String, String> cache_exData;

    public String guid = "";
    public String xua = "";
    public String imei = "";
    public String mac = "";
    public String upId = "";
    public Map<String, String> exData = null;

    public UserBaseInfo() {
    }

    public UserBaseInfo(String guid, String xua, String imei, String mac, String upId, Map<String, String> exData) {
        this.guid = guid;
        this.xua = xua;
        this.imei = imei;
        this.mac = mac;
        this.upId = upId;
        this.exData = exData;
    }

    static {
        // A single "" to "" entry gives the reader a String key and a String value to model the
        // map on.
        cache_exData = new HashMap();
        String key = "";
        String value = "";
        cache_exData.put(key, value);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        // guid and xua skip the null check that the later fields have, so both are expected to be
        // non-null before writeTo runs.
        jceOutputStream.write(this.guid, 0);
        jceOutputStream.write(this.xua, 1);
        if (null != this.imei) {
            jceOutputStream.write(this.imei, 2);
        }

        if (null != this.mac) {
            jceOutputStream.write(this.mac, 3);
        }

        if (null != this.upId) {
            jceOutputStream.write(this.upId, 4);
        }

        if (null != this.exData) {
            jceOutputStream.write((Map) this.exData, 5);
        }

        jceOutputStream.endWrite();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        // The true flag marks tags 0 and 1 as required, which matches writeTo always emitting
        // them.
        this.guid = jceInputStream.readString(0, true);
        this.xua = jceInputStream.readString(1, true);
        // From tag 2 onward every read passes false, so older or sparser payloads without these
        // tags can still be read.
        this.imei = jceInputStream.readString(2, false);
        this.mac = jceInputStream.readString(3, false);
        this.upId = jceInputStream.readString(4, false);
        this.exData = ((Map)jceInputStream.read(cache_exData, 5, false));
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
