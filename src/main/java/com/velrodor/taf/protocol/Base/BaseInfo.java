/*
 * JCE struct describing the device for a request: GUID and token bytes, XUA, IMEI, MAC, network
 * type, session id and an extension string map, under tags 0 to 7. LoginReq carries it at tag 1.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class BaseInfo extends JceStruct {
    /**
     * Static templates handed to readBytes and readMap; all instances share them, so they must
     * stay unchanged.
     */
    static byte[] cache_vGUID = new byte[]{0};
    static byte[] cache_vToken = new byte[]{0};
    static Map<String,String> cache_mExt = new HashMap<>();

    static {
        // Gives the map template one String key and value pair, so it is not empty.
        cache_mExt.put("", "");
    }

    /**
     * The byte arrays and the map start null and writeTo skips them until they are set. The
     * strings start empty and are written unless they are set to null.
     */
    public byte[] vGUID = null;
    public String sXUA = "";
    public String sIMEI = "";
    public String sMAC = "";
    /**
     * Written on every call, since a primitive has no null check; an unset field sends 0.
     */
    public int eNetType = 0;
    public String sSessionId = "";
    public byte[] vToken = null;
    public Map<String,String> mExt = null;

    public BaseInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // Each of the eight tags is read with false as the last argument, and each int read passes
        // the field's current value first.
        vGUID = is.readBytes(cache_vGUID, 0, false);
        sXUA = is.readString(1, false);
        sIMEI = is.readString(2, false);
        sMAC = is.readString(3, false);
        eNetType = is.readInt(eNetType, 4, false);
        sSessionId = is.readString(5, false);
        vToken = is.readBytes(cache_vToken, 6, false);
        mExt = is.readMap(cache_mExt, 7, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (vGUID != null) {
            os.writeBytes(vGUID, 0);
        }
        if (sXUA != null) {
            os.writeString(sXUA, 1);
        }
        if (sIMEI != null) {
            os.writeString(sIMEI, 2);
        }
        if (sMAC != null) {
            os.writeString(sMAC, 3);
        }
        os.writeInt(eNetType, 4);
        if (sSessionId != null) {
            os.writeString(sSessionId, 5);
        }
        if (vToken != null) {
            os.writeBytes(vToken, 6);
        }
        if (mExt != null) {
            os.writeMap(mExt, 7);
        }
        os.endWrite();
    }
}
