/*
 * Wraps one integer-keyed map of FactorInfo values as a Jce struct under tag 0. The map is read as
 * optional and written only when it is not null, so an unset map produces no field at all.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class FactorDayList extends JceStruct {
    /**
     * One sample entry holding a fresh FactorInfo, handed to readMap as the template for the value
     * type.
     */
    static Map<Integer,FactorInfo> cache_mapFactorDay = new HashMap<>();

    static {
        cache_mapFactorDay.put(0, new FactorInfo());
    }

    public Map<Integer,FactorInfo> mapFactorDay = null;

    public FactorDayList() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        mapFactorDay = is.readMap(cache_mapFactorDay, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (mapFactorDay != null) {
            os.writeMap(mapFactorDay, 0);
        }
        os.endWrite();
    }
}
