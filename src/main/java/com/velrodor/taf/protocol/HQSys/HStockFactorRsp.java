/*
 * Response holding one map from integer keys to FactorDayList values at tag 0. readFrom decodes
 * the map and records the stream's double precision; writeTo reapplies that precision, writes the
 * map only when it is non-null, then calls endWrite.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HStockFactorRsp extends JceStruct {
    static Map<Integer,FactorDayList> cache_mapFactor = new HashMap<>();

    static {
        // Gives the static sample map one entry, key 0 with a default FactorDayList, before the
        // map is passed to readMap.
        cache_mapFactor.put(0, new FactorDayList());
    }

    public Map<Integer,FactorDayList> mapFactor = null;

    public HStockFactorRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        mapFactor = is.readMap(cache_mapFactor, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (mapFactor != null) {
            os.writeMap(mapFactor, 0);
        }
        os.endWrite();
    }
}
