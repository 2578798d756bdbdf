/*
 * Firm-info request with no fields or logic beyond BaseRequest.
 */
package com.velrodor.trade.transport.firminfo;

import com.velrodor.trade.transport.BaseRequest;

/**
 * 
 * 券商信息
 * 
 */
public class TradeFirmInfoRequest extends BaseRequest {
	public TradeFirmInfoRequest() {

	}
}
