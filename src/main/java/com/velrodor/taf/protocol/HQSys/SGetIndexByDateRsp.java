/*
 * Response struct holding a two-level map at tag 0, in which Integer keys lead to inner maps from
 * String to Float.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SGetIndexByDateRsp extends JceStruct {
    static Map<Integer,Map<String,Float>> cache_mData = new HashMap<>();

    static {
        // Builds the prototype in two steps: an inner map with one String-to-Float entry, stored
        // under Integer key 0 of the outer map. Both levels thus hold one entry before readMap
        // receives the outer map.
        Map<String,Float> inner_mData = new HashMap<>();
        inner_mData.put("", 0.0F);
        cache_mData.put(0, inner_mData);
    }

    public Map<Integer,Map<String,Float>> mData = null;

    public SGetIndexByDateRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        mData = is.readMap(cache_mData, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null mData leaves tag 0 out.
        if (mData != null) {
            os.writeMap(mData, 0);
        }
        os.endWrite();
    }
}
