package com.velrodor.trade.transport.querycommodity;

import com.velrodor.trade.transport.BaseRequest;

/**
 * 合约信息
 */
public class TradeQueryCommodityRequest extends BaseRequest {

}
