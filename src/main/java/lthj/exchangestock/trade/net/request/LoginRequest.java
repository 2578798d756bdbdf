package lthj.exchangestock.trade.net.request;

import lthj.exchangestock.trade.network.protocol.TradeResponse;

/**
 * Check of the stored sign-in token; the host answers code ("0000" = valid) and message.
 */
public class LoginRequest extends TradeResponse {
    public String token;
    public String code;
    public String message;

    public LoginRequest(String url, String token) {
        this.url = url;
        this.token = token;
    }
}
