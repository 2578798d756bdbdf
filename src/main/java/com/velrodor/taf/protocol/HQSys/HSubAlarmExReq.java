/*
 * Request carrying a client-info struct, a uid string, a short, a code string, a map from integer
 * keys to HSubAlarmValue, and an int, at tags 0 to 5. readFrom decodes them in tag order and
 * writeTo encodes them in the same order, omitting the struct, strings and map when null. The map
 * decode is given a static sample map built in the static initializer.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HSubAlarmExReq extends JceStruct {
    static HClientInfo cache_stClient = new HClientInfo();
    /**
     * Holds a single entry, key 0 mapping to a default HSubAlarmValue; the static block fills it
     * at class initialization, before any instance can call readFrom.
     */
    static Map<Integer,HSubAlarmValue> cache_mParam = new HashMap<>();

    static {
        cache_mParam.put(0, new HSubAlarmValue());
    }

    public HClientInfo stClient = null;
    public String sUid = "";
    public short shtMarket = (short) 0;
    public String sCode = "";
    public Map<Integer,HSubAlarmValue> mParam = null;
    public int eExpire = 0;

    public HSubAlarmExReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stClient = (HClientInfo) is.readStruct(cache_stClient, 0, false);
        sUid = is.readString(1, false);
        shtMarket = is.readShort(shtMarket, 2, false);
        sCode = is.readString(3, false);
        // The decoded map replaces mParam outright, so entries a caller put in before readFrom are
        // not kept.
        mParam = is.readMap(cache_mParam, 4, false);
        eExpire = is.readInt(eExpire, 5, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stClient != null) {
            os.writeStruct(stClient, 0);
        }
        if (sUid != null) {
            os.writeString(sUid, 1);
        }
        os.writeShort(shtMarket, 2);
        if (sCode != null) {
            os.writeString(sCode, 3);
        }
        if (mParam != null) {
            os.writeMap(mParam, 4);
        }
        os.writeInt(eExpire, 5);
        os.endWrite();
    }
}
