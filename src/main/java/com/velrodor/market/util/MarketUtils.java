package com.velrodor.market.util;

/**
 * 行情工具: change ratio text and the US market test.
 */
public final class MarketUtils {

    /** Set code of the US markets, as the quote codes carry it ("17DJI", "17IXIC", "17SPX"). */
    private static final int SETCODE_US = 17;

    private MarketUtils() {
    }

    public static String getValidChangeRatio(double changeRatio, double changeValue) {
        return MarketValueUtils.getValidChangeRatio(changeRatio, changeValue);
    }

    public static boolean isUSMarket(int setCode) {
        return setCode == SETCODE_US;
    }
}
