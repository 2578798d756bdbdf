/*
 * Single-method callback interface that hands a MarketResponse back to its caller.
 */
package app.market;

public interface OrderCallback {
    void onResult(MarketResponse response);
}
