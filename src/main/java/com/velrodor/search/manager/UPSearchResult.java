/*
 * Carries one search response: hot words, stock keywords, adviser items and per-type news lists
 * with counts, plus the request types that contributed. UPSearchManager folds each provider's
 * reply into one result with mergeFrom and addReqType. copyFrom instead copies while dropping
 * entries that contain a fixed word, and putItems stores filtered news lists by type.
 */
package com.velrodor.search.manager;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import app.market.PayOrder;
import app.model.StockBase;
import news.AdviserInfo;
import news.NewsInfo;

import java.util.ArrayList;
import java.util.List;

public class UPSearchResult implements Cloneable {
    public List<String> hotWords; // 热搜词
    public List<PayOrder> keywords; // 股票关键字
    private SparseIntArray countsByType; // type -> 过滤后的结果数量
    private SparseArray<List<NewsInfo>> itemsByType; // type -> items
    public List<AdviserInfo> items = null;
    public int itemCount;
    public boolean success = true;
    private List<UPSearchRequest.ReqType> reqTypes; // 使用的搜索服务类型

    /**
     * The list is created on first use. A type added twice is kept twice, which the contains-based
     * hasReqType tolerates.
     */
    void addReqType(UPSearchRequest.ReqType t) {
        if(null == reqTypes) {
            reqTypes = new ArrayList<>(2);
        }

        reqTypes.add(t);
    }

    /**
     * Non-null parts of r replace ours instead of appending, so with several providers the last to
     * send a part wins. success is ANDed, so one failed reply marks the whole result failed.
     */
    void mergeFrom(UPSearchResult r) {
        if(null == r) return;

        if(null != r.keywords) {
            keywords = r.keywords;
        }

        success &= r.success;

        if(null != r.items) {
            items = r.items;
            itemCount = r.itemCount;
        }

        if(null != r.itemsByType) {
            itemsByType = r.itemsByType;
            countsByType = r.countsByType;
        }
    }

    /**
     * Each keyword is cast to StockBase, so a keyword of another PayOrder type throws
     * ClassCastException. Entries with an empty name are dropped as well.
     */
    public void copyFrom(UPSearchResult r) {
        if(null == r) return;

        // 有些品种不展示
        if(null != r.keywords) {
            keywords = new ArrayList<>();
            for(PayOrder stockBase : r.keywords) {
                StockBase stockBase1 = (StockBase) stockBase;
                if(!TextUtils.isEmpty(stockBase1.name) && !stockBase1.name.contains("比特币")) {
                    keywords.add(stockBase);
                }
            }
        }

        success &= r.success;

        // 有些文章不展示
        if(null != r.items) {
            items = new ArrayList<>();
            for(AdviserInfo info : r.items) {
                // Items with a null introduce are dropped, and itemCount becomes the filtered
                // size, not r.itemCount.
                if(null != info.introduce && !info.introduce.text.contains("比特币")) {
                    items.add(info);
                }
            }

            itemCount = items.size();
        }

        if(null != r.itemsByType) {
            itemsByType = r.itemsByType;
            countsByType = r.countsByType;
        }
    }

    public int getCountByType(int type) {
        // SparseIntArray.get returns 0 for a missing key, so an unknown type and an empty one both
        // read 0.
        return null == countsByType ? 0 : countsByType.get(type);
    }

    public List<NewsInfo> getItemsByType(int type) {
        return null == itemsByType ? null : itemsByType.get(type);
    }

    public boolean hasReqType(UPSearchRequest.ReqType t) {
        if(reqTypes == null) return false;

        // ALL holds only when every other type has been added, which with STOCK and NEWS means
        // both were recorded.
        if(t == UPSearchRequest.ReqType.ALL) {
            for (UPSearchRequest.ReqType tt : UPSearchRequest.ReqType.values()) {
                if (tt != UPSearchRequest.ReqType.ALL && !this.reqTypes.contains(tt))
                    return false;
            }

            return true;
        }

        for(UPSearchRequest.ReqType x : reqTypes) {
            if(x == t) {
                return true;
            }
        }

        return false;
    }

    // 判断全部数据是否都为空
    public boolean hasAllData() {
        // Returns true only when all four parts are null or empty, so true means there is nothing
        // to show.
        boolean isHotWordsEmpty = hotWords == null || hotWords.isEmpty();
        boolean isKeywordsEmpty = keywords == null || keywords.isEmpty();
        boolean isItemsEmpty = items == null || items.isEmpty();
        boolean isItemsByTypeEmpty = itemsByType == null || itemsByType.size() == 0;

        return isHotWordsEmpty && isKeywordsEmpty && isItemsEmpty && isItemsByTypeEmpty;
    }

    public void putItems(int type, List<NewsInfo> items, int count) {
        // Both arrays are created together here, so countsByType is non-null whenever itemsByType
        // is.
        if(null == itemsByType) {
            itemsByType = new SparseArray<>(4);
            countsByType = new SparseIntArray(4);
        }

        // 过滤数据
        List<NewsInfo> newItems = new ArrayList<>();
        // A null list stores an empty list with count 0, and items need a non-null title and
        // content to be kept. The stored count is the filtered size: 5 items with 2 rejected store
        // 3.
        if (null != items) {
            for (NewsInfo item : items) {
                if (null != item.title && !item.title.text.contains("比特币") && null != item.content && !item.content.text.contains("比特币")) {
                    newItems.add(item);
                }
            }
        }

        itemsByType.put(type, newItems);
        countsByType.put(type, newItems.size());
    }
}
