package com.velrodor.sdk.market;

import android.content.Context;

import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;

/**
 * Keeps one index's quote and minute trend up to date (see StockMonitor for the tag rules).
 */
public class StockQuoteMonitor {
    private final MarketRequester requester;

    public StockQuoteMonitor(Context context) {
        this.requester = new MarketRequester(context);
    }

    public void startMonitorStockHq(int tag, HqRequest request, HqCallback callback) {
        requester.queryAdaptive(tag, request.params, wrap(callback));
    }

    public void startMonitorMinuteData(int tag, HqRequest request, HqCallback callback) {
        requester.queryType9(tag, request.params, wrap(callback));
    }

    /**
     * Moves the start position of the running request under tag, so the next poll asks only for
     * the minutes after it.
     */
    public void setStartNo(int tag, int startNo) {
        requester.setRange(tag, startNo);
    }

    public void stopMonitor(int tag) {
        requester.cancel(tag);
    }

    private static OrderCallback wrap(final HqCallback callback) {
        return new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (callback != null) {
                    callback.onResponse(new HqResponse(response));
                }
            }
        };
    }
}
