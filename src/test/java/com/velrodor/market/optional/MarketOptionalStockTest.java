package com.velrodor.market.optional;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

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

/**
 * J07 watch-list rows: a watched stock takes its price, change and change ratio from the
 * watch-list quote (type 26) as the engine's converter gives it.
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
        assertEquals(0.0074, row.changeRatio, 1e-9);
    }
}
