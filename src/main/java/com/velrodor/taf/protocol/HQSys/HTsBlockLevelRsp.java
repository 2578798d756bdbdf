/*
 * Response with one two-level map at tag 0: outer string keys map to inner maps from string keys
 * to string arrays. It is decoded with a static nested sample and written only when non-null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HTsBlockLevelRsp extends JceStruct {
    static Map<String,Map<String,String[]>> cache_mTsLevel = new HashMap<>();

    static {
        // Builds the sample from the inside out: the inner map is filled first and then stored
        // under the outer key, so the types of all three levels are present.
        Map<String,String[]> inner_mTsLevel = new HashMap<>();
        inner_mTsLevel.put("", new String[]{""});
        cache_mTsLevel.put("", inner_mTsLevel);
    }

    public Map<String,Map<String,String[]>> mTsLevel = null;

    public HTsBlockLevelRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        mTsLevel = is.readMap(cache_mTsLevel, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (mTsLevel != null) {
            os.writeMap(mTsLevel, 0);
        }
        os.endWrite();
    }
}
