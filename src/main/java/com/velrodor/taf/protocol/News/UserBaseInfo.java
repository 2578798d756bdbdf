/*
 * Identifies the requesting user for news calls with three strings, a string-to-string map and an
 * int at tags 0 to 4; it is the tag 0 struct inside ListReqBaseInfo.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class UserBaseInfo extends JceStruct {
    static Map<String,String> cache_exData = new HashMap<>();

    static {
        // The empty-string key and value only give readMap the map's key and value types.
        cache_exData.put("", "");
    }

    public String guid = "";
    public String xua = "";
    public String upId = "";
    public Map<String,String> exData = null;
    public int bussId = 0;

    public UserBaseInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        guid = is.readString(0, false);
        xua = is.readString(1, false);
        upId = is.readString(2, false);
        // readMap is handed the shared sample rather than exData, and the assignment replaces any
        // map that was set before reading.
        exData = is.readMap(cache_exData, 3, false);
        bussId = is.readInt(bussId, 4, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (guid != null) {
            os.writeString(guid, 0);
        }
        if (xua != null) {
            os.writeString(xua, 1);
        }
        if (upId != null) {
            os.writeString(upId, 2);
        }
        if (exData != null) {
            os.writeMap(exData, 3);
        }
        // bussId is written every time, even when 0, while a null exData drops tag 3.
        os.writeInt(bussId, 4);
        os.endWrite();
    }
}
