/*
 * Holds the parsed result of a trade order and exposes it to generic callers as the BaseResult.
 */
package com.velrodor.trade.transport.order;

import com.velrodor.trade.transport.BaseResponse;
import com.velrodor.trade.transport.BaseResult;

public class TradeOrderResponse extends BaseResponse {
    
    TradeOrderResult tradeOrderResult;

    public TradeOrderResult getTradeOrderResult() {
        return tradeOrderResult;
    }

    public void setTradeOrderResult(TradeOrderResult tradeOrderResult) {
        this.tradeOrderResult = tradeOrderResult;
    }
    
    /**
     * Returns the same object as getTradeOrderResult, which is null until a result is set.
     */
    @Override
    public BaseResult getBaseResult() {
        return tradeOrderResult;
    }
}
