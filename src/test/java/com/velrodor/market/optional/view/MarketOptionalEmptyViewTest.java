/*
 * Compares what the empty watch-list view suggests with an answer computed independently from the
 * same data.json the local TafServer serves. The expected set is the type-2 stocks whose last
 * close beats the previous close, keeping the six largest risers. The adapter is polled until its
 * codes match that set or ten seconds pass. Then the top riser's formatted change and its run of
 * up days are looked for among the row texts. Finally the first row is clicked, and setcode and
 * code are read from the started activity's data URI.
 */
package com.velrodor.market.optional.view;

import static org.junit.Assert.assertEquals;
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
import java.util.Collections;
import java.util.List;

import app.address2.DebugConfig;
import app.env.TafSession;
import app.market.data.Quote;
import server.ServerData;
import server.TafServer;

/**
 * The empty watch-list page suggests the stocks of the server's strong pool (hq_garlazo stockPool 5), each with its
 * day change and strong run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketOptionalEmptyViewTest {

    @After
    public void stopServer() {
        TafServer.stop();
    }

    @Test
    public void suggestedStocksAreTheServersRisingShares() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        DebugConfig.setDebugAddress(context, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());
        ServerData data = ServerData.load("/server/data.json");
        List<String> expected = new ArrayList<>();
        // Sorts by change descending (b compared before a), then keeps the first six.
        data.stocks.stream().filter(s -> s.type == 2 && change(data, s) > 0)
                .sorted((a, b) -> Double.compare(change(data, b), change(data, a)))
                .limit(6).forEach(s -> expected.add(s.code));
        // Both lists are sorted by code, so the comparison ignores the order the view shows them
        // in.
        Collections.sort(expected);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MarketOptionalEmptyView view = new MarketOptionalEmptyView(host, null);
        host.setContentView(view);
        view.setVisibility(View.VISIBLE);
        view.setActive(true);
        view.refreshData();

        RecyclerView list = view.findViewById(MarketIdRes.market_optional_empty_list);
        List<String> shown = new ArrayList<>();
        // Wall-clock deadline of 10 s. shown is rebuilt on every pass, so the assertion after the
        // loop sees the last snapshot.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            for (Quote row : ((MarketOptionalEmptyAdapter) list.getAdapter()).getAddOptionalData()) {
                shown.add(row.code);
            }
            Collections.sort(shown);
            if (shown.equals(expected)) {
                break;
            }
            Thread.sleep(100);
        }
        assertEquals(expected, shown);

        // the first suggestion shows its day change from its quote
        ServerData.Stock top = data.stocks.stream().filter(s -> s.type == 2)
                .max((a, b) -> Double.compare(change(data, a), change(data, b))).get();
        // Rounds to two decimals of a percent. A change of 0.034567 gives 345.67, rounded to 346,
        // then 3.46, formatted as "+3.46%". Locale.US keeps the decimal point a dot.
        String rate = String.format(java.util.Locale.US, "%+.2f%%", Math.round(change(data, top) * 10000) / 100.0);
        for (int i = 0; i < 100 && !com.velrodor.market.MarketRowTexts.texts(list).contains(rate); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        List<String> texts = com.velrodor.market.MarketRowTexts.texts(list);
        // When the rate is missing, the drawn texts become the actual value, so the failure shows
        // what was on screen.
        assertEquals(rate, texts.contains(rate) ? rate : texts.toString());
        // and its strong run: the days it rose in a row, none of them a limit-up
        int days = 0;
        // Counts up closes backward from the last bar until one does not rise. Closes 9, 9.5, 9.8,
        // 10.1 give 3, and the expected text is then "3天0板".
        for (int i = top.bars.length - 1; i > 0 && top.bars[i][3] > top.bars[i - 1][3]; i--) {
            days++;
        }
        assertTrue(texts.toString(), days > 0 && texts.contains(days + "天0板"));

        // tapping a suggestion opens its quote page
        Quote first = ((MarketOptionalEmptyAdapter) list.getAdapter()).getAddOptionalData().get(0);
        // Child 0 is clicked as the row of the first data item read just above.
        list.getChildAt(0).performClick();
        android.net.Uri opened = shadowOf(host).getNextStartedActivity().getData();
        // Market and code are joined so one assertion covers both query parameters.
        assertEquals(first.market + ":" + first.code, opened.getQueryParameter("setcode") + ":" + opened.getQueryParameter("code"));
    }

    private static double change(ServerData data, ServerData.Stock s) {
        int i = s.bars.length - 1;
        // Last close over ServerData's previous close, minus 1: 10.5 / 10 - 1 = 0.05.
        return s.bars[i][3] / data.preClose(s, i) - 1;
    }
}
