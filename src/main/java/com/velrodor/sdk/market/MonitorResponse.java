package com.velrodor.sdk.market;

import app.market.PayOrder;
import app.model.Adjustment;

import com.velrodor.sdk.market.data.TickData;
import com.velrodor.sdk.market.data.TransData;
import com.velrodor.sdk.market.entity.MoneyRankItem;

import java.util.List;

/**
 * A StockMonitor/StockRequestHelper answer: the engine's response seen through the SDK's data
 * classes. A failed request (network, server or decode error) is not successful and holds no
 * lists.
 */
public class MonitorResponse {
    private final app.market.MarketResponse response;

    MonitorResponse(app.market.MarketResponse response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isDefaultMode();
    }

    public List<UPMarketData> getDataList() {
        return MarketDataConverter.toMarketDataList(response.getItems());
    }

    /**
     * The engine's own quote rows, as the market-centre list adapters show them.
     */
    public List<PayOrder> getItems() {
        return response.getItems();
    }

    public List<MoneyRankItem> getMoneyRankDataList() {
        return MarketDataConverter.toMoneyRankItems(response.getBlockList());
    }

    /**
     * The block fund-flow top and bottom list, as the engine parses it.
     */
    public List<Adjustment> getMoneyRankTopList() {
        return response.getReportList();
    }

    public List<TickData> getTickDataList() {
        return MarketDataConverter.toTickData(response.getPageList());
    }

    public List<TransData> getTransDataList() {
        return MarketDataConverter.toTransData(response.getSectionList());
    }
}
