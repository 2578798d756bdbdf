/*
 * Login request type that adds no fields or behavior to BaseRequest.
 */
package com.velrodor.trade.transport.login;

import com.velrodor.trade.transport.BaseRequest;

/**
 * 登录请求类
 * */
public class TradeLoginRequest extends BaseRequest {
	public TradeLoginRequest(){}
}
