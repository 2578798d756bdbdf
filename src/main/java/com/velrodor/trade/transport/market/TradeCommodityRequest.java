/*
 * Commodity quote request type that adds nothing to BaseRequest.
 */
package com.velrodor.trade.transport.market;

import com.velrodor.trade.transport.BaseRequest;

/**
 * 品种行情请求类
 * */
public class TradeCommodityRequest extends BaseRequest {

	public TradeCommodityRequest(){}
}
