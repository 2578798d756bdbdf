/*
 * Wraps the engine's market answer and turns its parts into SDK types when they are read.
 */
package com.velrodor.sdk.market;

import com.velrodor.sdk.market.model.MinuteData;

import java.util.List;

/**
 * A StockQuoteMonitor answer: quotes or minute-trend days.
 */
public class HqResponse {
    private final app.market.MarketResponse response;

    HqResponse(app.market.MarketResponse response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        // Success means the engine reports its default mode.
        return response.isDefaultMode();
    }

    public List<UPMarketData> getDataList() {
        // A new list is built on each call. It is null when the engine has no items.
        return MarketDataConverter.toMarketDataList(response.getItems());
    }

    public List<MinuteData> getMinuteDataList() {
        return MarketDataConverter.toMinuteData(response.getDetailList());
    }
}
