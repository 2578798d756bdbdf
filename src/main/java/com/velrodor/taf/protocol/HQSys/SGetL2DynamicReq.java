/*
 * Request struct with two ints, iTime and iPageSize, and two maps from String to String arrays,
 * mapFilterType and mapNeedType, bound to tags 0 to 3.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SGetL2DynamicReq extends JceStruct {
    static Map<String,String[]> cache_mapFilterType = new HashMap<>();
    static Map<String,String[]> cache_mapNeedType = new HashMap<>();

    static {
        // Each static map prototype gets one entry whose value is a one-element String array, so
        // readMap is handed maps with the nested String[] value type.
        cache_mapFilterType.put("", new String[]{""});
        cache_mapNeedType.put("", new String[]{""});
    }

    public int iTime = 0;
    public int iPageSize = 0;
    public Map<String,String[]> mapFilterType = null;
    public Map<String,String[]> mapNeedType = null;

    public SGetL2DynamicReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iTime = is.readInt(iTime, 0, false);
        iPageSize = is.readInt(iPageSize, 1, false);
        mapFilterType = is.readMap(cache_mapFilterType, 2, false);
        mapNeedType = is.readMap(cache_mapNeedType, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // iTime and iPageSize are written even when zero; a null map leaves its tag out.
        os.writeInt(iTime, 0);
        os.writeInt(iPageSize, 1);
        if (mapFilterType != null) {
            os.writeMap(mapFilterType, 2);
        }
        if (mapNeedType != null) {
            os.writeMap(mapNeedType, 3);
        }
        os.endWrite();
    }
}
