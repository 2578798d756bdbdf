/*
 * Holds the parsed result of a trade query and exposes it to generic callers as the BaseResult.
 */
package com.velrodor.trade.transport.query;

import com.velrodor.trade.transport.BaseResponse;
import com.velrodor.trade.transport.BaseResult;

public class TradeQueryResponse extends BaseResponse {
    
    TradeQueryResult tradeQueryResult;

    public TradeQueryResult getTradeQueryResult() {
        return tradeQueryResult;
    }

    public void setTradeQueryResult(TradeQueryResult tradeQueryResult) {
        this.tradeQueryResult = tradeQueryResult;
    }
    
    /**
     * Returns the same object as getTradeQueryResult, which is null until a result is set.
     */
    @Override
    public BaseResult getBaseResult() {
        return tradeQueryResult;
    }
}
