/*
 * Receives each StockMonitor or one-shot answer wrapped as a MonitorResponse.
 */
package com.velrodor.sdk.market;

public interface MonitorResponseListener {
    void onResponse(MonitorResponse response);
}
