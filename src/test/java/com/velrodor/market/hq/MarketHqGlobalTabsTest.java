/*
 * Opens the market tab against a local TafServer and checks the global, futures and fund pages. It
 * moves the pager to page 4, titled 全球, idles the main looper for a fixed time, then counts the
 * rows of six global sections and checks the commodity section's first row against the GCI entry
 * of market 41 in the data file. Afterwards it reads a futures section title and, on page 6, a
 * fund section title.
 */
package com.velrodor.market.hq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.market.R;
import com.velrodor.market.view.MarketVFullyListView;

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
 * Market tab: the global, futures and fund tabs. The global page lists its six sections'
 * instruments with the server's quotes; the futures and fund pages title their exchange and fund
 * sections.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class MarketHqGlobalTabsTest {

    @After
    public void stopServer() {
        TafServer.stop();
    }

    @Test
    public void globalFutureAndFundTabs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        DebugConfig.setDebugAddress(context, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        MarketHqMainFragment tab = new MarketHqMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ViewPager pager = tab.getView().findViewById(R.id.hq_view_pager);
        // The title is checked before switching, so index 4 is proven to be the global page.
        assertEquals("全球", pager.getAdapter().getPageTitle(4));
        pager.setCurrentItem(4, false);
        // A fixed 30 rounds of 100 ms, about three seconds, with no early exit; the row counts
        // below assume the quotes have arrived by then.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        View page = tab.getView();
        int[] lists = {R.id.market_global_list_first, R.id.market_global_list_second, R.id.market_global_list_third,
                R.id.market_global_list_fourth, R.id.market_global_list_fifth, R.id.market_global_list_sixth};
        // Expected instruments per section; with a divider between rows a section of n rows has 2n
        // − 1 children, so 5 rows give 9.
        int[] rows = {5, 4, 4, 5, 6, 5};
        for (int i = 0; i < lists.length; i++) {
            MarketVFullyListView list = page.findViewById(lists[i]);
            // one row per instrument, with a divider between rows
            assertEquals(2 * rows[i] - 1, list.getChildCount());
        }
        assertEquals("大宗商品", title(page, R.id.market_global_title_fourth));
        View gold = ((MarketVFullyListView) page.findViewById(R.id.market_global_list_fourth)).getChildAt(0);
        ServerData.Stock gci = ServerData.load("/server/data.json").find(41, "GCI");
        assertEquals(gci.name, ((TextView) gold.findViewById(R.id.global_name)).getText().toString());
        // The expected price is the fourth value of GCI's last bar, formatted to two decimals in
        // the default locale.
        assertEquals(String.format("%.2f", gci.bars[gci.bars.length - 1][3]),
                ((TextView) gold.findViewById(R.id.global_price)).getText().toString());
        assertEquals("郑商所", title(page, R.id.market_future_title_fourth));

        // A single idle, without sleeping, is enough here because only a section title is read.
        pager.setCurrentItem(6, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("货币基金", title(tab.getView(), R.id.market_fund_eighth_expand_title));
    }

    /**
     * Finds the section by id and reads its tv_title child; a missing section throws a
     * NullPointerException rather than failing an assertion.
     */
    private static String title(View page, int id) {
        return ((TextView) page.findViewById(id).findViewById(R.id.tv_title)).getText().toString();
    }
}
