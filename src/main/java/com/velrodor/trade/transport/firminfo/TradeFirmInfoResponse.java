/*
 * Response wrapper that holds the parsed TradeFirmInfoResult and exposes it as the generic base
 * result.
 */
package com.velrodor.trade.transport.firminfo;

import com.velrodor.trade.transport.BaseResponse;
import com.velrodor.trade.transport.BaseResult;

/**
 * 
 * 券商信息
 * 
 */
public class TradeFirmInfoResponse extends BaseResponse {
	TradeFirmInfoResult tradeFirmInfoResult;

	public TradeFirmInfoResult getTradeFirmInfoResult() {
		return tradeFirmInfoResult;
	}

	public void setTradeFirmInfoResult(TradeFirmInfoResult tradeFirmInfoResult) {
		this.tradeFirmInfoResult = tradeFirmInfoResult;
	}

	/**
	 * Null until TradeFirmInfoSAXHandler.parseSAX sets it.
	 */
	@Override
	public BaseResult getBaseResult() {
		return tradeFirmInfoResult;
	}
}
