/*
 * Wraps one MarketRequestManager per instance and sends typed market queries through it, each
 * tagged with a caller-chosen int that names the request slot. Most query methods pass a fixed
 * type number, and the paged variants also pass a mode. queryAdaptive may instead route type 6
 * through the shared SubscriptionManager2, under a key built from this object's hashCode and the
 * slot int. cancel and clearAll undo both paths, so the same slot int must be used to send and to
 * cancel.
 */
package app.market;

import android.content.Context;

import com.velrodor.sdk.market.internal.MarketRequestManager;
import com.velrodor.sdk.market.internal.SubscriptionManager2;

public final class MarketRequester {
    /**
     * Created in the constructor and never replaced, so every query on this instance goes through
     * the same manager.
     */
    private final MarketRequestManager client;
    private final Context context;

    public MarketRequester(Context context) {
        this(context, -1);
    }

    public MarketRequester(Context context, int i) {
        this(context, i, false);
    }

    /**
     * The shorter constructors default the int to -1 and the flag to false before reaching here.
     */
    public MarketRequester(Context context, int i, boolean z) {
        this.context = context;
        this.client = new MarketRequestManager(context, i, z);
    }

    /**
     * Cancels the manager's request pair for the slot and also drops any subscription
     * queryAdaptive made under the same hashCode_slot key. This makes it work whichever path the
     * slot used.
     */
    public void cancel(int i) {
        this.client.cancelRequestPair(i);
        SubscriptionManager2.getInstance(this.context).unsubscribe(hashCode() + "_" + i);
    }

    /**
     * Sets the flag on the slot and on its mirror slot, Integer.MAX_VALUE minus i, so both carry
     * the same value. For i = 5 the second call targets 2147483642.
     */
    public void setRange(int i, int i2) {
        this.client.setRequestFlag(i, i2);
        this.client.setRequestFlag(Integer.MAX_VALUE - i, i2);
    }

    /**
     * Uses the same mirroring as setRange, but through setRequestCount.
     */
    public void clearRange(int i, int i2) {
        this.client.setRequestCount(i, i2);
        this.client.setRequestCount(Integer.MAX_VALUE - i, i2);
    }

    public void queryType51(int i, QueryParams queryParams, OrderCallback orderCallback) {
        this.client.sendRequest(i, 51, queryParams, orderCallback);
    }

    public void queryType18(int i, QueryParams queryParams, OrderCallback orderCallback) {
        this.client.sendRequest(i, 18, queryParams, orderCallback);
    }

    public void queryType19(int i, QueryParams queryParams, OrderCallback orderCallback) {
        this.client.sendRequest(i, 19, queryParams, orderCallback);
    }

    public void queryType22(int i, QueryParams queryParams, OrderCallback orderCallback) {
        this.client.sendRequest(i, 22, queryParams, orderCallback);
    }

    public void queryType12(int i, QueryParams queryParams, OrderCallback orderCallback) {
        this.client.sendRequest(i, 12, queryParams, orderCallback);
    }

    /**
     * Builds fresh params holding one stock with market i2 and a null code. A negative i2 leaves
     * the stock list empty, since the QueryParams constructor only adds a stock for values of zero
     * or more.
     */
    public void queryWithParam2(int i, int i2, OrderCallback orderCallback) {
        this.client.sendRequest(i, 2, new QueryParams(i2, null), orderCallback);
    }

    public void queryType9(int i, QueryParams queryParams, OrderCallback orderCallback) {
        this.client.sendRequest(i, 9, queryParams, orderCallback);
    }

    public void queryType13(int i, QueryParams queryParams, OrderCallback orderCallback) {
        this.client.sendRequest(i, 13, queryParams, orderCallback);
    }

    public void queryType14(int i, QueryParams queryParams, OrderCallback orderCallback) {
        this.client.sendRequest(i, 14, queryParams, orderCallback);
    }

    public void queryType28(int i, QueryParams queryParams, OrderCallback orderCallback) {
        this.client.sendRequest(i, 28, queryParams, orderCallback);
    }

    public void queryType26(int i, QueryParams queryParams, OrderCallback orderCallback) {
        this.client.sendRequest(i, 26, queryParams, orderCallback);
    }

    /**
     * The paged variants use sendRequestWithMode with mode 1, except queryType48Paged, which
     * passes 2.
     */
    public void queryType15Paged(int i, QueryParams queryParams, OrderCallback orderCallback) {
        this.client.sendRequestWithMode(i, 15, queryParams, orderCallback, 1);
    }

    public void queryType16Paged(int i, QueryParams queryParams, OrderCallback orderCallback) {
        this.client.sendRequestWithMode(i, 16, queryParams, orderCallback, 1);
    }

    public void queryType50Paged(int i, QueryParams queryParams, OrderCallback orderCallback) {
        this.client.sendRequestWithMode(i, 50, queryParams, orderCallback, 1);
    }

    public void queryType24(int i, QueryParams queryParams, OrderCallback orderCallback) {
        this.client.sendRequest(i, 24, queryParams, orderCallback);
    }

    public void queryType73(int i, QueryParams queryParams, OrderCallback orderCallback) {
        this.client.sendRequest(i, 73, queryParams, orderCallback);
    }

    public void queryType5(int i, QueryParams queryParams, OrderCallback orderCallback) {
        this.client.sendRequest(i, 5, queryParams, orderCallback);
    }

    public void queryType4(int i, QueryParams queryParams, OrderCallback orderCallback) {
        this.client.sendRequest(i, 4, queryParams, orderCallback);
    }

    public void queryType45(int i, QueryParams queryParams, OrderCallback orderCallback) {
        this.client.sendRequest(i, 45, queryParams, orderCallback);
    }

    /**
     * Sort order 3 or a cache request takes the one-shot path, with type 6 and mode 1. Any other
     * params subscribe instead, keyed as hashCode_slot, for example 12345_7 for slot 7, so
     * cancel(7) can find the subscription later.
     */
    public void queryAdaptive(int i, QueryParams queryParams, OrderCallback orderCallback) {
        if (queryParams.getSortOrder() == 3 || queryParams.isUseCache()) {
            this.client.sendRequestWithMode(i, 6, queryParams, orderCallback, 1);
        } else {
            SubscriptionManager2.getInstance(this.context).subscribe(hashCode() + "_" + i, 6, queryParams, orderCallback);
        }
    }

    public void queryType48Paged(int i, QueryParams queryParams, OrderCallback orderCallback) {
        this.client.sendRequestWithMode(i, 48, queryParams, orderCallback, 2);
    }

    public void queryType7Paged(int i, QueryParams queryParams, OrderCallback orderCallback) {
        this.client.sendRequestWithMode(i, 7, queryParams, orderCallback, 1);
    }

    public void queryType8Paged(int i, QueryParams queryParams, OrderCallback orderCallback) {
        this.client.sendRequestWithMode(i, 8, queryParams, orderCallback, 1);
    }

    /**
     * Cancels everything on the manager and removes every subscription whose key starts with this
     * instance's hashCode and an underscore. The underscore keeps a hash of 12 from matching keys
     * that belong to a hash of 123.
     */
    public void clearAll() {
        this.client.cancelAll();
        SubscriptionManager2.getInstance(this.context).unsubscribeByPrefix(hashCode() + "_");
    }
}
