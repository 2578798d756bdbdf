/*
 * Checks a watch-list row in two ways. The first builds one quote by hand, merges it through
 * QuoteConverter.mergeOptStockQuotes and feeds the resulting PayOrder to a MarketOptionalStock.
 * The second starts a local TafServer and points the session's WUP address at it. It then asks
 * OptionalDiagnosisLoader for scores and polls the main looper until the callback delivers them.
 * The expected score is recomputed here from the same data.json bars the server reads.
 */
package com.velrodor.market.optional;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.velrodor.taf.protocol.HQSys.OptStockHqEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.account2.OptionalStock;
import app.log2.QuoteConverter;
import app.market.PayOrder;
import app.market.QueryParams;
import app.env.TafSession;
import server.ServerData;
import server.TafServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Watch-list rows: a watched stock takes its price, change and change ratio from the
 * watch-list quote (type 26) as the engine's converter gives it; with AI诊股 on, a row's score comes from the
 * diagnosis server (the share of its last 20 daily bars that closed up).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketOptionalStockTest {

    @Test
    public void rowTakesTheWatchListQuote() {
        Context context = RuntimeEnvironment.getApplication();
        QueryParams params = new QueryParams();
        params.addStock(1, "600100");
        OptStockHqEx hq = new OptStockHqEx();
        hq.shtSetcode = 1;
        hq.sCode = "600100";
        hq.precise = 2;
        hq.fNowPrice = 9.48;
        hq.fChgValue = 0.07;
        hq.fChg = 0.74;
        PayOrder quote = QuoteConverter.mergeOptStockQuotes(context, params, new OptStockHqEx[]{hq}).get(0);

        OptionalStock watched = new OptionalStock();
        watched.market = 1;
        watched.code = "600100";
        MarketOptionalStock row = new MarketOptionalStock(watched);
        row.updateQuote(context, quote);
        assertEquals(9.48, row.nowPrice, 1e-9);
        assertEquals(0.07, row.changeValue, 1e-9);
        // fChg arrives in percent (0.74) and the row holds a fraction: 0.74 / 100 = 0.0074.
        assertEquals(0.0074, row.changeRatio, 1e-9);
    }

    @Test
    public void aiDiagnosisScoreComesFromTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        // The server is stopped in the finally block, so a failed assertion does not leave it
        // running into the next test.
        try {
            TafSession.setSpecifiedWupAddress(context, server.httpAddress());
            OptionalStock watched = new OptionalStock();
            watched.market = 1;
            watched.code = "600100";
            OptionalStock index = new OptionalStock();
            index.market = 1;
            index.code = "000001";
            // Each callback appends one list; the wait below ends as soon as the first one lands.
            List<List<OptionalDiagnosisLoader.GeneralCoreItem>> got = new ArrayList<>();
            // the index (示例综指) gets no score, the share its own
            OptionalDiagnosisLoader.requestDiagnosis(context, Arrays.asList(new MarketOptionalStock(index), new MarketOptionalStock(watched)), got::add);
            // Up to 200 rounds of 20 ms (about 4 s), idling the main looper each round so
            // callbacks posted there run. If nothing arrives, got.get(0) throws.
            for (int i = 0; i < 200 && got.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            double[][] bars = ServerData.load("/server/data.json").find(1, "600100").bars;
            int up = 0;
            // Counts the bars whose column 3 is higher than the bar before it, over the last 20
            // bars. This reaches back to bars.length - 21, so the stock needs at least 21 bars.
            for (int i = bars.length - 20; i < bars.length; i++) {
                up += bars[i][3] > bars[i - 1][3] ? 1 : 0;
            }
            // Two stocks were asked for but one item comes back, because the index is left out.
            assertEquals(1, got.get(0).size());
            assertEquals("600100", got.get(0).get(0).stockCode);
            // The score is up * 5, a percentage of 20 bars: 12 up bars give 60, all 20 give 100.
            assertEquals(up * 5, got.get(0).get(0).generalCore);
        } finally {
            TafServer.stop();
        }
    }
}
