package lthj.exchangestock.trade.net.request;

import lthj.exchangestock.trade.network.protocol.TradeResponse;

/**
 * Merchant init: the app's merchant key sent to an init host; the answer hands the merchant's
 * agreement and a token for the user.
 */
public class InitRequest extends TradeResponse {
    public String key;
    /** the merchant's user agreement, from the answer */
    public String agreement;
    /** the user's token, from the answer */
    public String token;

    public InitRequest(String url, String key) {
        this.url = url;
        this.key = key;
    }
}
