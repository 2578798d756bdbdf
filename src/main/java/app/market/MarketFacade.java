/*
 * Exposes static entry points that hand market-data work to SDK helpers without adding logic of
 * their own. Stock lookup and search go to StockSearchHelper. The request methods and the table,
 * time and key helpers go to MarketDataManager, and the missing-request builder goes to
 * UPMarketDataCache. Each request method fixes one request-type number and forwards the caller's
 * QueryParams and OrderCallback unchanged, so results come through the callback rather than as a
 * return value. The class keeps no state, so its calls need no set order.
 */
package app.market;

import android.content.Context;

import androidx.annotation.Nullable;

import app.model.StockBase;
import com.velrodor.sdk.market.internal.MarketDataManager;
import com.velrodor.sdk.market.internal.StockSearchHelper;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.List;

public final class MarketFacade {
    /**
     * Returns whatever UPMarketDataCache.buildMissingRequest builds from the list and the params.
     * The annotation allows null, so callers must check the result before sending it on.
     */
    @Nullable
    public static <T extends StockBase> QueryParams findCachedData(List<T> list, QueryParams queryParams) {
        return UPMarketDataCache.buildMissingRequest(list, queryParams);
    }

    /**
     * Forwards the context and the int to MarketDataManager.getRemainingTime and returns its
     * result unchanged.
     */
    public static long getCacheTimestamp(Context context, int i) {
        return MarketDataManager.getRemainingTime(context, i);
    }

    /**
     * Passes all four arguments straight to MarketDataManager.getShortArrays and returns the
     * two-dimensional array it gives back.
     */
    public static short[][] loadShortTable(Context context, int i, String str, int i2) {
        return MarketDataManager.getShortArrays(context, i, str, i2);
    }

    /**
     * Pure pass-through of both ints to MarketDataManager.toTradeDay, so unlike the other helpers
     * here it needs no Context.
     */
    public static int computeKey(int i, int i2) {
        return MarketDataManager.toTradeDay(i, i2);
    }

    /**
     * Returns the first stock StockSearchHelper.findFirstStock finds for the int and string, or
     * null, as the annotation allows.
     */
    @Nullable
    public static PayOrder getStockInfo(Context context, int i, String str) {
        return StockSearchHelper.findFirstStock(context, i, str);
    }

    /**
     * Runs the same search as getStockListWithOptions, but fixes the fifth argument to true and
     * the last to -1. Callers who need other values must use that method instead.
     */
    @Nullable
    public static List<PayOrder> getStockList(Context context, String str, boolean z, String str2) {
        return StockSearchHelper.searchStocks(context, str, z, str2, true, -1);
    }

    @Nullable
    public static List<PayOrder> getStockListWithOptions(Context context, String str, boolean z, String str2, boolean z2, int i) {
        return StockSearchHelper.searchStocks(context, str, z, str2, z2, i);
    }

    /**
     * Every requestN method below has this shape: the number in its name is the literal type
     * passed to MarketDataManager.requestData. Supporting another type means adding one more such
     * method with its own constant.
     */
    public static void request23(Context context, QueryParams queryParams, OrderCallback orderCallback) {
        MarketDataManager.requestData(context, 23, queryParams, orderCallback);
    }

    public static void request55(Context context, QueryParams queryParams, OrderCallback orderCallback) {
        MarketDataManager.requestData(context, 55, queryParams, orderCallback);
    }

    public static void request71(Context context, QueryParams queryParams, OrderCallback orderCallback) {
        MarketDataManager.requestData(context, 71, queryParams, orderCallback);
    }

    public static void request22(Context context, QueryParams queryParams, OrderCallback orderCallback) {
        MarketDataManager.requestData(context, 22, queryParams, orderCallback);
    }

    public static void request17(Context context, QueryParams queryParams, OrderCallback orderCallback) {
        MarketDataManager.requestData(context, 17, queryParams, orderCallback);
    }

    public static void request26(Context context, QueryParams queryParams, OrderCallback orderCallback) {
        MarketDataManager.requestData(context, 26, queryParams, orderCallback);
    }

    public static void request4(Context context, QueryParams queryParams, OrderCallback orderCallback) {
        MarketDataManager.requestData(context, 4, queryParams, orderCallback);
    }

    public static void request18(Context context, QueryParams queryParams, OrderCallback orderCallback) {
        MarketDataManager.requestData(context, 18, queryParams, orderCallback);
    }

    public static void request45(Context context, QueryParams queryParams, OrderCallback orderCallback) {
        MarketDataManager.requestData(context, 45, queryParams, orderCallback);
    }

    public static void request32(Context context, QueryParams queryParams, OrderCallback orderCallback) {
        MarketDataManager.requestData(context, 32, queryParams, orderCallback);
    }

    public static void request6(Context context, QueryParams queryParams, OrderCallback orderCallback) {
        MarketDataManager.requestData(context, 6, queryParams, orderCallback);
    }

    public static void request12(Context context, QueryParams queryParams, OrderCallback orderCallback) {
        MarketDataManager.requestData(context, 12, queryParams, orderCallback);
    }

    public static void request13(Context context, QueryParams queryParams, OrderCallback orderCallback) {
        MarketDataManager.requestData(context, 13, queryParams, orderCallback);
    }

    public static void request14(Context context, QueryParams queryParams, OrderCallback orderCallback) {
        MarketDataManager.requestData(context, 14, queryParams, orderCallback);
    }

    public static void request61(Context context, QueryParams queryParams, OrderCallback orderCallback) {
        MarketDataManager.requestData(context, 61, queryParams, orderCallback);
    }

    public static void request3(Context context, QueryParams queryParams, OrderCallback orderCallback) {
        MarketDataManager.requestData(context, 3, queryParams, orderCallback);
    }

    public static void request56(Context context, QueryParams queryParams, OrderCallback orderCallback) {
        MarketDataManager.requestData(context, 56, queryParams, orderCallback);
    }

    /**
     * Passes null for every object argument after the context, and false for the flag, to
     * MarketDataManager.registerPush. Whatever effect follows comes from that call alone.
     */
    public static void clearCache(Context context) {
        MarketDataManager.registerPush(context, null, null, null, false);
    }
}
