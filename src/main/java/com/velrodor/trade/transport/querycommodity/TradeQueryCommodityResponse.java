/*
 * Carries the parsed commodity query result. getBaseResult returns that same object, so code that
 * works with BaseResponse can reach it.
 */
package com.velrodor.trade.transport.querycommodity;

import com.velrodor.trade.transport.BaseResponse;
import com.velrodor.trade.transport.BaseResult;

/**
 * 获取合约信息响应
 */
public class TradeQueryCommodityResponse extends BaseResponse {

    TradeQueryCommodityResult tradeQueryCommodityResult;

    public TradeQueryCommodityResult getTradeQueryCommodityResult() {
        return tradeQueryCommodityResult;
    }

    public void setTradeQueryCommodityResult(TradeQueryCommodityResult tradeQueryCommodityResult) {
        this.tradeQueryCommodityResult = tradeQueryCommodityResult;
    }

    @Override
    public BaseResult getBaseResult() {
        // Returns null until the result has been set.
        return tradeQueryCommodityResult;
    }
}
