/*
 * An outgoing request for the trade system's server time that adds no fields to BaseRequest.
 */
package com.velrodor.trade.transport.querytime;

import com.velrodor.trade.transport.BaseRequest;

/**
 * 交易系统服务器时间请求对象
 * 
 */
public class TradeQueryTimeRequest extends BaseRequest {
    public TradeQueryTimeRequest() {
        super();
    }

}
