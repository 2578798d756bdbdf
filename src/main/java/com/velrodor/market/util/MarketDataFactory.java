package com.velrodor.market.util;

import android.text.TextUtils;

import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情列表数据: builds the fixed index/variety rows of the market centre from resource arrays and
 * finds a row's reply by code.
 */
public final class MarketDataFactory {

    private MarketDataFactory() {
    }

    /**
     * One row per code with its set code and name; every row gets sequence as its sequence (the
     * number of levels asked for). Null codes give null; names may be null.
     */
    public static ArrayList<UPMarketData> makeDataList(int[] setCodes, String[] codes, String[] names, int sequence) {
        if (codes == null) {
            return null;
        }
        ArrayList<UPMarketData> list = new ArrayList<>(codes.length);
        for (int i = 0; i < codes.length; i++) {
            UPMarketData data = new UPMarketData();
            data.setCode = setCodes != null && i < setCodes.length ? setCodes[i] : 0;
            data.code = codes[i];
            if (names != null && i < names.length) {
                data.name = names[i];
            }
            data.sequence = sequence;
            list.add(data);
        }
        return list;
    }

    /**
     * The first row whose code equals code, or null.
     */
    public static UPMarketData getDataByCode(List<UPMarketData> dataList, String code) {
        if (dataList == null) {
            return null;
        }
        for (UPMarketData data : dataList) {
            if (data != null && TextUtils.equals(data.code, code)) {
                return data;
            }
        }
        return null;
    }
}
