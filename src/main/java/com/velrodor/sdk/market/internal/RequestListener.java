/*
 * Callback for a request's response, for errors with a code and cause, and for connection state
 * changes.
 */
package com.velrodor.sdk.market.internal;

import rpc.Response2;

/**
 * 请求回调
 */
public interface RequestListener {

    void onResponse(MarketRequest request, Response2 protocol);

    void onError(MarketRequest cmd, int errorCode, Throwable cause);

    /**
     * 连接变化
     */
    void onConnectionChanged(boolean connected);
}
