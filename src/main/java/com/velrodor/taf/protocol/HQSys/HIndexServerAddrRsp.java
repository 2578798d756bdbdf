/*
 * Wraps a map from Integer keys to HIndexServerConfig arrays, stored under tag 0 and moved through
 * the JCE stream by readMap and writeMap.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HIndexServerAddrRsp extends JceStruct {
    static Map<Integer,HIndexServerConfig[]> cache_mapSvr = new HashMap<>();

    static {
        // Seeds the shared cache map so that the map passed to readMap holds one Integer key and
        // one HIndexServerConfig array.
        cache_mapSvr.put(0, new HIndexServerConfig[]{new HIndexServerConfig()});
    }

    public Map<Integer,HIndexServerConfig[]> mapSvr = null;

    public HIndexServerAddrRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        mapSvr = is.readMap(cache_mapSvr, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null map skips tag 0, and the written struct then holds no fields.
        if (mapSvr != null) {
            os.writeMap(mapSvr, 0);
        }
        os.endWrite();
    }
}
