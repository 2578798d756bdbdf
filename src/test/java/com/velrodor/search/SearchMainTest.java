package com.velrodor.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.account.AccountApi;
import app.address2.DebugConfig;
import app.config3.OptionalDataHelper;
import app.db.market.MarketCodeDbManager;
import app.localdb.LocalDataStore;
import app.env.TafSession;
import app.network.HttpClient;
import app.quote.state.MarketCodeEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import server.ServerData;
import server.TafServer;

import java.util.Collections;

/**
 * The search screen (route market/search) shows the hot stocks with their change and answers a typed name with the matching stock of the
 * code table (in place of the hot stocks) and the news the search server finds for it; the row's add
 * button puts the stock on the watch-list under its market; a typed code lists each stock whose code it begins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchMainTest {

    @After
    public void stopServer() {
        TafServer.stop();
        System.clearProperty(HttpClient.HOST_PROPERTY);
        // the watch-list engine and its store are process singletons: the next test starts without them
        ReflectionHelpers.setStaticField(OptionalDataHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalDataStore.class, "instance", null);
        // so is the code table, which holds this test's own row of 600100 (a later code table download test starts afresh)
        ReflectionHelpers.setStaticField(MarketCodeDbManager.class, "instance", null);
    }

    private static boolean shows(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void typedNameFindsTheStockAndItsNews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        System.setProperty(HttpClient.HOST_PROPERTY, server.httpAddress().substring("http://".length()));
        TafSession.setSpecifiedWupAddress(app, server.httpAddress());
        DebugConfig.setDebugAddress(app, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        MarketCodeEntity stock = new MarketCodeEntity();
        stock.setCode = 1;
        stock.code = "600100";
        stock.normalizedCode = "600100";
        stock.name = "晨星银行";
        stock.normalizedName = "晨星银行";
        MarketCodeEntity other = new MarketCodeEntity();
        other.setCode = 1;
        other.code = "600200";
        other.normalizedCode = "600200";
        other.name = "远航科技";
        other.normalizedName = "远航科技";
        MarketCodeDbManager.getInstance(app).saveCodes(java.util.Arrays.asList(stock, other));

        org.robolectric.android.controller.ActivityController<SearchMainActivity> searchPage = Robolectric.buildActivity(SearchMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/search"))).setup();
        SearchMainActivity search = searchPage.get();
        // before a query, the hot stocks each show their day's change as a percentage
        TextView hotName = null;
        TextView hotChange = null;
        for (int i = 0; i < 200 && (hotChange == null || !hotChange.getText().toString().endsWith("%")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
            View hot = search.findViewById(SearchResIds.hotGridView);
            hotName = hot == null ? null : hot.findViewById(SearchResIds.hotName);
            hotChange = hot == null ? null : hot.findViewById(SearchResIds.hotPrice);
        }
        String hotStock = hotName.getText().toString();
        ServerData data = ServerData.load("/server/data.json");
        ServerData.Stock hotQuote = data.stocks.stream().filter(s -> s.name.equals(hotStock)).findFirst().get();
        double preClose = data.preClose(hotQuote, hotQuote.bars.length - 1);
        assertEquals(String.format(java.util.Locale.US, "%+.2f%%", Math.round((hotQuote.bars[hotQuote.bars.length - 1][3] - preClose) / preClose * 10000) / 100.0),
                hotChange.getText().toString());
        ((EditText) search.findViewById(SearchResIds.searchInput)).setText("晨星");

        View stocks = null;
        View news = null;
        for (int i = 0; i < 200 && !(shows(stocks, "晨星银行") && shows(news, "晨星银行发布季度经营数据")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
            stocks = search.findViewById(SearchResIds.stockGroup);
            news = search.findViewById(SearchResIds.newsGroup);
        }
        assertTrue(shows(stocks, "晨星银行"));
        assertTrue(shows(stocks, "600100"));
        assertTrue(shows(news, "晨星银行发布季度经营数据"));
        // the word typed stands coloured in the news row's title
        Spanned newsTitle = (Spanned) ((TextView) news.findViewById(SearchResIds.newsItem1).findViewById(SearchResIds.search_news_title)).getText();
        ForegroundColorSpan[] marks = newsTitle.getSpans(0, newsTitle.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals("晨星", newsTitle.subSequence(newsTitle.getSpanStart(marks[0]), newsTitle.getSpanEnd(marks[0])).toString());
        // the report found goes under 研报, not with the news
        assertTrue(shows(search.findViewById(SearchResIds.reportGroup), "晨星银行研究报告：息差企稳"));
        assertEquals(View.GONE, search.findViewById(SearchResIds.emptyView).getVisibility());
        assertNull(search.findViewById(SearchResIds.hotGridView));

        stocks.findViewById(SearchResIds.stockAddOptional).performClick();
        for (int i = 0; i < 200 && !AccountApi.isEnabled(app, 1, "600100"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue(AccountApi.isEnabled(app, 1, "600100"));
        assertEquals("晨星银行", LocalDataStore.getInstance(app).queryOptionals("code=?",
                new String[]{"600100"}).get(0).name);

        // a code that begins several codes lists each of them
        ((EditText) search.findViewById(SearchResIds.searchInput)).setText("600");
        for (int i = 0; i < 200 && !shows(search.findViewById(SearchResIds.stockGroup), "远航科技"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue(shows(search.findViewById(SearchResIds.stockGroup), "远航科技"));
        assertTrue(shows(search.findViewById(SearchResIds.stockGroup), "晨星银行"));

        // an advisor's name finds him under 投顾
        ((EditText) search.findViewById(SearchResIds.searchInput)).setText("王明远");
        for (int i = 0; i < 200 && !shows(search.findViewById(SearchResIds.adviserGroup), "王明远"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue(shows(search.findViewById(SearchResIds.adviserGroup), "王明远"));
        // and the 投顾 tab lists him in its row of adviser cards
        ((com.google.android.material.tabs.TabLayout) search.findViewById(SearchResIds.tabLayout)).getTabAt(2).select();
        SearchResultMainFragment results = ReflectionHelpers.getField(search, "mResultFragment");
        for (int i = 0; i < 200 && !shows(results.getCurrentFragment().getView(), "王明远"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue(shows(results.getCurrentFragment().getView(), "王明远"));
        ((com.google.android.material.tabs.TabLayout) search.findViewById(SearchResIds.tabLayout)).getTabAt(0).select();

        // a code nothing has shows the page's no-result view
        ((EditText) search.findViewById(SearchResIds.searchInput)).setText("999999");
        String none = app.getString(SearchStrings.emptyResult);
        for (int i = 0; i < 200 && !shows(search.findViewById(SearchResIds.emptyView), none); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue(shows(search.findViewById(SearchResIds.emptyView), none));
        // closed within the test: a later test must not stop this screen after the host dropped its receivers
        searchPage.pause().stop().destroy();
    }
}
