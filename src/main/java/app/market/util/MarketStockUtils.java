package app.market.util;

/**
 * 个股页工具.
 */
public final class MarketStockUtils {

    private MarketStockUtils() {
    }

    /**
     * The limit-up K-line tab (MarketStockKLineFragment.SUB_TYPE_ZT) exists for the A-share
     * markets only: set codes 0 (Shenzhen) and 1 (Shanghai).
     */
    public static boolean hasExtraKLineTab(int setCode) {
        return setCode == 0 || setCode == 1;
    }
}
