/*
 * Response wrapper that holds the parsed TradeHoldingResult and exposes it as the generic base
 * result.
 */
package com.velrodor.trade.transport.holding;

import com.velrodor.trade.transport.BaseResponse;
import com.velrodor.trade.transport.BaseResult;

/**
 * 
 * 查询证券持仓
 * 
 * 
 */
public class TradeHoldingResponse extends BaseResponse {
	TradeHoldingResult tradeHoldingResult;

	public TradeHoldingResult getTradeHoldingResult() {
		return tradeHoldingResult;
	}

	public void setTradeHoldingResult(TradeHoldingResult tradeHoldingResult) {
		this.tradeHoldingResult = tradeHoldingResult;
	}

	/**
	 * Null until TradeHoldingSAXHandler.parseSAX sets it.
	 */
	@Override
	public BaseResult getBaseResult() {
		return tradeHoldingResult;
	}
}
