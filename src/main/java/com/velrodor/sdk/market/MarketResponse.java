package com.velrodor.sdk.market;

import com.velrodor.sdk.market.data.MoneyRankData;

import java.util.List;

/**
 * A MarketMonitor answer: the fund-flow rank page and the total the server counts.
 */
public class MarketResponse {
    private final app.market.MarketResponse response;

    MarketResponse(app.market.MarketResponse response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isDefaultMode();
    }

    public List<MoneyRankData> getMoneyRankDataList() {
        return MarketDataConverter.toMoneyRankData(response.getBlockList());
    }

    public int getTotalNum() {
        return response.getResultCode();
    }
}
