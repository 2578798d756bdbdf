/*
 * Checks that the quote page's thousand-level link starts MarketThousandActivity, that this page,
 * built from the started intent, fills its list from a local test server, and that a page given an
 * empty intent finishes. The test starts the server, points the session at it before building any
 * page, and `stopServer` stops the server after each test.
 */
package com.velrodor.market.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.velrodor.market.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.env.TafSession;
import app.market.PayOrder;
import app.market.route.MarketNavigator;
import server.TafServer;

/**
 * Quote page, thousand levels: the quote page's level link opens the thousand-level page
 * for the stock, which lists the buy and sell levels the market server answers for it; without
 * a stock the page closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketThousandActivityTest {

    @After
    public void stopServer() {
        // Stops the server this test started, so the next test can start its own.
        TafServer.stop();
    }

    @Test
    public void levelsOfTheStockAreListed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        // Runs before any page is built, so requests from the page go to the local server.
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());

        Activity quotePage = Robolectric.buildActivity(Activity.class).setup().get();
        PayOrder stock = new PayOrder(1, "600100");
        stock.market = 1;
        stock.name = "晨星银行";
        MarketNavigator.openThousandPage(quotePage, stock);
        // Robolectric records started activities instead of launching them; the recorded intent
        // carries the stock and is reused to build the page.
        Intent intent = shadowOf(quotePage).getNextStartedActivity();
        assertEquals(MarketThousandActivity.class.getName(), intent.getComponent().getClassName());

        MarketThousandActivity page = Robolectric.buildActivity(MarketThousandActivity.class, intent).setup().get();
        ListView list = page.findViewById(R.id.up_market_thousand_list_view);
        // The reply arrives asynchronously: each round idles the main looper and sleeps 50 ms
        // until the list has rows, for at most 300 rounds (about 15 seconds); the count is
        // asserted either way.
        for (int i = 0; i < 300 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Five rows are expected from the server's data for this stock.
        assertEquals(5, list.getAdapter().getCount());

        // Only create() is run: the intent has no stock, and the page is expected to call finish
        // while being created.
        MarketThousandActivity none = Robolectric.buildActivity(MarketThousandActivity.class, new Intent()).create().get();
        assertTrue(none.isFinishing());
    }
}
