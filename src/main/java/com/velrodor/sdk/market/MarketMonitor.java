/*
 * Starts a fund-flow rank query through the engine under a caller-chosen tag and wraps each engine
 * answer for the callback. The same tag cancels it.
 */
package com.velrodor.sdk.market;

import android.content.Context;

import app.market.MarketRequester;
import app.market.OrderCallback;

/**
 * Keeps a market-wide list (the fund-flow rank) up to date under the caller's tag.
 */
public class MarketMonitor {
    private final MarketRequester requester;

    public MarketMonitor(Context context) {
        this.requester = new MarketRequester(context);
    }

    public void startMonitorMoneyRankData(int tag, MarketParam param, final MarketCallback callback) {
        // A null callback is allowed; the engine's answers are then ignored.
        requester.queryType14(tag, param.params, new OrderCallback() {
            @Override
            public void onResult(app.market.MarketResponse response) {
                if (callback != null) {
                    callback.onResponse(new MarketResponse(response));
                }
            }
        });
    }

    public void stopMonitor(int tag) {
        // The tag must be the one given to startMonitorMoneyRankData.
        requester.cancel(tag);
    }
}
