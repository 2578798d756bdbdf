/*
 * Carries a map from short keys to JMarketUpdate batches under tag 0, the long lVersion under tag
 * 1 and the flag bRemain under tag 2. readFrom and writeTo use the same tag for each field, so
 * changing a tag on one side alone breaks the round trip.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class JMarketsUpdateRsp extends JceStruct {
    static Map<Short,JMarketUpdate> cache_vMarketsUpdate = new HashMap<>();

    static {
        // Runs once at class load, so the template map holds its single entry, an empty
        // JMarketUpdate under key 0, before any readFrom passes it to readMap for the key and
        // value types.
        cache_vMarketsUpdate.put((short) 0, new JMarketUpdate());
    }

    /**
     * Null until read. writeTo omits tag 0 while it is null.
     */
    public Map<Short,JMarketUpdate> vMarketsUpdate = null;
    public long lVersion = 0L;
    public boolean bRemain = false;

    public JMarketsUpdateRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vMarketsUpdate = is.readMap(cache_vMarketsUpdate, 0, false);
        lVersion = is.readLong(lVersion, 1, false);
        bRemain = is.readBoolean(bRemain, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (vMarketsUpdate != null) {
            os.writeMap(vMarketsUpdate, 0);
        }
        os.writeLong(lVersion, 1);
        os.writeBoolean(bRemain, 2);
        os.endWrite();
    }
}
