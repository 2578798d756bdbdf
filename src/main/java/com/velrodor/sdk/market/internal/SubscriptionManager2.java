/*
 * Merges keyed subscriptions for protocol 6 into one push request and splits the pushed results
 * back out. Each subscribe or unsubscribe rebuilds the merged query from every stored subscription
 * and resends it under request id 1000, so that one request covers the union of all stocks.
 * Removing the last subscription cancels the request instead. Push results arrive in one shared
 * callback, which hands each subscriber only the items for stocks its own query contains.
 */
package com.velrodor.sdk.market.internal;

import android.content.Context;

import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionManager2 {
    private static volatile SubscriptionManager2 instance;
    /**
     * Keyed by strings the caller picks. A second subscribe with the same key replaces the earlier
     * query and callback.
     */
    private Map<String, Subscription> subscriptions = new HashMap();
    private final MarketRequestManager pushClient;

    final class Subscription {
        OrderCallback callback;
        QueryParams request;

        Subscription(QueryParams request, OrderCallback callback) {
            this.request = request;
            this.callback = callback;
        }
    }

    private SubscriptionManager2(Context context) {
        this.pushClient = new MarketRequestManager(context);
    }

    public static SubscriptionManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (SubscriptionManager2.class) {
                if (instance == null) {
                    instance = new SubscriptionManager2(context);
                }
            }
        }
        return instance;
    }

    public void subscribe(String key, int protocolID, QueryParams query, OrderCallback callback) {
        // Other protocol IDs are ignored: nothing is stored or sent.
        if (protocolID == 6) {
            this.subscriptions.put(key, new Subscription(query, callback));
            QueryParams allQuery = buildSubscriptionRequest();
            this.pushClient.sendRequestWithMode(1000, 6, allQuery, this.pushCallback, 1);
        }
    }

    public void unsubscribeByPrefix(String prefix) {
        // Matching keys are collected first because unsubscribe removes entries from the map,
        // which would break iteration over its key set. Each match then resends or cancels on its
        // own, so three matching keys mean three requests.
        List<String> ids = new ArrayList<>();
        for (String id : this.subscriptions.keySet()) {
            if (id.startsWith(prefix)) {
                ids.add(id);
            }
        }
        for (String id2 : ids) {
            unsubscribe(id2);
        }
    }

    public void unsubscribe(String key) {
        // An unknown key returns early, so no request is resent.
        if (this.subscriptions.get(key) == null) {
            return;
        }
        this.subscriptions.remove(key);
        QueryParams allQuery = buildSubscriptionRequest();
        // Null means the map is now empty, so the running request 1000 is cancelled rather than
        // resent.
        if (allQuery != null) {
            this.pushClient.sendRequestWithMode(1000, 6, allQuery, this.pushCallback, 1);
        } else {
            this.pushClient.cancelRequestPair(1000);
        }
    }

    // Merges all subscriptions into one request
    private QueryParams buildSubscriptionRequest() {
        // The right type starts at 2 and only drops to the smallest value any subscription asks
        // for. Each market and code is added once. Example: A with right type 1 and stocks X, Y,
        // plus B with right type 2 and Y, Z, give right type 1 and X, Y, Z.
        if (this.subscriptions.isEmpty()) {
            return null;
        }
        QueryParams query = new QueryParams();
        query.setRightType((byte) 2);
        for (Subscription s : this.subscriptions.values()) {
            if (s.request.getRightType() < query.getRightType()) {
                query.setRightType(s.request.getRightType());
            }
            for (int i = 0; i < s.request.getStockCount(); i++) {
                if (!query.containsStock(s.request.getStockMarket(i), s.request.getStockCode(i))) {
                    query.addStock(s.request.getStockMarket(i), s.request.getStockCode(i));
                }
            }
        }
        return query;
    }

    private final OrderCallback pushCallback = new OrderCallback() {
        @Override
        public void onResult(MarketResponse resp) {
            if (SubscriptionManager2.this.subscriptions.isEmpty()) {
                return;
            }
            // Iterates over a copy, so a callback that subscribes or unsubscribes doesn't disturb
            // the loop. Each subscriber gets a new response with the same source holding only its
            // matching items. It is skipped when nothing matches or it has no callback.
            for (Subscription sub : new ArrayList<>(SubscriptionManager2.this.subscriptions.values())) {
                List<PayOrder> outItems = new ArrayList<>();
                if (resp.getItems() != null) {
                    for (PayOrder item : resp.getItems()) {
                        if (sub.request.containsStock(item.market, item.code)) {
                            outItems.add(item);
                        }
                    }
                }
                if (sub.callback != null && !outItems.isEmpty()) {
                    MarketResponse newResult = new MarketResponse(resp.source);
                    newResult.setItems(outItems);
                    sub.callback.onResult(newResult);
                }
            }
        }
    };
}
