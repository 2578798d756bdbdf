package lthj.exchangestock.trade.net.request;

import lthj.exchangestock.trade.network.protocol.TradeResponse;

/**
 * Merchant init: the app's merchant key sent to an init host.
 */
public class InitRequest extends TradeResponse {
    public String key;
    /** the merchant's user agreement, from the answer */
    public String agreement;

    public InitRequest(String url, String key) {
        this.url = url;
        this.key = key;
    }
}
