/*
 * Checks, without network or threads, how search results are reshaped in memory. Stocks and news
 * items are built by two small factories and fed to the result's copy, merge and per-type item
 * store, and then to the static duplicate filter in the search helper. The first test covers
 * copyFrom, the second covers the order-dependent mergeFrom together with request types, and the
 * third covers the stock filter and the two text colours the helper reads with an application
 * context.
 */
package com.velrodor.search.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;

import app.market.PayOrder;
import app.search.helper.SearchUtil;
import news.NewsInfo;
import com.velrodor.taf.protocol.FCS.News;
import com.velrodor.taf.protocol.FCS.TextInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The rules search results pass through before the screens show them: the display filter of a
 * delivered result, merging the answers of several providers, and the duplicate-stock filter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchResultRulesTest {

    /**
     * Builds a stock with only market, code, name and decimals set; every other field keeps its
     * default.
     */
    private static PayOrder stock(int market, String code, String name, int decimals) {
        PayOrder order = new PayOrder();
        order.marketType = market;
        order.code = code;
        order.name = name;
        order.decimals = decimals;
        return order;
    }

    /**
     * Wraps a title and an optional body in the protocol News object; a null content leaves the
     * body null rather than an empty TextInfo, and the display filter drops such an article.
     */
    private static NewsInfo news(String title, String content) {
        News news = new News();
        news.title = new TextInfo(title, null);
        news.content = content == null ? null : new TextInfo(content, null);
        return new NewsInfo(news);
    }

    @Test
    public void deliveredResultDropsUnshownStocksAndArticles() {
        UPSearchResult raw = new UPSearchResult();
        // Only the first stock survives the copy: the second has an empty name, and the third's
        // name holds the same word that also removes the third article.
        raw.keywords = Arrays.asList(stock(1, "600000", "PF Bank", 0), stock(1, "600001", "", 0),
                stock(0, "000001", "比特币 fund", 0));
        // Type 2 gets three articles with a stated count of 3; after the copy only the article
        // with both title and body and without that word is left, and the count follows the kept
        // items, 1 rather than 3.
        raw.putItems(2, Arrays.asList(news("Rates", "Rates rise"), news("No body", null),
                news("比特币 rally", "coins")), 3);

        UPSearchResult shown = new UPSearchResult();
        shown.copyFrom(raw);

        assertEquals(1, shown.keywords.size());
        assertEquals("600000", shown.keywords.get(0).code);
        assertEquals(1, shown.getCountByType(2));
        assertEquals("Rates", shown.getItemsByType(2).get(0).title.text);
        // A type that was never filled reports a count of 0 and a null list, not an empty one.
        assertEquals(0, shown.getCountByType(5));
        assertNull(shown.getItemsByType(5));
        // The filtered copy reports hasAllData false while a fresh, empty result reports true; the
        // test pins both states.
        assertFalse(shown.hasAllData());
        assertTrue(new UPSearchResult().hasAllData());
    }

    @Test
    public void mergedResultKeepsLatestPartsAndFailure() {
        UPSearchResult merged = new UPSearchResult();
        UPSearchResult stocks = new UPSearchResult();
        stocks.keywords = Arrays.asList(stock(1, "600000", "PF Bank", 0));
        UPSearchResult news = new UPSearchResult();
        news.success = false;
        news.putItems(2, Arrays.asList(news("Rates", "Rates rise")), 1);

        // Merging a successful stock part carries its keywords over and keeps success true;
        // recording only STOCK is not enough for ALL.
        merged.mergeFrom(stocks);
        merged.addReqType(UPSearchRequest.ReqType.STOCK);
        assertTrue(merged.success);
        assertFalse(merged.hasReqType(UPSearchRequest.ReqType.ALL));
        // A failed part turns the merged success false and adds its type-2 items; the null merge
        // that follows must change nothing.
        merged.mergeFrom(news);
        merged.addReqType(UPSearchRequest.ReqType.NEWS);
        merged.mergeFrom(null);

        // The keyword list is shared by reference rather than copied, so later changes to the
        // part's list show in the merged result.
        assertSame(stocks.keywords, merged.keywords);
        assertEquals(1, merged.getCountByType(2));
        assertFalse(merged.success);
        // ALL is reported once both STOCK and NEWS have been recorded, whereas STOCK alone was not
        // enough.
        assertTrue(merged.hasReqType(UPSearchRequest.ReqType.ALL));
        assertTrue(merged.hasReqType(UPSearchRequest.ReqType.NEWS));
    }

    @Test
    public void duplicateStocksGiveWayToTheMainListing() {
        PayOrder main = stock(1, "600000", "PF Bank", 0);
        PayOrder renamed = stock(1, "600000", "PF Bank old", 3);
        PayOrder custom = stock(1, "600000", "PF Bank custom", 10000);
        PayOrder other = stock(0, "000001", "Ping An", 3);
        // Three listings share market 1 and code 600000 and differ only in name and decimals; a
        // name search keeps the decimals-0 and decimals-10000 entries, drops the decimals-3 one,
        // and keeps the input order.
        List<PayOrder> found = Arrays.asList(renamed, main, custom, other);

        assertEquals(Arrays.asList(main, custom, other), SearchUtil.filterSearchResults("pf", found));
        // A query equal to the code returns the very same list object unfiltered, so the
        // duplicates stay when the user typed the code.
        assertSame(found, SearchUtil.filterSearchResults("600000", found));
        // A null input yields an empty list rather than null.
        assertTrue(SearchUtil.filterSearchResults("pf", null).isEmpty());
        // The text colours come from the search holders' fixed ids: the matched words stand out as the login pages' links.
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Color.parseColor("#2F7BEA"), SearchUtil.getTextColor(app));
        assertEquals(Color.parseColor("#999999"), SearchUtil.getHintColor(app));
    }
}
