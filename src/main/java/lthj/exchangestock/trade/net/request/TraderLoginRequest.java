package lthj.exchangestock.trade.net.request;

import lthj.exchangestock.trade.network.protocol.TradeResponse;

/**
 * Broker sign-in of TraderLoginActivity (account and password); the answer carries the session's
 * token.
 */
public class TraderLoginRequest extends TradeResponse {
    public String account;
    public String password;
    public String token;

    public TraderLoginRequest(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
