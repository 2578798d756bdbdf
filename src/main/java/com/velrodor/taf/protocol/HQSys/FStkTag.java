/*
 * Carries an integer-keyed string map and two integer codes as a Jce struct under tags 0 to 2,
 * read and written in the same tag order. The integer reads pass the current field value as the
 * default, so a missing tag keeps that value. On write a null map is left out, while both integers
 * are always written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class FStkTag extends JceStruct {
    /**
     * Sample map with one entry, passed to readMap to give the key and value types. It is static
     * and shared by every instance, so readers must not change it.
     */
    static Map<Integer,String> cache_mapTag = new HashMap<>();

    static {
        cache_mapTag.put(0, "");
    }

    public Map<Integer,String> mapTag = null;
    public int iLHBType = 0;
    public int iYJType = 0;

    public FStkTag() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        mapTag = is.readMap(cache_mapTag, 0, false);
        iLHBType = is.readInt(iLHBType, 1, false);
        iYJType = is.readInt(iYJType, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (mapTag != null) {
            os.writeMap(mapTag, 0);
        }
        os.writeInt(iLHBType, 1);
        os.writeInt(iYJType, 2);
        os.endWrite();
    }
}
