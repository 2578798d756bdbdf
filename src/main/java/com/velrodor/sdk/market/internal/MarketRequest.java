/*
 * Holds one outgoing market query: its numeric type, protocol call, encoded request, a clone of
 * the query parameters, the callback and a sequential id. The manager and factory read reqType and
 * params to choose caching, push handling and rebuilding. toString prints the id, the protocol
 * class, the end index and each stock as market_code for logging.
 */
package com.velrodor.sdk.market.internal;

import com.velrodor.taf.wup.jce.JceStruct;
import app.market.OrderCallback;
import app.market.QueryParams;
import wupcall.Call2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 行情请求对象
 */
public final class MarketRequest {
    /**
     * Shared by every instance; AtomicInteger keeps ids distinct when requests are built on
     * different threads.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(0); //0是默认值，赋值时用1

    public final int reqType;
    public final Call2 protocol;
    public final JceStruct jceRequest;
    public final QueryParams params;
    public final OrderCallback callback;
    /**
     * Taken from the shared counter at construction; createRequestWithId overwrites it with a
     * caller-supplied id afterwards.
     */
    public int requestId = idCounter.incrementAndGet();
    public Object tag;
    /**
     * When true, mergeResponse clears or replaces the cached data for this key instead of
     * appending to it; pushCallback resets it to false after each delivered response.
     */
    boolean pendingRefresh = false;
    public boolean ignoreCache = false;

    public MarketRequest(Call2 protocol) {
        this(0, protocol, null, null, null);
    }

    public MarketRequest(int reqType, Call2 protocol, JceStruct jceReq, QueryParams params, OrderCallback callback) {
        this.reqType = reqType;
        this.protocol = protocol;
        this.jceRequest = jceReq;
        // Stores a clone rather than the caller's object; a null argument stays null.
        this.params = null == params ? null : params.clone();
        this.callback = callback;
    }

    boolean needsCache() {
        return params != null && params.isUseCache();
    }

    public boolean isIndexType() {
        return reqType == 47 || reqType == 48
                || reqType == 49 || reqType == 61
                || reqType == 65 || reqType == 66
                || reqType == 67 || reqType == 70;
    }

    public boolean isPushType() {
        // Sort order 1 marks a push subscription; sendRequestWithMode sets it, and cancelRequest
        // changes it to 2 when it sends the cancel.
        return params != null && params.getSortOrder() == 1;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("reqId=").append(requestId).append(", ")
                .append(protocol.getClass().getSimpleName())
                .append(",wn=").append(params != null ? params.getEndIndex() : 0);
        if (reqType == 13) {
            sb.append(" for MF");
        }
        if (params != null) {
            if (params.getSortOrder() == 1) {
                sb.append(" Push");
            } else if (params.getSortOrder() == 2) {
                sb.append(" CPush");
            }
            for (int i = 0, count = params.getStockCount(); i < count; ++i) {
                sb.append(",").append(params.getStockMarket(i)).append("_").append(params.getStockCode(i));
            }
        }
        return sb.toString();
    }
}
