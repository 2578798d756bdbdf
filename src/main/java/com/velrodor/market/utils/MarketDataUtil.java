package com.velrodor.market.utils;

import com.velrodor.market.util.MarketDataFactory;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.model.MinuteData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 行情数据工具: fixed rows from resource arrays and the merge of polled minute data.
 */
public final class MarketDataUtil {

    private MarketDataUtil() {
    }

    public static ArrayList<UPMarketData> makeDataList(int[] setCodes, String[] codes, String[] names, int sequence) {
        return MarketDataFactory.makeDataList(setCodes, codes, names, sequence);
    }

    /**
     * Every row in the one market setCode.
     */
    public static ArrayList<UPMarketData> makeDataList(int setCode, String[] codes, String[] names) {
        if (codes == null) {
            return null;
        }
        int[] setCodes = new int[codes.length];
        Arrays.fill(setCodes, setCode);
        return MarketDataFactory.makeDataList(setCodes, codes, names, 0);
    }

    public static UPMarketData getDataByCode(List<UPMarketData> dataList, String code) {
        return MarketDataFactory.getDataByCode(dataList, code);
    }

    /**
     * Merges a polled reply into the stored days. A poll starts at the last stored point, so a day
     * already stored keeps its points before that one and takes the reply's from there; newer days
     * are appended; only the last maxDays days are kept.
     */
    public static List<MinuteData> mergeMinuteData(List<MinuteData> oldList, List<MinuteData> addList, int maxDays) {
        List<MinuteData> result = new ArrayList<>();
        if (oldList != null) {
            result.addAll(oldList);
        }
        if (addList != null) {
            for (MinuteData add : addList) {
                if (add == null) {
                    continue;
                }
                MinuteData last = result.isEmpty() ? null : result.get(result.size() - 1);
                if (last != null && last.date == add.date) {
                    last.items = append(last.items, add.items);
                } else if (last == null || last.date < add.date) {
                    result.add(add);
                }
            }
        }
        while (maxDays > 0 && result.size() > maxDays) {
            result.remove(0);
        }
        return result;
    }

    private static <T> T[] append(T[] old, T[] add) {
        if (old == null || old.length == 0) {
            return add;
        }
        if (add == null || add.length == 0) {
            return old;
        }
        int keep = old.length - 1;
        T[] merged = Arrays.copyOf(old, keep + add.length);
        System.arraycopy(add, 0, merged, keep, add.length);
        return merged;
    }
}
