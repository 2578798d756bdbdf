/*
 * Decodes a map from short keys to TradeCale arrays under tag 0. The map is read as optional and
 * written only when it is not null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetMarketTradeCaleRsp extends JceStruct {
    static Map<Short,TradeCale[]> cache_mapTradeCale = new HashMap<>();

    static {
        // The key is cast to short so that the sample matches the Short key type. The value is a
        // one-element TradeCale array that gives the element type of each map value.
        cache_mapTradeCale.put((short) 0, new TradeCale[]{new TradeCale()});
    }

    public Map<Short,TradeCale[]> mapTradeCale = null;

    public GetMarketTradeCaleRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        mapTradeCale = is.readMap(cache_mapTradeCale, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (mapTradeCale != null) {
            os.writeMap(mapTradeCale, 0);
        }
        os.endWrite();
    }
}
