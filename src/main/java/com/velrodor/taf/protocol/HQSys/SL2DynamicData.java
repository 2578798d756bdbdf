/*
 * Holds an int time value and a string-to-string map, and moves them to and from the tagged stream
 * under tags 0 and 1 in the same order for reading and writing.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SL2DynamicData extends JceStruct {
    /**
     * Static one-entry map shared by every instance and passed to readMap in place of mField,
     * whose own default is null.
     */
    static Map<String,String> cache_mField = new HashMap<>();

    static {
        cache_mField.put("", "");
    }

    public int iTime = 0;
    public Map<String,String> mField = null;

    public SL2DynamicData() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iTime = is.readInt(iTime, 0, false);
        mField = is.readMap(cache_mField, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iTime, 0);
        // A null map writes no tag 1, so the output then carries only tag 0.
        if (mField != null) {
            os.writeMap(mField, 1);
        }
        os.endWrite();
    }
}
