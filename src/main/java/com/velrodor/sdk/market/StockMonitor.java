/*
 * Each start method hands the request's params and the tag to this monitor's own MarketRequester,
 * the method picking which engine query runs, and wraps the listener so every answer arrives as a
 * MonitorResponse. The requester is private to the instance, so a tag can be stopped only through
 * the monitor that started it.
 */
package com.velrodor.sdk.market;

import android.content.Context;

import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;

/**
 * Keeps stock data up to date for one screen: each start registers a request under the caller's
 * tag, which the engine repeats (or has pushed) until stopMonitor(tag). Starting a tag again
 * replaces its request.
 */
public class StockMonitor {
    private final MarketRequester requester;

    public StockMonitor(Context context) {
        this.requester = new MarketRequester(context);
    }

    /**
     * @param interval refresh interval in milliseconds
     */
    public StockMonitor(Context context, int interval) {
        // The one-argument constructor passes no interval, leaving the refresh rate to
        // MarketRequester.
        this.requester = new MarketRequester(context, interval);
    }

    /**
     * The seven start methods differ only in the query they call; request must be non-null, since
     * its params are read at once.
     */
    public void startMonitorStockHq(int tag, StockBlockRequest request, MonitorResponseListener listener) {
        requester.queryAdaptive(tag, request.params, wrap(listener));
    }

    public void startMonitorStockByType(int tag, StockBlockRequest request, MonitorResponseListener listener) {
        requester.queryType4(tag, request.params, wrap(listener));
    }

    public void startMonitorStockByBlock(int tag, StockBlockRequest request, MonitorResponseListener listener) {
        requester.queryType5(tag, request.params, wrap(listener));
    }

    public void startMonitorMoneyRankData(int tag, StockBlockRequest request, MonitorResponseListener listener) {
        requester.queryType14(tag, request.params, wrap(listener));
    }

    public void startMonitorMoneyRankTopData(int tag, StockBlockRequest request, MonitorResponseListener listener) {
        requester.queryType28(tag, request.params, wrap(listener));
    }

    public void startMonitorTickData(int tag, StockBlockRequest request, MonitorResponseListener listener) {
        requester.queryType7Paged(tag, request.params, wrap(listener));
    }

    public void startMonitorTransData(int tag, StockBlockRequest request, MonitorResponseListener listener) {
        requester.queryType8Paged(tag, request.params, wrap(listener));
    }

    public void stopMonitor(int tag) {
        requester.cancel(tag);
    }

    /**
     * Package-visible so the one-shot calls of StockRequestHelper reuse the same conversion; a
     * null listener drops answers instead of failing, and each answer gets a fresh
     * MonitorResponse.
     */
    static OrderCallback wrap(final MonitorResponseListener listener) {
        return new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (listener != null) {
                    listener.onResponse(new MonitorResponse(response));
                }
            }
        };
    }
}
