/*
 * Response for the server-time query: it holds one TradeQueryTimeResult, which the SAX handler
 * fills during parsing and attaches afterwards.
 */
package com.velrodor.trade.transport.querytime;

import com.velrodor.trade.transport.BaseResponse;
import com.velrodor.trade.transport.BaseResult;

/**
 * 交易服务器时间响应对象
 * 
 */
public class TradeQueryTimeResponse extends BaseResponse {
    TradeQueryTimeResult tradeQueryTimeResult;

    public TradeQueryTimeResult getTradeQueryTimeResult() {
        return tradeQueryTimeResult;
    }

    public void setTradeQueryTimeResult(TradeQueryTimeResult tradeQueryTimeResult) {
        this.tradeQueryTimeResult = tradeQueryTimeResult;
    }

    /**
     * Exposes the same object as the typed getter, so generic code reading getBaseResult sees this
     * query's fields.
     */
    @Override
    public BaseResult getBaseResult() {
        return tradeQueryTimeResult;
    }
}
