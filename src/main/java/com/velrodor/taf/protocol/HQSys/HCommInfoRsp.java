/*
 * Decodes a two-level map from string keys to string-to-string maps under tag 0. The map is
 * optional on read and written only when it is not null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HCommInfoRsp extends JceStruct {
    static Map<String,Map<String,String>> cache_mapCommInfo = new HashMap<>();

    static {
        // The nested sample map is built first and then put as the value of the outer entry, so
        // readMap sees the key and value types at both levels.
        Map<String,String> inner_mapCommInfo = new HashMap<>();
        inner_mapCommInfo.put("", "");
        cache_mapCommInfo.put("", inner_mapCommInfo);
    }

    public Map<String,Map<String,String>> mapCommInfo = null;

    public HCommInfoRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        mapCommInfo = is.readMap(cache_mapCommInfo, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (mapCommInfo != null) {
            os.writeMap(mapCommInfo, 0);
        }
        os.endWrite();
    }
}
