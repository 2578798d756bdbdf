/*
 * Holds the parsed commodity quote result and exposes it as the generic BaseResult, so code that
 * handles any response can check the return code and message.
 */
package com.velrodor.trade.transport.market;

import com.velrodor.trade.transport.BaseResponse;
import com.velrodor.trade.transport.BaseResult;

/**
 * 品种行情返回类
 */
public class TradeCommodityResponse extends BaseResponse{
	TradeCommodityResult tradeCommodityResult;

	public TradeCommodityResult getTradeCommodityResult() {
		return tradeCommodityResult;
	}

	public void setTradeCommodityResult(TradeCommodityResult tradeCommodityResult) {
		this.tradeCommodityResult = tradeCommodityResult;
	}

	@Override
	public BaseResult getBaseResult() {
		return tradeCommodityResult;
	}

	
}
