/*
 * Request type for a trade query; it adds nothing to BaseRequest.
 */
package com.velrodor.trade.transport.query;

import com.velrodor.trade.transport.BaseRequest;

public class TradeQueryRequest extends BaseRequest {

}
