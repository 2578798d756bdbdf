/*
 * Combines an HStockInfo at tag 0, a name string at tag 1 and a map from integer keys to
 * HSubAlarmValue at tag 2. readFrom decodes the struct and the map through static sample objects.
 * writeTo writes each of the three only when non-null, so an instance with all of them null
 * produces only the precision call and endWrite.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HSubInfoEx extends JceStruct {
    static HStockInfo cache_stStock = new HStockInfo();
    /**
     * Same single-entry sample shape as the parameter map in HSubAlarmExReq: key 0 with a default
     * HSubAlarmValue.
     */
    static Map<Integer,HSubAlarmValue> cache_mValue = new HashMap<>();

    static {
        cache_mValue.put(0, new HSubAlarmValue());
    }

    public HStockInfo stStock = null;
    public String sStockname = "";
    public Map<Integer,HSubAlarmValue> mValue = null;

    public HSubInfoEx() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stStock = (HStockInfo) is.readStruct(cache_stStock, 0, false);
        sStockname = is.readString(1, false);
        mValue = is.readMap(cache_mValue, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stStock != null) {
            os.writeStruct(stStock, 0);
        }
        if (sStockname != null) {
            os.writeString(sStockname, 1);
        }
        if (mValue != null) {
            os.writeMap(mValue, 2);
        }
        os.endWrite();
    }
}
