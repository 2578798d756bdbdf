/*
 * Starts the in-process TafServer and points both the debug market address and the WUP HTTP
 * address at it. Each page fragment is then hosted alone in a fresh FragmentActivity, and the rows
 * it draws are compared with the same server's data file. Names must match exactly. Prices must
 * equal the last bar's close formatted to the instrument's precision. The server is stopped after
 * the test.
 */
package com.velrodor.market.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.address2.DebugConfig;
import app.env.TafSession;
import server.ServerData;
import server.TafServer;

/**
 * The other market-centre tab set (MarketHqMainFragment of this package, which no screen adds;
 * its pages shown here as its pager shows them): the global page's sections and the HK and gold
 * pages' tiles show the server's quotes of the instruments they list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class MarketCentrePagesTest {

    @After
    public void stopServer() {
        TafServer.stop();
    }

    @Test
    public void globalHkAndGoldPages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        // The debug address joins the server's market port with the hq_basichq service name. Both
        // addresses are set before any page is created.
        DebugConfig.setDebugAddress(context, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());
        ServerData data = ServerData.load("/server/data.json");

        View global = show(new MarketGlobalFragment());
        ViewGroup fx = global.findViewById(R.id.up_market_foreign_exchange_list);
        // six instruments, a divider between rows
        assertEquals(11, fx.getChildCount());
        // With a divider between rows, instruments sit at even child indexes, so child 4 is the
        // third instrument.
        assertQuote(fx.getChildAt(4), R.id.global_name, R.id.global_price, data.find(39, "USDJPY"));
        assertEquals("外汇", title(global, R.id.up_market_foreign_exchange_title));

        View hk = show(new MarketHKFragment());
        ViewGroup indexes = hk.findViewById(R.id.up_market_index_content);
        assertEquals(3, indexes.getChildCount());
        assertQuote(indexes.getChildAt(2), R.id.market_three_child_column_0, R.id.market_three_child_column_1, data.find(16, "HSCCI"));
        assertEquals("创业板涨幅榜", title(hk, R.id.up_market_cyb_rise_title));

        View gold = show(new MarketSHJFragment());
        ViewGroup varieties = gold.findViewById(R.id.up_market_variety_content);
        assertEquals(3, varieties.getChildCount());
        assertQuote(varieties.getChildAt(0), R.id.market_three_child_column_0, R.id.market_three_child_column_1, data.find(8, "Au(T+D)"));
        ViewGroup common = gold.findViewById(R.id.up_market_common_index_list);
        assertQuote(common.getChildAt(2), R.id.global_name, R.id.global_price, data.find(43, "CLI"));
    }

    private static void assertQuote(View row, int nameId, int priceId, ServerData.Stock quote) {
        assertEquals(quote.name, ((TextView) row.findViewById(nameId)).getText().toString());
        // Index 3 of the last bar is the expected price. It is formatted with the instrument's own
        // precision, so precise 2 and a close of 7.5 give 7.50.
        String price = String.format("%." + quote.precise + "f", quote.bars[quote.bars.length - 1][3]);
        assertEquals(price, ((TextView) row.findViewById(priceId)).getText().toString());
    }

    private static String title(View page, int id) {
        // Each section's title is found by the shared tv_title id inside that section's own view.
        // A lookup across the whole page could return another section's title.
        return ((TextView) page.findViewById(id).findViewById(R.id.tv_title)).getText().toString();
    }

    private static View show(MarketBaseFragment page) throws InterruptedException {
        // Each page gets its own visible host and is added with commitNow, so its view exists
        // before setActiveState(true) marks it active. The loop idles the main looper twenty times
        // with 100 ms sleeps, about 2 s, for server answers to land. No condition is checked, so a
        // slow answer shows up as a failed assertion.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setActiveState(true);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return page.getView();
    }
}
