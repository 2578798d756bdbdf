/*
 * Receives the answer to a market-wide request.
 */
package com.velrodor.sdk.market;

public interface MarketCallback {
    void onResponse(MarketResponse response);
}
