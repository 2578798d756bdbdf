/*
 * Pairs an int array on tag 0 with a map on tag 1 whose values are arrays of FZDFenBuNewCurrent.
 * Each of those elements is decoded and encoded by its own readFrom and writeTo. The static cache
 * fields are shared templates, built once at class load, that tell the reader which types to
 * create.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class FZDFenBuNewTrend extends JceStruct {
    static int[] cache_vecTime = new int[]{0};
    /**
     * Map template for tag 1. Its single entry, key 0 with a one-element array, gives the reader
     * the key type, the array type and the element type.
     */
    static Map<Integer,FZDFenBuNewCurrent[]> cache_mapData = new HashMap<>();

    static {
        cache_mapData.put(0, new FZDFenBuNewCurrent[]{new FZDFenBuNewCurrent()});
    }

    public int[] vecTime = null;
    public Map<Integer,FZDFenBuNewCurrent[]> mapData = null;

    public FZDFenBuNewTrend() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vecTime = is.readIntArray(cache_vecTime, 0, false);
        mapData = is.readMap(cache_mapData, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null field is skipped rather than written, so a default instance encodes with neither
        // tag present.
        if (vecTime != null) {
            os.writeIntArray(vecTime, 0);
        }
        if (mapData != null) {
            os.writeMap(mapData, 1);
        }
        os.endWrite();
    }
}
