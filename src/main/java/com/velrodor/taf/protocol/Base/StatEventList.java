/*
 * Request body for reportStatEventList in AppStatAgent: GUID bytes, XUA, a token string, a uid and
 * a two-level map, under tags 0 to 4. The outer map goes from string keys to inner maps, and each
 * inner map goes from string keys to StatEvent structs.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class StatEventList extends JceStruct {
    static byte[] cache_vGuid = new byte[]{0};
    /**
     * The static block below gives this template one entry at each level. It therefore holds a
     * String key, an inner map and a StatEvent rather than being empty.
     */
    static Map<String,Map<String,StatEvent>> cache_mapEvents = new HashMap<>();

    static {
        Map<String,StatEvent> inner_mapEvents = new HashMap<>();
        inner_mapEvents.put("", new StatEvent());
        cache_mapEvents.put("", inner_mapEvents);
    }

    public byte[] vGuid = null;
    public String sXua = "";
    public String sToken = "";
    public String uid = "";
    public Map<String,Map<String,StatEvent>> mapEvents = null;

    public StatEventList() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vGuid = is.readBytes(cache_vGuid, 0, false);
        sXua = is.readString(1, false);
        sToken = is.readString(2, false);
        uid = is.readString(3, false);
        // The whole nested map comes back from one readMap call that uses the two-level template.
        mapEvents = is.readMap(cache_mapEvents, 4, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (vGuid != null) {
            os.writeBytes(vGuid, 0);
        }
        if (sXua != null) {
            os.writeString(sXua, 1);
        }
        if (sToken != null) {
            os.writeString(sToken, 2);
        }
        if (uid != null) {
            os.writeString(uid, 3);
        }
        if (mapEvents != null) {
            // A null map leaves tag 4 out, while an empty map is still written through writeMap.
            os.writeMap(mapEvents, 4);
        }
        os.endWrite();
    }
}
