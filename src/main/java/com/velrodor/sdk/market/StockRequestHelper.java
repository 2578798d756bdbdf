package com.velrodor.sdk.market;

import android.content.Context;

import app.address2.DebugConfig;
import app.market.MarketFacade;

/**
 * One-shot requests (answered once, not kept up to date), and the debug screen's quote-server
 * settings (the default gateway's address as ip:port@serial, an override of it, and a reset of
 * the local code database).
 */
public final class StockRequestHelper {

    private StockRequestHelper() {
    }

    public static void requestStockByType(Context context, StockBlockRequest request, MonitorResponseListener listener) {
        MarketFacade.request4(context, request.params, StockMonitor.wrap(listener));
    }

    public static void requestStockMoneyRankData(Context context, StockBlockRequest request, MonitorResponseListener listener) {
        MarketFacade.request14(context, request.params, StockMonitor.wrap(listener));
    }

    public static String getHostAddress(Context context) {
        return DebugConfig.getAddressString(context, 0);
    }

    public static boolean setDebugAddress(Context context, String address) {
        return DebugConfig.setDebugAddress(context, address, 0);
    }

    public static void clearCodeDBData(Context context) {
        DebugConfig.reload(context);
    }
}
