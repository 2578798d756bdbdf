/*
 * Keeps a shuffled pool of recommended stocks, loaded once per process from a market query, minus
 * the stocks in the user's optional list, and hands them out a few at a time in rotation.
 * requestRecommendStocks fills allStocks, shuffles it, rebuilds filteredStocks and broadcasts
 * ACTION. onOptionalDataChange, for which the constructor registers the singleton with AccountApi,
 * replaces optionalKeys and also rebuilds filteredStocks. pickRecommendStocks walks filteredStocks
 * from a shared cursor, skips stocks the caller already has, and wraps once to the start.
 * openHotStocks is a static helper that encodes a stock list into a page link.
 */
package com.velrodor.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.account.AccountApi;
import app.account.OptionalDataListener;
import app.account2.OptionalStock;
import format.AppContextProvider;
import app.util2.Logger2;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.QueryParams;
import app.model.Report2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 推荐股票管理器
 */
public class UPStockRecommendManager implements OptionalDataListener {
    public static final String ACTION = "ACTION_RECOMMEND_STOCK_READY";

    private static UPStockRecommendManager instance;
    /**
     * Static and set before the request is sent, so later calls return at once even if the
     * response failed or carried no stocks; the pool is not reloaded during the process.
     */
    private static boolean initialized; // 是否初始化过数据
    private Context    context;
    private List<Report2> allStocks      = new ArrayList<>(); // 所有推荐股票
    private List<Report2> filteredStocks = new ArrayList<>(); // 去除自选股票后的所有推荐股票
    private Set<String> optionalKeys   = new HashSet<>(); // 自选股票key列表
    /**
     * Survives across picks, so each call continues where the last one stopped; neither a reload
     * nor refreshFiltered resets it.
     */
    private int         cursor         = 0; // 索引位置
    private MarketRequester stockRequester;

    private UPStockRecommendManager(Context context) {
        this.context = AppContextProvider.getContext(context);
        AccountApi.addListener(this.context, this);
        stockRequester = new MarketRequester(this.context, 1800000, true);
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static UPStockRecommendManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UPStockRecommendManager.class) {
                if (instance == null) {
                    instance = new UPStockRecommendManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Report2 (kind, title) and OptionalStock (market, code) use the same format, which lets
     * optionalKeys filter the pool; market 1 and code "600000" give "1_600000".
     */
    private String buildKey(int market, String code) {
        return market + "_" + code;
    }

    /**
     * 打开热门股票页面
     */
    public static void openHotStocks(Context context, List<Report2> recommendStocks) {
        // Each stock becomes a type digit (1 for entry type 190, 2 for 191, 3 otherwise), then
        // "00" for kind 0 or "01" otherwise, then its title, and the entries are joined by "_".
        // Entry type 191, kind 1 and title "600000" give "201600000". With no stocks the page
        // opens without the stock parameter.
        StringBuilder sb = new StringBuilder();
        String url = "https://i.example/hot";
        if (recommendStocks != null && !recommendStocks.isEmpty()) {
            for (Report2 stock : recommendStocks) {
                if (sb.length() > 0) {
                    sb.append("_");
                }
                if (stock.entry.type == 190) {
                    sb.append("1");
                } else if (stock.entry.type == 191) {
                    sb.append("2");
                } else {
                    sb.append("3");
                }

                if (stock.kind == 0) {
                    sb.append("00");
                } else {
                    sb.append("01");
                }

                sb.append(stock.title);
            }
        }
        UrlRouter.openUrl(context, sb.length() > 0 ? Uri.parse(url).buildUpon().appendQueryParameter("stock", sb.toString()).toString() : url);
    }

    /**
     * Rebuilt from scratch whenever either source changes. The cursor is left alone, so if the
     * list shrank below it, the next pick's first pass finds nothing and wraps.
     */
    private void refreshFiltered() {
        filteredStocks.clear();
        if (optionalKeys.isEmpty()) {
            filteredStocks.addAll(allStocks);
        } else {
            for (Report2 stock : allStocks) {
                String key = buildKey(stock.kind, stock.title);
                if (!optionalKeys.contains(key)) {
                    filteredStocks.add(stock);
                }
            }
        }
    }

    /**
     * 选择推荐股票
     *
     * @param originList 基础数据
     * @param count      需要的股票数
     */
    public List<Report2> pickRecommendStocks(List<Report2> originList, int count) {
        // Keys from originList go into existedStocks so picks never repeat what the caller already
        // shows. Each pick is added as well, so the wrap-around pass cannot return a stock twice.
        // Example: five filtered stocks, cursor 3, count 3, none excluded. The first pass takes
        // indices 3 and 4, the cursor resets, index 0 completes the result, and the cursor is left
        // at 1.
        Set<String> existedStocks = new HashSet<>();
        if (originList != null && originList.size() > 0) {
            for (Report2 stock : originList) {
                existedStocks.add(buildKey(stock.kind, stock.title));
            }
        }

        if (filteredStocks.size() < count) {
            return null;
        }

        List<Report2> result = new ArrayList<>();
        fillFromCursor(existedStocks, count, result);
        if (result.size() < count) {
            cursor = 0;
            fillFromCursor(existedStocks, count, result);
        }
        // Null means too few distinct stocks remain; the cursor has still moved.
        if (result.size() < count) {
            return null;
        }

        return result;
    }

    private void fillFromCursor(Set<String> existedStocks, int count, List<Report2> result) {
        // The cursor also advances past skipped stocks. The loop stops right after the count-th
        // pick or at the end of the list.
        while (cursor < filteredStocks.size()) {
            if (!existedStocks.contains(buildKey(filteredStocks.get(cursor).kind, filteredStocks.get(cursor).title))) {
                result.add(filteredStocks.get(cursor));
                existedStocks.add(buildKey(filteredStocks.get(cursor).kind, filteredStocks.get(cursor).title));
            }
            cursor++;
            if (result.size() == count) {
                break;
            }
        }
    }

    /**
     * 请求推荐股票数据
     */
    public void requestRecommendStocks() {
        if (initialized) {
            return;
        }
        initialized = true;

        QueryParams params = new QueryParams();
        params.setFieldId(13);
        params.setEndIndex(500);
        params.setPeriod(1002);
        params.setLimit(2);
        stockRequester.queryType22(1000, params, new OrderCallback() {

            @Override
            public void onResult(MarketResponse response) {
                // On success with a null quote list, nothing changes and no broadcast is sent.
                if (response.isDefaultMode()) {// 成功
                    Logger2.debug(context, "UPStockRecommendManager", "onResponse: IndexStockList = " + (response.getIndexQuotes() == null ? "null" : response.getIndexQuotes().size()));
                    if (response.getIndexQuotes() != null) {
                        allStocks.clear();
                        allStocks.addAll(response.getIndexQuotes());
                        // Shuffling gives each load its own random order for the rotating picks.
                        Collections.shuffle(allStocks);
                        UPStockRecommendManager.this.refreshFiltered();
                        try {
                            // Tells receivers that pickRecommendStocks can now return stocks.
                            UPStockRecommendManager.this.context.sendBroadcast(new Intent(ACTION));
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                } else {// 请求错误
                    Logger2.debug(context, "UPStockRecommendManager", "Request recommend stock failed:" + response.getMode());
                }
            }
        });
    }

    @Override
    public void onOptionalDataChange(List<OptionalStock> stocks) {
        Logger2.debug(context, "UPStockRecommendManager", "onOptionalDataChange:" + (stocks == null ? "null" : stocks.size()));
        // A null list clears the keys, so every loaded stock becomes eligible again.
        optionalKeys.clear();
        if (stocks != null) {
            for (OptionalStock stock : stocks) {
                optionalKeys.add(buildKey(stock.market, stock.code));
            }
        }
        refreshFiltered();
    }
}
