/*
 * Response mapping Short keys to HTradePeriodTime values under tag 0. A static sample map supplies
 * the key and value types to readMap.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HPeriodRsp extends JceStruct {
    /**
     * Shared sample map used only to type readMap.
     */
    static Map<Short,HTradePeriodTime> cache_vTime = new HashMap<>();

    static {
        // The cast makes the key a Short to match Map<Short,...>; a bare int literal 0 does not
        // compile here, because a method argument cannot be narrowed and then boxed.
        cache_vTime.put((short) 0, new HTradePeriodTime());
    }

    public Map<Short,HTradePeriodTime> vTime = null;

    public HPeriodRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vTime = is.readMap(cache_vTime, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null vTime writes no tag 0, while an empty map is still handed to writeMap.
        if (vTime != null) {
            os.writeMap(vTime, 0);
        }
        os.endWrite();
    }
}
