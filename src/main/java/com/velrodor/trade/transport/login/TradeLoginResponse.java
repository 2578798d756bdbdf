/*
 * Holds the parsed login result and returns it as the generic BaseResult, so shared response code
 * can read it without knowing the login type.
 */
package com.velrodor.trade.transport.login;

import com.velrodor.trade.transport.BaseResponse;
import com.velrodor.trade.transport.BaseResult;

/**
 * 登录返回类
 */
public class TradeLoginResponse extends BaseResponse{
	TradeLoginResult tradeLoginResult;

	public TradeLoginResult getTradeLoginResult() {
		return tradeLoginResult;
	}

	public void setTradeLoginResult(TradeLoginResult tradeLoginResult) {
		this.tradeLoginResult = tradeLoginResult;
	}

	@Override
	public BaseResult getBaseResult() {
		return tradeLoginResult;
	}

}
