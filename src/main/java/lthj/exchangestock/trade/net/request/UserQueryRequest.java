package lthj.exchangestock.trade.net.request;

import lthj.exchangestock.trade.network.protocol.TradeResponse;

/**
 * Query of the signed-in user's data by token.
 */
public class UserQueryRequest extends TradeResponse {
    public String token;
}
