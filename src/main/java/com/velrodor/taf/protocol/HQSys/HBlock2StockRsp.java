/*
 * Decodes a map from string keys to HType2StockRsp structs under tag 0. The map is optional on
 * read and written only when it is not null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HBlock2StockRsp extends JceStruct {
    static Map<String,HType2StockRsp> cache_mStockList = new HashMap<>();

    static {
        // Single sample entry whose fresh HType2StockRsp tells readMap the value struct type. The
        // map is static and shared by all instances.
        cache_mStockList.put("", new HType2StockRsp());
    }

    public Map<String,HType2StockRsp> mStockList = null;

    public HBlock2StockRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        mStockList = is.readMap(cache_mStockList, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (mStockList != null) {
            os.writeMap(mStockList, 0);
        }
        os.endWrite();
    }
}
