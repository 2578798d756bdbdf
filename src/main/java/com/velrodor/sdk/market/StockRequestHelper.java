package com.velrodor.sdk.market;

import android.content.Context;

import app.market.MarketFacade;

/**
 * One-shot requests (answered once, not kept up to date).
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
}
