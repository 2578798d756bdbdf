/*
 * Holds a map from string keys to arrays of HitFactorBatchInfo and converts it to and from the
 * tagged binary form through JceInput and JceOutput, with readFrom and writeTo both using tag 0
 * for it.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class StkZNFactorBatchRsp extends JceStruct {
    /**
     * A sample map with one empty-string key and a one-element array, handed to readMap as the
     * shape to decode; it is static, so every instance uses the same one.
     */
    static Map<String,HitFactorBatchInfo[]> cache_mapFactorData = new HashMap<>();

    static {
        cache_mapFactorData.put("", new HitFactorBatchInfo[]{new HitFactorBatchInfo()});
    }

    public Map<String,HitFactorBatchInfo[]> mapFactorData = null;

    public StkZNFactorBatchRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        mapFactorData = is.readMap(cache_mapFactorData, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (mapFactorData != null) {
            os.writeMap(mapFactorData, 0);
        }
        os.endWrite();
    }
}
