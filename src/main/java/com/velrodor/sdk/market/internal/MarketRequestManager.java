/*
 * Keeps one refreshing market request per command id and re-sends it from a main-looper Handler
 * timer. sendRequest cancels any earlier request under the id, builds the new one with
 * pushCallback and keeps the caller's callback in a RequestHolder. The Handler message what equals
 * the command id, so each new schedule replaces the pending send. pushCallback merges push
 * responses into per-stock caches, forwards them and schedules the next send from the markets'
 * remaining time. A backup id of Integer.MAX_VALUE minus the command id carries a companion
 * request, which cancelRequestPair and cancelAll remove together.
 */
package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import format.AppContextProvider;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.model.Ranking;
import app.model.SessionData;
import app.model.SignalData;
import app.model.TradeRecord;
import app.util2.Logger2;
import app.log2.QuoteConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于管理请求的类
 * <p>
 * 请求要执行的流程
 * - 加入请求池
 * - 取消上一个相同的请求
 * - 发起请求
 * - 请求结束添加缓存
 * - 定时请求
 */

public class MarketRequestManager implements Handler.Callback {

    /**
     * Application context from AppContextProvider, used for logging, cache fill and every submit.
     */
    private final Context appContext;
    /**
     * Each message carries a command id as what and the request to submit as obj.
     */
    private final Handler handler;
    /**
     * Keyed by command id, the same value stored in each request's tag and used as the Handler
     * message what.
     */
    private final SparseArray<RequestHolder> requestHolders = new SparseArray<>(); // 记录等待回调的请求

    /**
     * Cache keys are market_code of the first stock; type 8 results go to tickCache, type 7 to
     * minuteCache, type 50 to fundFlowCache and type 73 to chipCache.
     */
    private final Map<String, List<TradeRecord>> tickCache = new HashMap<>();
    private final Map<String, List<SessionData>> minuteCache = new HashMap<>();
    private final Map<String, Ranking> fundFlowCache = new HashMap<>();
    private final Map<String, SignalData> chipCache = new HashMap<>();

    /**
     * The constructor turns values of 0 or less into 3000.
     */
    private final int defaultTimeout; //毫秒
    private boolean fixedInterval; // 为true时，无论订阅列表的更新时间是多少，都使用defaultTimeout更新

    private final OrderCallback pushCallback = new OrderCallback() {
        @Override
        public void onResult(MarketResponse response) {
            // 开启定时
            int rqId = (int) response.source.tag;
            // rqId is the tag set by createRequestWithTag, i.e. the command id; a missing holder
            // means the id was cancelled before this response arrived.
            RequestHolder rh = requestHolders.get(rqId);
            if (null == rh) {
                return;
            }
            MarketRequest request = rh.request;
            // Drops stale replies: once setRequestFlag or setRequestCount swap in a rebuilt
            // request, responses whose source is the old object fail this identity check.
            if (request == null || response.source != request) {
                return;
            }

            // Only push requests are merged with the caches before the caller sees the response.
            if (request.isPushType()) {
                mergeResponse(rh, response);
            }

            // The caller's callback from the holder, not pushCallback itself, receives the
            // response.
            rh.callback.onResult(response);

            // Looked up again because the caller's callback may have cancelled or replaced the
            // request under this id.
            rh = requestHolders.get(rqId);
            if (rh == null) {
                return;
            }
            request = rh.request;
            if (request != null) {
                request.pendingRefresh = false;
            }
            // An unfinished push response gets no regular refresh on this id; only the backup id
            // is rescheduled.
            boolean pushReq = request != null && request.isPushType() && !response.isFinished();
            // A response outside the default mode retries after a fixed 3000 ms, whether or not it
            // is a push.
            if (!response.isDefaultMode()) {
                scheduleRequest(rqId, rh.request, 3000);
            } else if (!pushReq) {
                scheduleRequest(rqId, rh.request, computeDelay(request != null ? request.params : null));
            }
            if (pushReq) {
                // The backup id mirrors rqId, e.g. command 5 pairs with 2147483642. Its delay is
                // the market delay plus 7000 ms, so a 3000 ms result gives 10000 ms; each push
                // reschedules it, so it only fires when pushes stop for that long.
                rh = requestHolders.get(Integer.MAX_VALUE - rqId);
                if (rh == null) {
                    return;
                }
                scheduleRequest(Integer.MAX_VALUE - rqId, rh.request, computeDelay(request.params) + 7000);
            }
        }
    };

    MarketRequestManager(Context context) {
        this(context, 3000, false);
    }

    /**
     * Removes the tick or minute cache entry for the first stock; other types leave their caches
     * as they are.
     */
    private void removeCachedData(RequestHolder rh) {
        String cacheKey = buildCacheKey(rh.request);

        int requestType = rh.request.reqType;
        if (requestType == 8) {
            tickCache.remove(cacheKey);
        } else if (requestType == 7) {
            minuteCache.remove(cacheKey);
        }
    }

    /**
     * 获取需要延迟的时间
     */
    private long computeDelay(QueryParams params) {
        // With fixedInterval every refresh uses defaultTimeout, ignoring market hours.
        if (fixedInterval) {
            return defaultTimeout;
        }

        // With no stocks the remaining time for group 0 is used, falling back to defaultTimeout
        // when it is not positive.
        if (params == null || params.getStockCount() == 0) {
            long delay = MarketDataManager.getRemainingTime(appContext, 0);
            return delay <= 0 ? defaultTimeout : delay;
        }

        // Takes the smallest delay over every session group of every stock's market, counting a
        // non-positive remaining time as defaultTimeout. Example: remaining times 12000 and 0 with
        // default 3000 give min(12000, 3000) = 3000.
        long delay = Long.MAX_VALUE;
        int count = params.getStockCount();
        for (int i = 0; i < count; i++) {
            // Markets with session groups are checked per group; otherwise the market value itself
            // is passed as the group.
            if (null != EnvConfig.getSessionTimesByGroup(params.getStockMarket(i))) {
                for (short group : EnvConfig.getSessionTimesByGroup(params.getStockMarket(i))) {
                    long t = MarketDataManager.getRemainingTime(appContext, group);
                    if (t <= 0) {
                        t = defaultTimeout;
                    }
                    delay = Math.min(delay, t);
                }
            } else {
                long t = MarketDataManager.getRemainingTime(appContext, params.getStockMarket(i));
                if (t <= 0) {
                    t = defaultTimeout;
                }
                delay = Math.min(delay, t);
            }
        }
        // Long.MAX_VALUE survives only when the loop met no group at all, e.g. markets whose group
        // array is empty.
        return delay == Long.MAX_VALUE ? defaultTimeout : delay;
    }

    private String buildCacheKey(MarketRequest req) {
        // Keys on the first stock only, so params must hold at least one stock; market 1 with code
        // 600000 gives "1_600000".
        return req.params.getStockMarket(0) + "_" + req.params.getStockCode(0);
    }

    /**
     * 合并响应
     * 收到响应后，进行缓存合并，合并只支持默认的排序方式
     */
    private void mergeResponse(RequestHolder holder, MarketResponse rsp) {
        if (!rsp.isDefaultMode()) {
            return;
        }

        // The end index caps the cached entries; 0 or less means 500 for types 8 and 7 and no cap
        // for type 50.
        int cacheCount = holder.request.params.getEndIndex();

        String cacheKey = buildCacheKey(holder.request);
        MarketRequest request = holder.request;
        int type = request.reqType;
        if (type == 6) {
            QueryParams params = holder.request.params;
            List<PayOrder> orderList = rsp.getItems();
            // The type 6 fill runs only while pendingRefresh is set and the response has fewer
            // items than requested stocks.
            if (!holder.request.pendingRefresh) {
                return;
            }
            if (params == null || params.getStockCount() <= (orderList == null ? 0 : orderList.size())) {
                return;
            }
            // Sort order 2 is the form cancelRequest sends, so it is left untouched.
            byte sortOrder = params.getSortOrder();
            if (sortOrder == 2) {
                return;
            }
            Logger2.debug(appContext, "handlePushRspData", "stockHq fill:" + params.getStockCount() + ", rsp:" + (orderList == null ? 0 : orderList.size()));
            // Indexes response items by market and code so the output follows the order of params;
            // stocks missing from the response get a PayOrder filled from the local quote cache.
            SparseArray<PayOrder> orderMap = new SparseArray<>();
            if (orderList != null) {
                for (PayOrder payOrder : orderList) {
                    orderMap.put(UPMarketDataCache.buildCacheKey(payOrder.market, payOrder.code), payOrder);
                }
            }

            List<PayOrder> fillList = new ArrayList<>(params.getStockCount());
            for (int i = 0; i < params.getStockCount(); i++) {
                PayOrder order = orderMap.get(UPMarketDataCache.buildCacheKey(params.getStockMarket(i), params.getStockCode(i)));
                if (order != null) {
                    fillList.add(order);
                } else {
                    order = new PayOrder(params.getStockMarket(i), params.getStockCode(i));
                    QuoteConverter.fillFromCache(appContext, order);
                    fillList.add(order);
                }
            }
            rsp.setItems(fillList);
        } else if (type == 8) {
            List<TradeRecord> tickList = tickCache.get(cacheKey);
            // Clears the cached list first when pendingRefresh is set, then appends the new
            // sections.
            if (tickList != null && tickList.size() > 0 && holder.request.pendingRefresh) {
                tickList.clear();
            }
            if (rsp.getSectionList() != null) {
                if (tickList == null) {
                    tickList = new ArrayList<>();
                }
                tickList.addAll(rsp.getSectionList());
                if (cacheCount <= 0) {
                    cacheCount = 500;
                }
                // Keeps only the newest cacheCount items: 480 cached plus 40 new with cap 500
                // gives cutCount 20, dropping the oldest 20.
                int cutCount = tickList.size() - cacheCount;
                if (cutCount > 0) {
                    // Copying the subList detaches the kept items from the longer backing list.
                    tickList = new ArrayList<>(tickList.subList(cutCount, tickList.size()));
                }
                tickCache.put(cacheKey, tickList);
            }
            // The response always gets the cached list, which is null if nothing was ever cached
            // for this key.
            rsp.setSectionList(tickCache.get(cacheKey));
        } else if (type == 7) {
            // Same clear, append and trim as type 8, using page lists and minuteCache.
            List<SessionData> tickList = minuteCache.get(cacheKey);
            if (tickList != null && tickList.size() > 0 && holder.request.pendingRefresh) {
                tickList.clear();
            }
            if (rsp.getPageList() != null) {
                if (tickList == null) {
                    tickList = new ArrayList<>();
                }
                tickList.addAll(rsp.getPageList());
                if (cacheCount <= 0) {
                    cacheCount = 500;
                }
                int cutCount = tickList.size() - cacheCount;
                if (cutCount > 0) {
                    tickList = new ArrayList<>(tickList.subList(cutCount, tickList.size()));
                }
                minuteCache.put(cacheKey, tickList);
            }
            rsp.setPageList(minuteCache.get(cacheKey));
        } else if (type == 50) {
            Ranking rank = fundFlowCache.get(cacheKey);
            // pendingRefresh replaces the cached ranking with the response's; otherwise each
            // response item whose score equals cached items adds its time to each of them, and
            // unmatched items are appended.
            if (holder.request.pendingRefresh) {
                rank = rsp.getFinance();
            } else if (rsp.getFinance() != null && rsp.getFinance().items != null) {
                if (rank == null) {
                    rank = new Ranking();
                }
                if (rank.items == null) {
                    rank.items = new ArrayList<>();
                }
                for (Ranking.RankItem item : rsp.getFinance().items) {
                    boolean found = false;
                    for (Ranking.RankItem cacheItem : rank.items) {
                        if (item.score == cacheItem.score) {
                            found = true;
                            cacheItem.time += item.time;
                        }
                    }
                    if (!found) {
                        rank.items.add(item);
                    }
                }
                rank.top = rsp.getFinance().top;
            }
            // Trims from the front so the last cacheCount items remain.
            if (cacheCount > 0 && rank != null && rank.items != null && rank.items.size() > cacheCount) {
                int cutCount = rank.items.size() - cacheCount;
                rank.items = new ArrayList<>(rank.items.subList(cutCount, rank.items.size()));
            }
            if (rank != null) {
                fundFlowCache.put(cacheKey, rank);
            } else {
                // A null ranking removes the entry so an older ranking is not returned later.
                fundFlowCache.remove(cacheKey);
            }
            rsp.setFinance(rank);
        } else if (type == 73) {
            SignalData signalData = chipCache.get(cacheKey);
            // Like types 7 and 8 the items are cleared on pendingRefresh and appended, but this
            // list is not trimmed.
            if (signalData != null && signalData.items != null && signalData.items.size() > 0 && holder.request.pendingRefresh) {
                signalData.items.clear();
            }
            if (rsp.getHeader() != null && rsp.getHeader().items != null) {
                if (signalData == null) {
                    signalData = new SignalData();
                    signalData.items = new ArrayList<>();
                }
                signalData.items.addAll(rsp.getHeader().items);
                chipCache.put(cacheKey, signalData);
            }
            rsp.setHeader(chipCache.get(cacheKey));
        }
    }

    private void scheduleRequest(int rqId, MarketRequest request, long delay) {
        // Removing messages with this what first keeps at most one pending send per id; delay 0
        // still goes through the handler queue.
        handler.removeMessages(rqId);
        Message message = handler.obtainMessage(rqId, request);
        handler.sendMessageDelayed(message, delay);
    }

    private void cancelRequest(int rqId) {
        handler.removeMessages(rqId);
        RequestHolder holder = requestHolders.get(rqId);
        if (holder == null) {
            return;
        }
        // Stops the timer and forgets the holder; push requests also drop their cached data and
        // submit a cancel.
        requestHolders.remove(rqId);
        if (holder.request.isPushType()) {
            // 先从内存中移除
            removeCachedData(holder);

            // 再发送取消请求
            holder.request.params.setSortOrder((byte) 2);
            // The holder's params keep their stocks and indexes with sort order now 2, and the
            // original requestId is reused; no callback is attached.
            MarketRequest request = RequestFactory.createRequestWithId(appContext, holder.request.requestId, holder.request.reqType, holder.request.params, null);

            MarketDataManager.submit(appContext, request);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // obj is the request captured when scheduled, not re-read from the holder.
        MarketRequest request = (MarketRequest) msg.obj;
        MarketDataManager.submit(appContext, request);
        return true;
    }

    public void setRequestFlag(int cmdId, int startIndex) {
        // An unknown id or an unchanged begin index does nothing; otherwise the shared params are
        // changed and the request is rebuilt under the same tag.
        RequestHolder holder = requestHolders.get(cmdId);
        if (holder == null) return;
        if (holder.request.params.getBeginIndex() != startIndex) {
            // The rebuilt request is submitted right away. From now on pushCallback ignores
            // responses to the old one.
            holder.request.params.setBeginIndex(startIndex);

            holder.request = RequestFactory.createRequestWithTag(appContext, cmdId, holder.request.reqType, holder.request.params, holder.request.callback);
            scheduleRequest(cmdId, holder.request, 0);
        }
    }

    public void setRequestCount(int cmdId, int requestCount) {
        // Same rebuild as setRequestFlag but for the end index, which also sets the cache cap used
        // in mergeResponse.
        RequestHolder holder = requestHolders.get(cmdId);
        if (holder == null) {
            return;
        }
        if (holder.request.params.getEndIndex() != requestCount) {
            holder.request.params.setEndIndex(requestCount);

            holder.request = RequestFactory.createRequestWithTag(appContext, cmdId, holder.request.reqType, holder.request.params, holder.request.callback);
            scheduleRequest(cmdId, holder.request, 0);
        }
    }

    /**
     * 发送请求 这个方法指的是取消掉之前的请求，只保留当前这个请求一直刷新
     * 同时只能存在一个
     */
    public void sendRequest(int cmdId, int reqType, QueryParams params, OrderCallback callback) {
        // Cancels first, so a push subscription under this id submits its cancel before the new
        // request goes through the handler.
        cancelRequest(cmdId);

        // The factory gets pushCallback; the caller's callback waits in the holder and is called
        // from pushCallback. params must not be null here.
        MarketRequest request = RequestFactory.createRequestWithTag(appContext, cmdId, reqType, params, pushCallback);
        requestHolders.put(cmdId, new RequestHolder(request, callback));

        // Sort order 4, which sendRequestWithMode gives the backup cache request, waits 10 s
        // before the first send; others go at once.
        if (params.getSortOrder() == 4) {
            scheduleRequest(cmdId, request, 10 * 1000);
        } else {
            scheduleRequest(cmdId, request, 0);
        }
    }

    /**
     * sortMode
     * 0: 取消备用请求（cmdId 为 Integer.MAX_VALUE - cmdId），然后正常请求
     * 1: 先用备用 cmdId 发起一个Cache排序的请求，然后再发起一个Push排序
     * 其他非0值: 只发起一个Push排序
     */
    public void sendRequestWithMode(int cmdId, int reqType, QueryParams options, OrderCallback callback, int sortMode) {
        if (null == options) {
            options = new QueryParams();
        }
        // Push mode applies only when sortMode is non-zero, sort order is not 3 and caching is
        // off; otherwise any backup request is cancelled and the options go out unchanged.
        if (sortMode != 0 && options.getSortOrder() != 3 && !options.isUseCache()) {
            if (sortMode == 1) {
                // Cloned before the main options switch to order 1, so the backup keeps order 4;
                // for cmdId 10 it runs under 2147483637.
                QueryParams backCacheOption = options.clone();
                backCacheOption.setSortOrder((byte) 4);
                sendRequest(Integer.MAX_VALUE - cmdId, reqType, backCacheOption, callback);
            }
            options.setSortOrder((byte) 1);
        } else {
            cancelRequest(Integer.MAX_VALUE - cmdId);
        }
        sendRequest(cmdId, reqType, options, callback);
    }

    public void cancelAll() {
        // Ids are copied first because cancelRequest removes entries from requestHolders and would
        // shift the indexes being walked.
        int size = requestHolders.size();
        int[] cmdIds = new int[size];
        for (int i = 0, count = requestHolders.size(); i < count; ++i) {
            int cmdId = requestHolders.keyAt(i);
            cmdIds[i] = cmdId;
        }
        for (int i = 0; i < size; ++i) {
            // A backup id's mirror is the main id, so pairs are cancelled twice; the second pass
            // finds no holder and only removes messages.
            cancelRequestPair(cmdIds[i]);
        }
    }

    public void cancelRequestPair(int cmdId) {
        cancelRequest(cmdId);
        cancelRequest(Integer.MAX_VALUE - cmdId);
    }

    /**
     * @param context         上下文
     * @param intervalDefault 间隔默认的更新时间
     * @param fixedInterval   是否固定间隔更新
     */
    public MarketRequestManager(Context context, int intervalDefault, boolean fixedInterval) {
        appContext = AppContextProvider.getAppContext(context);
        // The main looper runs handleMessage, and so every timed submit, on the main thread.
        handler = new Handler(Looper.getMainLooper(), this);
        // Intervals of 0 or less fall back to 3000 ms.
        this.defaultTimeout = intervalDefault <= 0 ? 3000 : intervalDefault;
        this.fixedInterval = fixedInterval;
    }

    /**
     * request is not final so setRequestFlag and setRequestCount can swap in a rebuilt request
     * while keeping the caller's callback.
     */
    final class RequestHolder {
        MarketRequest request;
        final OrderCallback callback;

        RequestHolder(MarketRequest request, OrderCallback respCallback) {
            this.request = request;
            this.callback = respCallback;
        }
    }

}
