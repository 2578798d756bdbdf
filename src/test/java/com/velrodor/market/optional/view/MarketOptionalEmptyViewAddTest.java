/*
 * Runs the empty watch-list view against a local TafServer, with both the market-data debug
 * address and the WUP address pointed at it. The view is hosted in a plain Activity and activated,
 * and the code waits for its adapter to fill with suggestions. It then clicks the add button and
 * polls the default group (id 0) through AccountApi until every suggested code has a row. Each
 * saved row's market must equal the market data.json gives for that code. The @After hook stops
 * the server even when an assertion fails.
 */
package com.velrodor.market.optional.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.adapter.MarketOptionalEmptyAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountApi;
import app.account2.OptionalStock;
import app.account2.QuoteInfo;
import app.address2.DebugConfig;
import app.env.TafSession;
import app.market.data.Quote;
import server.ServerData;
import server.TafServer;

/**
 * 添加自选 on the empty watch-list page saves the suggested stocks of the server's pool under
 * their own market, so each is in the watch-list as the stock it is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketOptionalEmptyViewAddTest {

    @After
    public void stopServer() {
        TafServer.stop();
    }

    @Test
    public void addingTheSuggestionsSavesThemWithTheirMarket() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        DebugConfig.setDebugAddress(context, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());
        ServerData data = ServerData.load("/server/data.json");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MarketOptionalEmptyView view = new MarketOptionalEmptyView(host, null);
        host.setContentView(view);
        view.setOptionalGroup(new QuoteInfo());
        view.setVisibility(View.VISIBLE);
        view.setActive(true);

        RecyclerView list = view.findViewById(MarketIdRes.market_optional_empty_list);
        // The loop below keeps checking this same list object, so the wait ends once the adapter
        // has filled it in place.
        List<Quote> suggested = ((MarketOptionalEmptyAdapter) list.getAdapter()).getAddOptionalData();
        // Up to 100 rounds of about 100 ms, idling the main looper so the view's posted updates
        // run.
        for (int i = 0; i < 100 && suggested.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertFalse(suggested.isEmpty());
        // A copy is taken before the click, so the expected set cannot change if the adapter
        // alters its list after adding.
        List<Quote> added = new ArrayList<>(suggested);

        view.findViewById(MarketIdRes.market_optional_empty_add).performClick();
        // Polls until the default group holds a matching row for every suggested stock, or the
        // rounds run out.
        for (int i = 0; i < 100 && saved(context, added).size() < added.size(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<OptionalStock> saved = saved(context, added);
        // The check uses at least rather than equal: saved() adds a row once per matching quote,
        // so repeated codes can yield extra rows.
        assertTrue(saved.size() >= added.size());
        boolean otherThanZero = false;
        for (OptionalStock stock : saved) {
            // Requires at least one non-zero market, so a save that dropped every market to 0
            // cannot pass just because the pool happened to be all market 0.
            otherThanZero |= stock.market != 0;
            // The code is the assertion message, so a failure names the stock. An unknown code
            // gets -1 from marketOf and fails.
            assertEquals(stock.code, marketOf(data, stock.code), stock.market);
        }
        assertTrue(otherThanZero);
    }

    /**
     * The watch-list rows of the default group that hold one of the stocks.
     */
    private static List<OptionalStock> saved(Context context, List<Quote> stocks) {
        List<OptionalStock> rows = new ArrayList<>();
        List<OptionalStock> group = AccountApi.getOptionalStocks(context, 0);
        // A null group is treated as empty by looping over the empty result list. Matching is by
        // code alone, so a row saved under the wrong market is still found and then caught by the
        // market check.
        for (OptionalStock row : group == null ? rows : group) {
            for (Quote stock : stocks) {
                if (stock.code.equals(row.code)) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /**
     * Linear scan of data.json's stocks; returns the first stock with that code, or -1 when none
     * has it.
     */
    private static int marketOf(ServerData data, String code) {
        for (ServerData.Stock stock : data.stocks) {
            if (stock.code.equals(code)) {
                return stock.market;
            }
        }
        return -1;
    }
}
