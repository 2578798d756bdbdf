/*
 * Response with an int at tag 0, a message at tag 1 and, at tag 2, a map from string keys to
 * StockInfo arrays.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetStockListByThemeRsp extends JceStruct {
    /**
     * The static template map for readMap. The static block below gives it one entry, an empty key
     * mapped to a one-element StockInfo array, which shows the key and value types.
     */
    static Map<String,StockInfo[]> cache_mData = new HashMap<>();

    static {
        cache_mData.put("", new StockInfo[]{new StockInfo()});
    }

    public int iRet = 0;
    public String sMsg = "";
    public Map<String,StockInfo[]> mData = null;

    public GetStockListByThemeRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iRet = is.readInt(iRet, 0, false);
        sMsg = is.readString(1, false);
        mData = is.readMap(cache_mData, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iRet, 0);
        if (sMsg != null) {
            os.writeString(sMsg, 1);
        }
        // mData starts as null and is written only once set. A default response therefore carries
        // tags 0 and 1 only.
        if (mData != null) {
            os.writeMap(mData, 2);
        }
        os.endWrite();
    }
}
