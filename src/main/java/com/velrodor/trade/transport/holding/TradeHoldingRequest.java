/*
 * Holdings request with no fields or logic beyond BaseRequest.
 */
package com.velrodor.trade.transport.holding;

import com.velrodor.trade.transport.BaseRequest;

/**
 * 
 * 查询证券持仓
 * 
 */
public class TradeHoldingRequest extends BaseRequest {
	public TradeHoldingRequest() {

	}
}
