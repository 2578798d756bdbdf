/*
 * Response record holding an optional map from Integer keys to HSubAlarmValue entries at tag 0.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HGetUserStockSubRsp extends JceStruct {
    static Map<Integer,HSubAlarmValue> cache_mValue = new HashMap<>();

    static {
        // One sample entry gives readMap the key and value types; the entry itself is only a
        // prototype shared by all instances.
        cache_mValue.put(0, new HSubAlarmValue());
    }

    public Map<Integer,HSubAlarmValue> mValue = null;

    public HGetUserStockSubRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        mValue = is.readMap(cache_mValue, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null mValue omits tag 0; an empty map is still written.
        if (mValue != null) {
            os.writeMap(mValue, 0);
        }
        os.endWrite();
    }
}
