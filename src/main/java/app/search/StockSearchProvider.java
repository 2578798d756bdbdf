/*
 * Searches stocks synchronously on the caller's thread. The query goes to MarketFacade, the
 * returned PayOrder list is sorted in place by a tiered comparator, and the sorted list becomes
 * the result's keywords before deliverResult posts it to the main thread. The comparator walks a
 * fixed series of tests and returns at the first one where exactly one side qualifies. Only when
 * every test ties does it fall back to match type, matchRate, code and name.
 */
package app.search;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.velrodor.search.manager.UPSearchRequest;
import com.velrodor.search.manager.UPSearchResult;

import app.market.MarketFacade;
import app.market.PayOrder;
import app.market.PayStatusUtils;
import app.search.helper.SearchUtil;
import app.util2.Logger2;
import search.callback.SearchCallback;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class StockSearchProvider extends SearchProvider {

    /**
     * If either order has a null info, the pair compares as equal and skips every tier. Each tier
     * decides only when exactly one side qualifies, so two orders that both pass or both fail move
     * on to the next tier.
     */
    private Comparator<PayOrder> comparator = new Comparator<PayOrder>() {
        // Used only for the final name comparison, with Chinese collation rules.
        private Collator collator = Collator.getInstance(Locale.CHINA);

        @Override
        public int compare(PayOrder payOrder, PayOrder payOrder2) {
            if (payOrder.info != null && payOrder2.info != null) {
                // A whole match (matchRate 100) outranks every later tier. For example, an order
                // with matchRate 100 and category 16 sorts before one with 50 and category 27.
                if (payOrder.info.matchRate == 100 && payOrder2.info.matchRate != 100) {
                    return -1;
                } else if (payOrder.info.matchRate != 100 && payOrder2.info.matchRate == 100) {
                    return 1;
                }

                // Second tier: orders that SearchUtil.isStockItem rejects sort ahead of those it
                // accepts.
                if (!SearchUtil.isStockItem(payOrder) && SearchUtil.isStockItem(payOrder2)) {
                    return -1;
                } else if (!SearchUtil.isStockItem(payOrder2) && SearchUtil.isStockItem(payOrder)) {
                    return 1;
                }

                // The next tiers are decided by category, in this order: the PayStatusUtils
                // processing check, then category 27, then the retryable-error check, then 10 or
                // 11 together, then 12, then the pending-result check. Example: say both orders
                // are stock items below matchRate 100 and neither passes any PayStatusUtils check.
                // Then category 12 sorts before category 13, decided at the 12 tier.
                if (PayStatusUtils.isProcessing(payOrder.category) && !PayStatusUtils.isProcessing(payOrder2.category)) {
                    return -1;
                } else if (PayStatusUtils.isProcessing(payOrder2.category) && !PayStatusUtils.isProcessing(payOrder.category)) {
                    return 1;
                }

                if (payOrder.category == 27 && payOrder2.category != 27) {
                    return -1;
                } else if (payOrder2.category == 27 && payOrder.category != 27) {
                    return 1;
                }

                if (PayStatusUtils.isRetryableError(payOrder.category) && !PayStatusUtils.isRetryableError(payOrder2.category)) {
                    return -1;
                } else if (PayStatusUtils.isRetryableError(payOrder2.category) && !PayStatusUtils.isRetryableError(payOrder.category)) {
                    return 1;
                }

                if ((payOrder.category == 10 || payOrder.category == 11)
                        && (payOrder2.category != 10 && payOrder2.category != 11)) {
                    return -1;
                } else if ((payOrder2.category == 10 || payOrder2.category == 11)
                        && (payOrder.category != 10 && payOrder.category != 11)) {
                    return 1;
                }

                if (payOrder.category == 12 && payOrder2.category != 12) {
                    return -1;
                } else if (payOrder2.category == 12 && payOrder.category != 12) {
                    return 1;
                }

                if (PayStatusUtils.isPendingResult(payOrder.category) && !PayStatusUtils.isPendingResult(payOrder2.category)) {
                    return -1;
                } else if (PayStatusUtils.isPendingResult(payOrder2.category) && !PayStatusUtils.isPendingResult(payOrder.category)) {
                    return 1;
                }

                // Category 5 is the one tier with an inner rule: when both orders are 5, the one
                // whose market passes isStartState sorts first. If that also ties, comparison
                // continues, and because both share category 5 the category tiers below tie too,
                // leaving the market 8 tier and the final tie-breaks to decide.
                if (payOrder.category == 5 && payOrder2.category == 5) {
                    if (PayStatusUtils.isStartState(payOrder.market) && !PayStatusUtils.isStartState(payOrder2.market)) {
                        return -1;
                    } else if (PayStatusUtils.isStartState(payOrder2.market) && !PayStatusUtils.isStartState(payOrder.market)) {
                        return 1;
                    }
                } else if (payOrder.category == 5) {
                    return -1;
                } else if (payOrder2.category == 5) {
                    return 1;
                }

                if (payOrder.category == 13 && payOrder2.category != 13) {
                    return -1;
                } else if (payOrder2.category == 13 && payOrder.category != 13) {
                    return 1;
                }

                // This tier tests market, not category: market 8 sorts ahead of any other market
                // among orders still tied.
                if (payOrder.market == 8 && payOrder2.market != 8) {
                    return -1;
                } else if (payOrder2.market == 8 && payOrder.market != 8) {
                    return 1;
                }

                // The last single-category tiers run 14, 17, 9, 18, then 16, each placing that
                // category ahead of the rest.
                if (payOrder.category == 14 && payOrder2.category != 14) {
                    return -1;
                } else if (payOrder2.category == 14 && payOrder.category != 14) {
                    return 1;
                }

                if (payOrder.category == 17 && payOrder2.category != 17) {
                    return -1;
                } else if (payOrder2.category == 17 && payOrder.category != 17) {
                    return 1;
                }

                if (payOrder.category == 9 && payOrder2.category != 9) {
                    return -1;
                } else if (payOrder2.category == 9 && payOrder.category != 9) {
                    return 1;
                }

                if (payOrder.category == 18 && payOrder2.category != 18) {
                    return -1;
                } else if (payOrder2.category == 18 && payOrder.category != 18) {
                    return 1;
                }

                if (payOrder.category == 16 && payOrder2.category != 16) {
                    return -1;
                } else if (payOrder2.category == 16 && payOrder.category != 16) {
                    return 1;
                }

                // 按匹配类型（代码、名称、拼音）升序排序
                if (payOrder.info.type < payOrder2.info.type) {
                    // Final tie-breaks: a code match (type 0) sorts before a name (1) or pinyin (2)
                    // match. When the type is equal, matchRate 70 sorts before 30. After that,
                    // code matches are compared by code and the others by name with the Chinese
                    // collator.
                    return -1;
                } else if (payOrder.info.type > payOrder2.info.type) {
                    return 1;
                } else {
                    // 类型相同按 matchRate 降序排序
                    if (payOrder.info.matchRate > payOrder2.info.matchRate) {
                        return -1;
                    } else if (payOrder.info.matchRate < payOrder2.info.matchRate) {
                        return 1;
                    } else {
                        // 代码匹配的排在前面
                        if (payOrder.info.type == 0 && payOrder2.info.type != 0) {
                            return -1;
                        } else if (payOrder.info.type != 0 && payOrder2.info.type == 0) {
                            return 1;
                        }

                        // 同为代码匹配时按代码比较
                        if (payOrder.info.type == 0) {
                            // Plain String.compareTo on normalizedCode, so codes order by
                            // character value; for example, "000001" sorts before "600000".
                            return payOrder.info.normalizedCode.compareTo(payOrder2.info.normalizedCode);
                        }

                        // 否则按名称的中文排序规则比较
                        return collator.compare(payOrder.info.normalizedName, payOrder2.info.normalizedName);
                    }
                }
            }
            // Reached only when either info is null.
            return 0;
        }
    };

    public StockSearchProvider(Context context) {
        super(context);
    }

    @Override
    public UPSearchRequest.ReqType getReqType() {
        return UPSearchRequest.ReqType.STOCK;
    }

    @Override
    public void search(@NonNull UPSearchRequest request, @NonNull SearchCallback callback) {
        long time = System.currentTimeMillis();
        List<PayOrder> stocks;
        // Digits-only queries use getStockList; anything else goes through getStockListWithOptions
        // with the extra arguments false and -1.
        if (TextUtils.isDigitsOnly(request.query)) {
            stocks = MarketFacade.getStockList(context, request.query,false, request.filter);
        } else {
            stocks = MarketFacade.getStockListWithOptions(context, request.query, false, request.filter, false, -1);
        }
        UPSearchResult searchResult = null;
        // A null or empty list leaves searchResult null, and that null is still passed to
        // deliverResult.
        if (stocks != null && stocks.size() > 0) {
            searchResult = new UPSearchResult();
            // Sorts the list MarketFacade returned in place, then stores that same list as
            // keywords.
            Collections.sort(stocks, comparator);
            searchResult.keywords = stocks;
        }
        Logger2.d(context, "UPSearch", "search stock query: " + request.query + " take time : "+(System.currentTimeMillis() - time)+"ms");
        // Although the search itself ran on the calling thread, the callback still arrives later
        // through the main-thread handler.
        deliverResult(callback, request, searchResult);
    }
}
