/*
 * Looks up rows in the local market code database and turns them into PayOrder quotes.
 * queryFirstStock converts the first row of a direct code search. searchStocks builds a SQL filter
 * from the typed word, a CASE-based ranking order and a row limit. It then drops shadowed rows
 * with filterDuplicateStocks and passes the rest to buildSearchResults, which records where the
 * word matched (code, name or pinyin syllables via matchSegments) and maps that range onto the
 * displayed code or name. All methods are static and keep no state.
 */
package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.db.market.MarketCodeDbManager;
import app.log2.QuoteConverter;
import app.log2.ResultFormatter;
import app.market.PayOrder;
import app.quote.state.MarketCodeEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class StockSearchHelper {

    @Nullable
    public static PayOrder findFirstStock(Context context, int setCode, String code) {
        // Passes no extra WHERE clause, so only setCode and code narrow the search.
        return queryFirstStock(context, setCode, code, null);
    }

    @Nullable
    public static PayOrder queryFirstStock(Context context, int setCode, String code, String whereSql) {
        // A null or empty code returns null without touching the database; otherwise only the
        // first row of searchCodes is converted, in whatever order that query returns.
        if (!TextUtils.isEmpty(code)) {
            List<MarketCodeEntity> list = MarketCodeDbManager.getInstance(context).searchCodes(setCode, code, whereSql);
            if (!list.isEmpty()) {
                MarketCodeEntity data = list.get(0);
                return QuoteConverter.toQuoteFromSnapshot(data);
            }
        }
        return null;
    }

    @Nullable
    public static List<PayOrder> searchStocks(Context context, String word, boolean onlyNumber, String extraWhere, boolean filterAcquired, int limit) {
        // The word is normalized before the empty check, so input that normalizes to empty returns
        // null; the normalized form is also what buildSearchResults looks for in each row.
        word = ResultFormatter.normalize(word);
        if (TextUtils.isEmpty(word)) {
            return null;
        }
        // 单引号转义，避免拼接的 SQL 被破坏
        String sqlWord = word.replace("'", "''");
        // sqlWord, not word, goes into every SQL literal below; e.g. O'N becomes O''N so the quote
        // stays inside the string literal.
        String queryWhere = buildWhereClause(sqlWord, onlyNumber);
        if (!TextUtils.isEmpty(extraWhere)) {
            // Both parts are parenthesized so the ORs inside queryWhere cannot bind past the
            // caller's condition; e.g. extraWhere a=1 with a non-numeric word gives (a=1) AND
            // (code OR name OR pinyin ...).
            queryWhere = "(" + extraWhere + ") " + "AND (" + queryWhere + ")";
        }
        // Ranking tiers, highest first: exact name, exact code and exact simple_pinyin score 11 to
        // 9; code or simple_pinyin prefixes in setcode 0, 1 or 7 score 8 to 5, one point higher
        // when used_name_id is 0 or 10000; then any code prefix, pinyin prefix, pinyin substring
        // and name prefix score 4 to 1, and the rest 0.
        String groupOrder = "(CASE " +
                "WHEN normalized_name = '" + sqlWord + "' THEN 11 " +
                "WHEN normalized_code = '" + sqlWord + "' THEN 10 " +
                "WHEN simple_pinyin = '" + sqlWord + "' THEN 9 " +
                "WHEN normalized_code LIKE '" + sqlWord + "%' AND "
                + " (setcode=0 OR setcode=1 OR setcode=7) "
                + " AND  (used_name_id = 0  OR used_name_id = 10000) "
                + " THEN 8 " +
                "WHEN normalized_code LIKE '" + sqlWord + "%' " + " AND "
                + " (setcode=0 OR setcode=1 OR setcode=7) "
                + " THEN 7 " +
                "WHEN simple_pinyin LIKE '" + sqlWord + "%' " + " AND "
                + " (setcode=0 OR setcode=1 OR setcode=7) "
                + " AND  (used_name_id = 0  OR used_name_id = 10000) "
                + " THEN 6 " +
                "WHEN simple_pinyin LIKE '" + sqlWord + "%' " + " AND "
                + " (setcode=0 OR setcode=1 OR setcode=7) "
                + " THEN 5 " +
                "WHEN normalized_code LIKE '" + sqlWord + "%' THEN 4 " +
                "WHEN simple_pinyin LIKE '" + sqlWord + "%' THEN 3 " +
                "WHEN simple_pinyin LIKE '%" + sqlWord + "%' THEN 2 " +
                "WHEN normalized_name LIKE '" + sqlWord + "%' THEN 1 " +
                "ELSE 0 END) DESC,";
        // Within a tier, numeric input sorts on weight / 100, so with integer weights 1234 and
        // 1299 both give 12 and tie, leaving status, code and used_name_id to order them.
        if (ResultFormatter.isNumeric(word) || onlyNumber) {
            groupOrder += "weight / 100 " + " DESC ";
        } else {
            groupOrder += "weight DESC ";
        }
        groupOrder += ",status ASC,code ASC,used_name_id ASC";
        // A zero or negative limit falls back to 50 rows.
        if (limit <= 0) {
            limit = 50;
        }
        List<MarketCodeEntity> list = MarketCodeDbManager.getInstance(context).queryCodes(queryWhere, null, groupOrder, limit);
        // An empty query returns null, while a non-empty one can still give an empty list when
        // every row is filtered out or its range cannot be mapped.
        if (!list.isEmpty()) {
            return buildSearchResults(filterDuplicateStocks(list, filterAcquired), word);
        }
        return null;
    }

    /**
     * Chooses which columns the substring match covers: code only when onlyNumber is set, code or
     * name for numeric words, name only for words containing Chinese, and code, name and both
     * pinyin columns otherwise; the caller must pass the quote-escaped word.
     */
    @NonNull
    private static String buildWhereClause(String word, boolean onlyNumber) {
        if (onlyNumber) {
            return "normalized_code LIKE '%" + word + "%'";
        } else if (ResultFormatter.isNumeric(word)) {
            return "normalized_code LIKE '%" + word + "%' OR " + "normalized_name LIKE '%" + word + "%'";
        } else if (ResultFormatter.containsChinese(word)) {
            return "normalized_name LIKE '%" + word + "%'";
        } else {
            return "normalized_code LIKE '%" + word + "%' OR " + "normalized_name LIKE '%" + word + "%' OR " + "simple_pinyin LIKE '%" + word + "%' OR normalized_pinyin LIKE '%" + word + "%'";
        }
    }

    /**
     * Keeps rows in query order but hides shadowed ones: a usedNameId 0 row is dropped when a
     * usedNameId 10000 row shares its set code and code, and, when filterAcquired is true, any
     * other usedNameId row is dropped if a 0 or 10000 row shares its key. The first pass collects
     * those keys so each row can be judged wherever its match appears.
     */
    private static List<MarketCodeEntity> filterDuplicateStocks(List<MarketCodeEntity> codes, boolean filterAcquired) {
        Set<Integer> addedCodes = new HashSet<>();
        Set<Integer> customCodes = new HashSet<>();
        for (MarketCodeEntity data : codes) {
            if (data.usedNameId == 0) {
                addedCodes.add(UPMarketDataCache.buildCacheKey(data.setCode, data.code));
            } else if (data.usedNameId == 10000) {
                customCodes.add(UPMarketDataCache.buildCacheKey(data.setCode, data.code));
            }
        }

        List<MarketCodeEntity> result = new ArrayList<>();
        for (MarketCodeEntity data : codes) {
            if (data.usedNameId == 10000) {
                // usedNameId 10000 rows are kept unconditionally, even when several share a key.
                result.add(data);
            } else if (data.usedNameId == 0) {
                if (!customCodes.contains(UPMarketDataCache.buildCacheKey(data.setCode, data.code))) {
                    result.add(data);
                }
            } else {
                if (!filterAcquired) {
                    result.add(data);
                    continue;
                }
                int key = UPMarketDataCache.buildCacheKey(data.setCode, data.code);
                if (!addedCodes.contains(key) && !customCodes.contains(key)) {
                    result.add(data);
                }
            }
        }
        return result;
    }

    /**
     * Each row tries a code substring hit first (type 0), then a name hit (type 1), then pinyin
     * syllable matching (type 2); matchRate is the word length as a percentage of the matched
     * field, e.g. word 600 in code 600519 gives 3*100/6 = 50 with start 0 and end 2.
     */
    private static List<PayOrder> buildSearchResults(List<MarketCodeEntity> codes, String word) {
        List<PayOrder> results = new ArrayList<>();
        for (MarketCodeEntity snapshot : codes) {
            PayOrder.Info info = null;
            int index = snapshot.normalizedCode != null ? snapshot.normalizedCode.indexOf(word) : -1;
            int index2 = snapshot.normalizedName != null ? snapshot.normalizedName.indexOf(word) : -1;
            if (index > -1) {
                // 代码包含
                info = new PayOrder.Info();
                info.type = 0;
                info.matchRate = word.length() * 100 / snapshot.normalizedCode.length();
                info.start = index;
                info.end = index + word.length() - 1;
            } else if (index2 > -1) {
                // 名称中包含
                info = new PayOrder.Info();
                info.type = 1;
                info.matchRate = word.length() * 100 / snapshot.normalizedName.length();
                info.start = index2;
                info.end = index2 + word.length() - 1;
            } else {
                info = matchSegments(snapshot, word);
            }
            if (info != null) {
                info.normalizedCode = snapshot.normalizedCode;
                info.normalizedName = snapshot.normalizedName;
                // start and end index the normalized text; mapRange moves them onto the raw code
                // for type 0 and onto the raw name for types 1 and 2.
                int[] range = null;
                if (info.type == 0) {
                    range = ResultFormatter.mapRange(snapshot.code, info.start, info.end);
                } else {
                    range = ResultFormatter.mapRange(snapshot.name, info.start, info.end);
                }
                // A null range drops the row from the results.
                if (range != null) {
                    info.start = range[0];
                    info.end = range[1];
                    PayOrder quote = QuoteConverter.toQuoteFromSnapshot(snapshot);
                    quote.info = info;
                    results.add(quote);
                }
            }
        }
        return results;
    }

    /**
     * Splits the pinyin column on ☆ into alternative readings and each reading on spaces into
     * syllables, then tries to consume the word as prefixes of consecutive syllables. The first
     * reading that consumes it returns type 2 with start as the first syllable used, end as the
     * last, and matchRate as the matched syllables over all syllables; null means no reading
     * matched.
     */
    @Nullable
    private static PayOrder.Info matchSegments(MarketCodeEntity snapshot, String word) {
        String[] segments = ResultFormatter.split(snapshot.pinyin, "☆");
        if (segments == null || segments.length == 0) {
            return null;
        }
        PayOrder.Info info = new PayOrder.Info();
        info.type = 2;
        for (String segment : segments) {
            String[] keys = ResultFormatter.split(segment, " ");
            // 输入不长于分词数时，先按每个分词一个字符匹配
            boolean last = word.length() <= keys.length;
            // The first pass takes one letter per syllable, so zgr matches zhong guo ren; the
            // second pass takes the longest prefix of the remaining word that each syllable starts
            // with.
            while (true) {
                String str = word;
                int wrongTime = 0;
                for (int i = 0; i < keys.length; i++) {
                    int findRight = -1;
                    int len = last ? 1 : str.length();
                    // Tries the longest candidate prefix first, down to one character; in the
                    // first pass len is 1, so only the next letter is tried.
                    for (int j = len; j > 0; j--) {
                        String match = str.substring(0, j);
                        if (keys[i].startsWith(match)) {
                            findRight = j;
                            break;
                        }
                    }
                    if (findRight > 0) {
                        str = str.substring(findRight);
                        if (str.length() == 0) {
                            // 找完了
                            info.matchRate = 100 * (((i + 1) - wrongTime)) / keys.length;
                            info.start = wrongTime;
                            info.end = i;
                            return info;
                        }
                        // Syllables ran out while letters remain, so this reading fails for the
                        // current pass.
                        if (i == keys.length - 1) {
                            // 已经是最后一个了
                            break;
                        }
                    } else {
                        // 未匹配，从下一个分词重新开始
                        str = word;
                        // Restarts one syllable further along: i takes the old wrongTime and the
                        // loop increment lifts it to the new wrongTime, so start always names the
                        // first syllable of the current attempt.
                        i = wrongTime++;
                    }
                }
                // A one-character word gets no second pass, since it would try the same single
                // letter again.
                if (last && word.length() > 1) {
                    // 逐字符匹配失败，改为按最长前缀匹配
                    last = false;
                    continue;
                }
                break;
            }
        }
        return null;
    }

}
