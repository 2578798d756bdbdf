/*
 * Request type for placing a trade order; it adds nothing to BaseRequest.
 */
package com.velrodor.trade.transport.order;

import com.velrodor.trade.transport.BaseRequest;

public class TradeOrderRequest extends BaseRequest {

}
