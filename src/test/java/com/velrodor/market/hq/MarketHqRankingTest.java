/*
 * Each test that needs data calls startTab, which starts a local server, points the app at it and
 * adds the market tab, then moves the pager or builds a screen from a link and checks the first
 * rows. The expected riser is the type-2 stock whose last bar's fourth value rose most over the
 * previous bar's. The futures and ETF tests compare with fixed names. The adapter test needs no
 * server, and the server is stopped after each test.
 */
package com.velrodor.market.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketRowTexts;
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
 * Market tab: a ranking section lists the instruments of the list it asks the server for,
 * the best change first: the futures tab's 大商所 section shows the server's DCE futures, the
 * ChiNext tab the server's ChiNext shares (list 51), the rise/fall link the A shares (list 0).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class MarketHqRankingTest {

    @After
    public void stopServer() {
        TafServer.stop();
    }

    @Test
    public void futuresSectionListsItsExchangeBestFirst() throws Exception {
        MarketHqMainFragment tab = startTab();
        ViewPager pager = tab.getView().findViewById(R.id.hq_view_pager);
        assertEquals("期货", pager.getAdapter().getPageTitle(5));
        pager.setCurrentItem(5, false);
        MarketVFullyListView dce = null;
        // Polls at most 50 times at 100 ms and finds the list again each time, until it holds at
        // least three children.
        for (int i = 0; i < 50 && (dce == null || dce.getChildCount() < 3); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            dce = tab.getView().findViewById(R.id.market_future_list_third);
        }

        // two rows with a divider between them: 示例豆粕 rose, 示例铁矿 fell
        assertEquals(3, dce.getChildCount());
        assertEquals("示例豆粕", name(dce.getChildAt(0)));
        assertEquals("示例铁矿", name(dce.getChildAt(2)));
    }

    @Test
    public void chiNextTabListsTheChiNextSharesRiserFirst() throws Exception {
        MarketHqMainFragment tab = startTab();
        ViewPager pager = tab.getView().findViewById(R.id.hq_view_pager);
        assertEquals("创业板", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1, false);
        String riser = null;
        // Starting at −1 lets the first type-2 ChiNext stock always become the riser; strict >
        // keeps the earlier stock on a tie. For example, 10 → 11 (ratio 1.1) beats 10 → 10.5
        // (1.05).
        double best = -1;
        for (ServerData.Stock s : ServerData.load("/server/data.json").stocks) {
            double[] last = s.bars[s.bars.length - 1], pre = s.bars[s.bars.length - 2];
            if (s.type == 2 && s.code.startsWith("300") && last[3] / pre[3] > best) {
                best = last[3] / pre[3];
                riser = s.name;
            }
        }
        // A single idle, then the first row is read once, with no polling.
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((UPCommonPagerAdapter) pager.getAdapter()).getItem(1).getView();
        java.util.List<String> row = MarketRowTexts.firstRow(page);
        // contains is used because firstRow returns every text of the row, not only its name.
        assertTrue(row.toString(), row.contains(riser));
    }

    /** The rise/fall link (velrodor://market/risefall, list 0 of the A shares) lists the riser first. */
    @Test
    public void riseFallRouteListsTheSharesRiserFirst() throws Exception {
        // Called for its server start and address setup; the screen is then built from a link.
        startTab();
        String riser = null;
        double best = -1;
        for (ServerData.Stock s : ServerData.load("/server/data.json").stocks) {
            double[] last = s.bars[s.bars.length - 1], pre = s.bars[s.bars.length - 2];
            // No code filter here, unlike the ChiNext test: every type-2 stock can be the riser.
            if (s.type == 2 && last[3] / pre[3] > best) {
                best = last[3] / pre[3];
                riser = s.name;
            }
        }
        MarketRiseFallActivity page = Robolectric.buildActivity(MarketRiseFallActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/risefall?type=1"))).setup().visible().get();
        // The row is read right after setup, with no polling.
        java.util.List<String> row = MarketRowTexts.firstRow(page.getWindow().getDecorView());
        assertTrue(row.toString(), row.contains(riser));
    }

    /** The fund tab's ETF list (its more, list 17): the fund's row shows no market values (none worked out for funds), not its exchange's. */
    @Test
    public void etfListShowsTheFundNotItsExchangesValues() throws Exception {
        MarketHqMainFragment tab = startTab();
        ViewPager pager = tab.getView().findViewById(R.id.hq_view_pager);
        assertEquals("基金", pager.getAdapter().getPageTitle(6));
        pager.setCurrentItem(6, false);
        shadowOf(Looper.getMainLooper()).idle();
        View etf = tab.getView().findViewById(MarketIdRes.market_fund_fourth_expand_title);
        // The more button starts an activity; its intent is taken from the host's shadow and the
        // screen is built from it.
        etf.findViewById(MarketIdRes.market_page_iv_more).performClick();
        MarketRiseFallActivity page = Robolectric.buildActivity(MarketRiseFallActivity.class,
                shadowOf(tab.getActivity()).getNextStartedActivity()).setup().visible().get();
        java.util.List<String> row = MarketRowTexts.firstRow(page.getWindow().getDecorView());
        // The first text of the row is the instrument's name.
        assertEquals("示例ETF", row.get(0));
        // its last columns, 流通市值 and 总市值
        assertEquals(java.util.List.of("0.00", "0.00"), row.subList(row.size() - 2, row.size()));
    }

    private static MarketHqMainFragment startTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        DebugConfig.setDebugAddress(context, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        MarketHqMainFragment tab = new MarketHqMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /** A pager handed an adapter before its pages are added (as screens set it up) is set without crashing. */
    @Test
    public void pagerTakesAnAdapterWithNoPagesYet() {
        // No server is started: the test needs only a host, a pager and an empty adapter, and
        // passes if setAdapter returns and the count is 0.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.velrodor.common.widget.UPCommonViewPager pager = new com.velrodor.common.widget.UPCommonViewPager(host);
        pager.setAdapter(new UPCommonPagerAdapter(host.getSupportFragmentManager()));
        assertEquals(0, pager.getAdapter().getCount());
    }

    /**
     * Reads the name column of a ranking row; a row without rise_fall_name throws.
     */
    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.rise_fall_name)).getText().toString();
    }
}
