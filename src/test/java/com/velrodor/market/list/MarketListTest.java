package com.velrodor.market.list;

import static com.velrodor.market.MarketRowTexts.firstRow;
import static com.velrodor.market.MarketRowTexts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velrodor.market.MarketIdRes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Locale;

import app.address2.DebugConfig;
import app.env.TafSession;
import server.ServerData;
import server.TafServer;

/**
 * Market lists of the HS page: the list types are tabs (rank list, money flow) and each list
 * names the columns its binder fills, the rise list the best A share first; a list of another type
 * shows its titles and the server's rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class MarketListTest {

    @After
    public void stopServer() {
        TafServer.stop();
    }

    @Test
    public void typeTabsSwitchTheListAndItsColumns() throws Exception {
        FragmentActivity host = startHost();
        MarketListFragment lists = MarketListFragment.instance(MarketListFragment.SRC_TYPE_HS);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, lists).commitNow();
        lists.setActiveState(true);

        LinearLayout types = lists.getView().findViewById(MarketIdRes.market_list_type_layout);
        assertEquals(10, types.getChildCount());
        assertEquals("涨幅榜", ((TextView) types.getChildAt(0)).getText().toString());
        assertTrue(texts(child(lists)).containsAll(List.of("最新", "涨幅", "涨跌", "换手率", "量比", "现手")));
        // the rise list: the A share of the best change first
        ServerData.Stock riser = null;
        double best = -1;
        for (ServerData.Stock s : ServerData.load("/server/data.json").stocks) {
            double[] last = s.bars[s.bars.length - 1], pre = s.bars[s.bars.length - 2];
            if (s.type == 2 && last[3] / pre[3] > best) {
                best = last[3] / pre[3];
                riser = s;
            }
        }
        List<String> riserRow = firstRow(child(lists));
        assertTrue(riserRow.contains(riser.name));
        // after 涨跌: its turnover and its volume against the five days before
        int n = riser.bars.length - 1;
        double before = 0;
        for (int k = n - 5; k < n; k++) {
            before += riser.bars[k][4] / 5;
        }
        assertEquals(String.format(Locale.US, "%.2f%%", riser.bars[n][4] * 100 / riser.floatShares), riserRow.get(6));
        assertEquals(String.format(Locale.US, "%.2f", riser.bars[n][4] / before), riserRow.get(7));
        // 市盈率 and 流通市值 from its base info: the price over its earnings, its floating shares at the price
        assertEquals(String.format(Locale.US, "%.2f", riser.bars[n][3] / riser.eps), riserRow.get(10));
        assertEquals(String.format(Locale.US, "%.2f亿", riser.floatShares * riser.bars[n][3] / 1e8), riserRow.get(12));
        // 委比 (column 17) from its book's five buy and sell volumes
        long bid = 0, ask = 0;
        for (int k = 0; k < 5; k++) {
            bid += (long) (riser.bars[n][4] / 2000 / (k + 1));
            ask += (long) (riser.bars[n][4] / 2500 / (k + 1));
        }
        assertTrue(texts(child(lists)).contains("委比"));
        assertEquals(String.format(Locale.US, "%.2f%%", (bid - ask) * 100.0 / (bid + ask)), riserRow.get(riserRow.size() - 1));

        types.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lists.getChildFragmentManager().findFragmentById(MarketIdRes.market_list_container)
                instanceof MarketListFundFlowFragment);
        assertTrue(texts(child(lists)).containsAll(List.of("主力净流入", "超大单净占比", "中单净占比")));
        // its rows: the stock's price, its ratio and the day's main inflow
        List<String> flowRow = firstRow(child(lists));
        assertEquals(String.format(Locale.US, "%.2f", price(flowRow.get(0))), flowRow.get(3));
        assertTrue(flowRow.toString(), flowRow.get(5).matches("[+-]\\d+\\.\\d\\d%") && !"--".equals(flowRow.get(4)));

        // the tab at the page's position opens that page: 量比榜 the type-4 list, 量比 its first column
        assertEquals("量比榜", ((TextView) types.getChildAt(4)).getText().toString());
        types.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = lists.getChildFragmentManager().findFragmentById(MarketIdRes.market_list_container);
        assertEquals(4, ((MarketListDetailFragment) shown).getListType());
        assertTrue(texts(shown.getView()).containsAll(List.of("名称", "最新", "量比", "涨幅")));
    }

    @Test
    public void listOfAnotherTypeShowsItsTitlesAndTheServersRows() throws Exception {
        FragmentActivity host = startHost();
        MarketListDetailFragment list = MarketListDetailFragment.instance(7, MarketListFragment.SRC_TYPE_HS);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        list.setActiveState(true);

        // the first row names a stock of the answer and shows its last price in the 最新 column
        List<String> row = firstRow(list.getView());
        boolean shown = false;
        for (ServerData.Stock s : ServerData.load("/server/data.json").stocks) {
            if (row.contains(s.name)) {
                shown = row.contains(String.format(Locale.US, "%.2f", s.bars[s.bars.length - 1][3]));
            }
        }
        assertTrue(row.toString(), shown);
        assertTrue(texts(list.getView()).containsAll(List.of("名称", "最新", "涨幅", "换手率")));

        // the page is ranked by 涨幅, falling first once its column is tapped: the list's worst faller leads
        ServerData.Stock faller = null;
        for (ServerData.Stock s : ServerData.load("/server/data.json").list(42, -1)) {
            if (faller == null || change(s) < change(faller)) {
                faller = s;
            }
        }
        header(list.getView(), "涨幅").performClick();
        List<String> first = firstRow(list.getView());
        for (int i = 0; i < 100 && !first.contains(faller.name); i++) {
            Thread.sleep(50);
            first = firstRow(list.getView());
        }
        assertTrue(first.toString(), first.contains(faller.name));
    }

    @Test
    public void newSharesListShowsTheirIssuePriceAndChanges() throws Exception {
        FragmentActivity host = startHost();
        MarketListDetailFragment list = MarketListDetailFragment.instance(6, MarketListFragment.SRC_TYPE_HOME);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        list.setActiveState(true);

        // 次新股: after 市盈率 the issue price, the high since listing, the change since the issue and over 5 and 20 days
        List<String> row = firstRow(list.getView());
        ServerData.Stock share = null;
        for (ServerData.Stock s : ServerData.load("/server/data.json").list(41, -1)) {
            share = row.contains(s.name) ? s : share;
        }
        int n = share.bars.length - 1;
        assertEquals(String.format(Locale.US, "%.2f", share.price), row.get(6));
        assertEquals(String.format(Locale.US, "%.2f%%", (share.bars[n][3] / share.price - 1) * 100), row.get(8));
        assertEquals(String.format(Locale.US, "%.2f%%", (share.bars[n][3] / share.bars[n - 5][3] - 1) * 100), row.get(9));
    }

    private static double price(String name) {
        for (ServerData.Stock s : ServerData.load("/server/data.json").stocks) {
            if (s.name.equals(name)) {
                return s.bars[s.bars.length - 1][3];
            }
        }
        return -1;
    }

    private static double change(ServerData.Stock s) {
        return s.bars[s.bars.length - 1][3] / s.bars[s.bars.length - 2][3];
    }

    private static View header(View view, String title) {
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = header(((android.view.ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static FragmentActivity startHost() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        DebugConfig.setDebugAddress(context, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());
        return Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
    }

    private static View child(MarketListFragment lists) {
        Fragment shown = lists.getChildFragmentManager().findFragmentById(MarketIdRes.market_list_container);
        return shown.getView();
    }
}
