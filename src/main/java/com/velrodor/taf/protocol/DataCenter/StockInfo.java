/*
 * Holds a stock's code, market, name, an optional SimHq quote, an optional Integer-to-String tag
 * map and a relation text, and converts them to and from the JCE tagged format. readFrom and
 * writeTo walk tags 0 to 5 in the same order. The two static templates tell the reader which
 * nested types to build for tags 3 and 4.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class StockInfo extends JceStruct {
    static SimHq cache_stSimHq = new SimHq();
    /**
     * Shared template map whose entry types tell readMap to decode tag 4 as Integer keys with
     * String values.
     */
    static Map<Integer,String> cache_stTag = new HashMap<>();

    static {
        // Runs once when the class loads, before any readFrom can use the map, so it already holds
        // one Integer key and one String value.
        cache_stTag.put(0, "");
    }

    public String sStockCode = "";
    public int iMarket = 0;
    public String sName = "";
    public SimHq stSimHq = null;
    public Map<Integer,String> stTag = null;
    public String sRelaDesc = "";

    public StockInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sStockCode = is.readString(0, false);
        iMarket = is.readInt(iMarket, 1, false);
        sName = is.readString(2, false);
        stSimHq = (SimHq) is.readStruct(cache_stSimHq, 3, false);
        stTag = is.readMap(cache_stTag, 4, false);
        sRelaDesc = is.readString(5, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sStockCode != null) {
            os.writeString(sStockCode, 0);
        }
        os.writeInt(iMarket, 1);
        if (sName != null) {
            os.writeString(sName, 2);
        }
        if (stSimHq != null) {
            os.writeStruct(stSimHq, 3);
        }
        // Like the strings and the nested quote, a null map is skipped, so its tag is simply
        // absent from the output.
        if (stTag != null) {
            os.writeMap(stTag, 4);
        }
        if (sRelaDesc != null) {
            os.writeString(sRelaDesc, 5);
        }
        os.endWrite();
    }
}
