/*
 * Device and user identity block sent inside CheckUpgradeReq: guid, xua, device id, mac, uid and
 * an extra string map, on tags 0 to 5. Tags 0 and 1 are read as required and are always written.
 * Tags 2 to 5 are read as optional and skipped on write when null.
 */
package com.velrodor.taf.protocol.upgrade;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class UserBaseInfo extends JceStruct {
    /**
     * Sample map made once in the static block and passed to readMap for tag 5, instead of a new
     * map on each read.
     */
    static Map<String, String> cache_exData;
    public String guid = "";
    public String xua = "";
    public String deviceID = "";
    public String mac = "";
    public String uid = "";
    public Map<String, String> exData = null;

    @Override
    public void display(StringBuilder sb, int level) {
        
    }

    @Override
    public void readFrom(JceInput jceInput) {
        jceInput.beginRead();
        this.guid = jceInput.readString(0, true);
        this.xua = jceInput.readString(1, true);
        this.deviceID = jceInput.readString(2, false);
        this.mac = jceInput.readString(3, false);
        this.uid = jceInput.readString(4, false);
        this.exData = (Map) jceInput.readMap(cache_exData, 5, false);
        // The precision value from endRead is stored so that the next writeTo passes it back to
        // beginWrite.
        this._jce_double_precision_ = jceInput.endRead();
    }

    @Override
    public void writeTo(JceOutput jceOutput) {
        jceOutput.beginWrite(this._jce_double_precision_);
        jceOutput.writeString(this.guid, 0);
        jceOutput.writeString(this.xua, 1);
        if (this.deviceID != null) {
            jceOutput.writeString(this.deviceID, 2);
        }
        if (this.mac != null) {
            jceOutput.writeString(this.mac, 3);
        }
        if (this.uid != null) {
            jceOutput.writeString(this.uid, 4);
        }
        if (this.exData != null) {
            jceOutput.writeMap(this.exData, 5);
        }
        jceOutput.endWrite();
    }

    /**
     * Stores the given references as they are; null for any optional field means its tag is left
     * out when written.
     */
    public UserBaseInfo(String guid, String xua, String deviceID, String mac, String uid, Map<String, String> exData) {
        this.guid = guid;
        this.xua = xua;
        this.deviceID = deviceID;
        this.mac = mac;
        this.uid = uid;
        this.exData = exData;
    }

    public UserBaseInfo() {

    }

    static {
        cache_exData = new HashMap();
        cache_exData.put("", "");
    }
}
