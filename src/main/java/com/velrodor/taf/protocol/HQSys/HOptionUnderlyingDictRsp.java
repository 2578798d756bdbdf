/*
 * Response holding a map from Integer keys to arrays of HOptionUnderlyingDictInfo under tag 0. The
 * static block fills the sample map that readMap needs before any instance reads.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HOptionUnderlyingDictRsp extends JceStruct {
    /**
     * Static sample map shared by all instances; readMap takes it to learn the key and value
     * types.
     */
    static Map<Integer,HOptionUnderlyingDictInfo[]> cache_mapDict = new HashMap<>();

    static {
        // One entry, key 0 with a one-element array, gives readMap both the Integer key type and
        // the array element type.
        cache_mapDict.put(0, new HOptionUnderlyingDictInfo[]{new HOptionUnderlyingDictInfo()});
    }

    public Map<Integer,HOptionUnderlyingDictInfo[]> mapDict = null;

    public HOptionUnderlyingDictRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        mapDict = is.readMap(cache_mapDict, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null map writes nothing for tag 0; an empty non-null map is still passed to writeMap.
        if (mapDict != null) {
            os.writeMap(mapDict, 0);
        }
        os.endWrite();
    }
}
