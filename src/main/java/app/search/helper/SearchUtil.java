/*
 * Helpers for search result rows: lazily cached theme colors and padding, a colored text badge per
 * market type, and pruning of result lists. The caches are static and use 0 as "not loaded", so a
 * resource that resolves to 0 is read again on each call. PayOrder.decimals serves as the kind
 * marker: entries with 0 or 10000 are always kept by the filter and never count as stocks.
 */
package app.search.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.search.SearchColorRes;
import com.velrodor.search.SearchDimenRes;

import app.market.PayOrder;
import app.util.UiUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 搜索工具类
 */
public class SearchUtil {

    /**
     * The first non-zero value is kept for the life of the process; later calls ignore their
     * context, so a theme change is not picked up.
     */
    private static int cachedHintColor = 0;
    private static int cachedTextColor = 0;
    private static int cachedPaddingSize = 0;

    /**
     * 获取提示文字颜色
     *
     * @param context 上下文
     * @return 颜色
     */
    public static int getHintColor(Context context) {
        if (cachedHintColor == 0) {
            cachedHintColor = context.getResources().getColor(SearchColorRes.TEXT_COLOR_SECONDARY);
        }
        return cachedHintColor;
    }

    public static int getTextColor(Context context) {
        if (cachedTextColor == 0) {
            cachedTextColor = context.getResources().getColor(SearchColorRes.TEXT_COLOR_PRIMARY);
        }
        return cachedTextColor;
    }

    /**
     * 获取搜索结果中指定商品类型的背景
     *
     * @param context    上下文
     * @param marketType 商品类型
     * @return 背景
     */
    public static Drawable getMarketBadge(Context context, int marketType) {
        // Each listed market type gets a fixed Chinese label and color; types 6, 7 and 8 share one
        // badge, and any unlisted type returns null.
        if (marketType == 5) {
            return UiUtil.getTextDrawable(context, "指数", 0xFF8C66D3);
        }
        if (marketType == 14) {
            return UiUtil.getTextDrawable(context, "现货", 0xFFE05E98);
        }
        if (marketType == 13) {
            return UiUtil.getTextDrawable(context, "期货", 0xFFEFBD00);
        }
        if (marketType == 12) {
            return UiUtil.getTextDrawable(context, "美股", 0xFF578BD8);
        }
        if (marketType == 9) {
            return UiUtil.getTextDrawable(context, "基金", 0xFF4FB5D7);
        }
        if (marketType == 11) {
            return UiUtil.getTextDrawable(context, "港股", 0xFFE58637);
        }
        if (marketType == 6 || marketType == 7 || marketType == 8) {
            return UiUtil.getTextDrawable(context, "板块", 0xFFDF655B);
        }
        if (marketType == 17) {
            return UiUtil.getTextDrawable(context, "债券", 0xFFC358CA);
        }
        if (marketType == 18) {
            return UiUtil.getTextDrawable(context, "货币", 0xFF4A90E2);
        }
        if (marketType == 28) {
            return UiUtil.getTextDrawable(context, "题材", 0xFFFF5500);
        }
        if (marketType == 3) {
            return UiUtil.getTextDrawable(context, "沪A", 0xFF8C66D3);
        }
        if (marketType == 4) {
            return UiUtil.getTextDrawable(context, "沪B", 0xFF8C66D3);
        }
        if (marketType == 1) {
            return UiUtil.getTextDrawable(context, "深A", 0xFF8C66D3);
        }
        if (marketType == 2) {
            return UiUtil.getTextDrawable(context, "深B", 0xFF8C66D3);
        }
        if (marketType == 27) {
            return UiUtil.getTextDrawable(context, "北证", 0xFF8C66D3);
        }
        return null;
    }

    public static int getPaddingSize(Context context) {
        if (cachedPaddingSize == 0) {
            cachedPaddingSize = context.getResources().getDimensionPixelSize(SearchDimenRes.ITEM_SPACING);
        }
        return cachedPaddingSize;
    }

    /**
     * True for every decimals value except 0 and 10000.
     */
    public static boolean isStockItem(PayOrder item) {
        return item.decimals != 0 && item.decimals != 10000;
    }

    /**
     * Null or empty results give a new empty list; an all-digit query returns the input list
     * itself, unfiltered.
     */
    public static List<PayOrder> filterSearchResults(String query, List<PayOrder> results) {
        List<PayOrder> filteredResults = new ArrayList<>();
        if (results == null || results.isEmpty()) {
            return filteredResults;
        }
        if (TextUtils.isDigitsOnly(query)) {
            return results;
        }
        // The first pass collects market and code keys of decimals 0 entries; the second keeps
        // those and decimals 10000 entries, and drops any other entry whose key matches a
        // collected one, keeping order. E.g. an entry with decimals 2 and the same key as a
        // decimals 0 entry is dropped, leaving only the latter.
        HashSet<Integer> blockCodes = new HashSet<>();
        for (PayOrder item : results) {
            if (item.decimals == 0) {
                int key = UPMarketDataCache.buildCacheKey(item.marketType, item.code);
                blockCodes.add(key);
            }
        }
        for (PayOrder item : results) {
            if (item.decimals == 0) {
                filteredResults.add(item);
            } else if (item.decimals == 10000) {
                filteredResults.add(item);
            } else {
                int key = UPMarketDataCache.buildCacheKey(item.marketType, item.code);
                if (!blockCodes.contains(key)) {
                    filteredResults.add(item);
                }
            }
        }
        return filteredResults;
    }
}
