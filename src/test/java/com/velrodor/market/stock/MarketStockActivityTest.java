package com.velrodor.market.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketStockPagerAdapter;
import com.velrodor.market.stock.fragment.MarketStockHandicapFragment;
import com.velrodor.market.stock.fragment.MarketStockKLineFragment;
import com.velrodor.market.stock.fragment.MarketStockMinuteFragment;
import com.velrodor.market.stock.fragment.MarketStockNewsFragment;
import com.velrodor.market.view.MarketFragmentTabHost;
import com.velrodor.market.view.MarketModePopupWindow;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import ad.cache.AdPrefs;
import app.env.TafSession;
import app.model.Track;
import app.market.PayOrder;
import app.market.route.MarketNavigator;
import app.util.RouteLauncher;
import server.OnScreen;
import server.ReplacementHttpServer;
import server.ServerData;
import server.TafServer;

/**
 * Quote page: a stock row opens the quote page for the stock, whose quote header shows the
 * server's price (更多 its day's prices) and its tabs under the charts are the stock's (资金, F10, 新闻, 公告, 研报, 问答), the news tab the server's news of the stock, the report tab its reports, its intraday chart the server's minutes beside its five levels and order-size flows, and its chart tabs switch from the
 * intraday chart to the K-line, which draws the server's day bars, against the
 * replacement server; an index's page, opened second of a multi-stock row, counts the rising A shares of its exchange.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketStockActivityTest {

    @After
    public void stopServer() {
        TafServer.stop();
    }

    @Test
    public void quotePageShowsTheStockAndSwitchesCharts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        PayOrder stock = new PayOrder(1, "600100");
        stock.name = "晨星银行";
        ArrayList<PayOrder> rows = new ArrayList<>();
        rows.add(stock);
        MarketNavigator.openStockList(list, rows, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(MarketStockActivity.class.getName(), intent.getComponent().getClassName());

        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, intent).setup().visible().get();
        await(() -> handicap(page) != null && handicap(page).getView() != null);
        TextView name = handicap(page).getView().findViewById(MarketIdRes.stock_name);
        await(() -> "晨星银行".contentEquals(name.getText()));
        assertEquals("600100", ((TextView) page.findViewById(R.id.market_stock_title_code)).getText().toString());
        ServerData.Stock quote = ServerData.load("/server/data.json").find(1, "600100");
        double[] bar = quote.bars[quote.bars.length - 1];
        TextView nowPrice = handicap(page).getView().findViewById(MarketIdRes.now_price);
        await(() -> String.format(Locale.US, "%.2f", bar[3]).contentEquals(nowPrice.getText()));
        TextView open = handicap(page).getView().findViewWithTag(MarketIdRes.handicap_open);
        assertEquals(String.format(Locale.US, "%.2f", bar[0]), open.getText().toString());
        // 更多: its 市盈率 and 市净率, the price over the base info's earnings and net assets per share, and the
        // day's high, low and open and the close before
        handicap(page).getView().findViewById(MarketIdRes.handicap_more_layout).performClick();
        DialogFragment more = ReflectionHelpers.getField(handicap(page), "mMoreWindow");
        double preClose = ServerData.load("/server/data.json").preClose(quote, quote.bars.length - 1);
        await(() -> more.getDialog() != null
                && shows(more.getDialog().getWindow().getDecorView(), String.format(Locale.US, "%.2f", bar[3] / quote.eps))
                && shows(more.getDialog().getWindow().getDecorView(), String.format(Locale.US, "%.2f", bar[3] / quote.netAssetsPerShare)));
        for (double price : new double[] {bar[1], bar[2], bar[0], preClose}) {
            assertTrue(price + "", shows(more.getDialog().getWindow().getDecorView(), String.format(Locale.US, "%.2f", price)));
        }
        // 内盘 and 外盘: the volume of the day's minutes that fell from the price before them, and the rest
        long inside = 0;
        List<ServerData.Tick> minutes = ServerData.load("/server/data.json").day(quote, quote.bars.length - 1);
        for (int k = 0; k < minutes.size(); k++) {
            inside += minutes.get(k).price < (k > 0 ? minutes.get(k - 1).price : preClose) ? minutes.get(k).volume : 0;
        }
        assertTrue(inside > 0 && inside < (long) bar[4]);
        assertTrue(shows(more.getDialog().getWindow().getDecorView(), format.NumberFormat2.formatAmount(inside)));
        assertTrue(shows(more.getDialog().getWindow().getDecorView(), format.NumberFormat2.formatAmount((long) bar[4] - inside)));
        more.dismiss();

        MarketFragmentTabHost charts = page.findViewById(MarketIdRes.tab_host);
        await(() -> current(page) instanceof MarketStockMinuteFragment);
        // the intraday chart's series as the chart reads it: the day (count), the close before (length), each
        // minute's price (start), the last one the day's close
        await(() -> ReflectionHelpers.getField(current(page), "mMinuteDataList") != null);
        List<Track> days = ReflectionHelpers.getField(current(page), "mMinuteDataList");
        Track day = days.get(days.size() - 1);
        ServerData data = ServerData.load("/server/data.json");
        assertEquals(data.barDates(1)[0], day.count);
        assertEquals(data.preClose(quote, quote.bars.length - 1), day.length, 1e-6);
        assertEquals(bar[3], day.segments[day.segments.length - 1].start, 1e-6);
        // 叠加: its chooser's second tab lists the stock's blocks (stock2Block), its industry first
        current(page).getView().findViewById(MarketIdRes.Xc).performClick();
        DialogFragment overlay = ReflectionHelpers.getField(current(page), "mChooseDialog");
        await(() -> overlay.getView() != null);
        overlay.getView().findViewById(MarketIdRes.mask_tab_second).performClick();
        await(() -> shows(overlay.getView(), data.find(1, quote.blocks.get(0)).name));
        overlay.dismiss();
        // the price chart spans the day's prices (a stock opened without a quote got a range from 0)
        UPMarketUIStockTrendView trend = ReflectionHelpers.getField(current(page), "mTrendView");
        await(() -> trend.getMainRender().minValue > 0);
        assertTrue(trend.getMainRender().minValue <= bar[2] && trend.getMainRender().maxValue >= bar[1]);
        // the five levels beside it: 卖1 at the server's last price, 买1 a tick (0.01) under it
        View trade = ReflectionHelpers.getField(current(page), "mTradeView");
        await(() -> trade.getVisibility() == View.VISIBLE && shows(trade, String.format(Locale.US, "%.2f", bar[3]))
                && shows(trade, String.format(Locale.US, "%.2f", bar[3] - 0.01)));
        // its 大单 tab shows the day's order-size money flows (not 暂无数据)
        ((UPFragmentTabHost) ReflectionHelpers.getField(trade, "tabHost")).setSelectTabIndex(2);
        await(() -> trade.findViewById(R.id.up_market_stock_bulk_content_view) != null
                && trade.findViewById(R.id.up_market_stock_bulk_content_view).getVisibility() == View.VISIBLE);
        // the stock's tabs under the charts (资金, F10, 新闻, 公告, 研报, 问答): the user taps 新闻
        MarketFragmentTabHost factors = ((View) page.findViewById(MarketIdRes.content_layout)).findViewById(MarketIdRes.tab_host);
        await(() -> factors.getTabCount() == 6 && shows(factors.getTab(2), "新闻"));
        factors.getTab(2).performClick();
        ViewGroup news = page.findViewById(MarketIdRes.factor_tab_content);
        await(() -> news.getChildCount() > 0 && newsPage(page) != null && news.getChildAt(0) == newsPage(page).getView());
        await(() -> news.findViewById(MarketIdRes.market_news_loading).getVisibility() == View.GONE);
        await(() -> shows(news, "晨星银行发布季度经营数据"));
        // 研报 lists the stock's reports alone (the title behind its 首次覆盖 tag, drawn over the first character), 公告 heads
        // its list with the notice column (not the news' 要闻)
        factors.getTab(4).performClick();
        await(() -> shows(news, "0 晨星银行研究报告：息差企稳"));
        assertFalse(shows(news, "晨星银行发布季度经营数据"));
        assertTrue(shows(news.findViewById(MarketIdRes.report_tag), "增持")); // its rating as the watch-list names it
        factors.getTab(3).performClick();
        await(() -> shows(news, "公告"));
        assertFalse(shows(news, "要闻"));
        // the 资金 tab: the day's main inflow (super and big orders) of the server's order-size flows
        factors.getTab(0).performClick();
        await(() -> news.findViewById(MarketIdRes.w6) != null && ((TextView) news.findViewById(MarketIdRes.w6)).length() > 0
                && !"0.00".contentEquals(((TextView) news.findViewById(MarketIdRes.w6)).getText()));
        charts.getTab(2).performClick();
        await(() -> current(page) instanceof MarketStockKLineFragment);
        assertEquals(2, charts.getCurrentTab());
        // the day K-line's candles as the chart reads them, the last the server's last bar
        UPMarketUIStockTrendView kline = ReflectionHelpers.getField(current(page), "mTrendView");
        await(() -> !((List<?>) ReflectionHelpers.getField(kline.getMainRender(), "selected")).isEmpty());
        List<?> candles = ReflectionHelpers.getField(kline.getMainRender(), "selected");
        Object candle = candles.get(candles.size() - 1);
        assertEquals(bar[3], (double) ReflectionHelpers.getField(candle, "close"), 1e-6);
        assertEquals(bar[1], (double) ReflectionHelpers.getField(candle, "high"), 1e-6);
        // the portrait page has no chip button, so no chip panel covers the bars' right side; opened as the
        // landscape page's button opens it, it shows the average cost of the server's chips (not --)
        assertEquals(View.GONE, current(page).getView().findViewById(R.id.trade_view).getVisibility());
        ((MarketStockKLineFragment) current(page)).setChipViewVisible(true);
        await(() -> page.findViewById(MarketIdRes.market_chip_all_avg) != null
                && !"--".contentEquals(((TextView) page.findViewById(MarketIdRes.market_chip_all_avg)).getText()));

        // 更多 drops its periods on a strip of their own over the chart, the chosen one in its own colour
        charts.getTab(6).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View periods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView period = periods.findViewById(MarketIdRes.sub_type_option_1);
        assertNotNull(((View) period.getParent()).getBackground());
        assertNotEquals(period.getTextColors().getDefaultColor(), period.getTextColors().getColorForState(new int[] {android.R.attr.state_selected}, 0));
        periods.findViewById(MarketIdRes.sub_type_menu_mask).performClick();

        page.onSwitchLandPort();
        Intent land = shadowOf(page).getNextStartedActivity();
        MarketStockLandActivity landPage = Robolectric.buildActivity(MarketStockLandActivity.class, land).setup().get();
        await(() -> landPage.findViewById(MarketIdRes.tab_host) != null);

        // an index's page: 上涨 counts the A shares of its exchange whose last bar closed over the close before
        int rose = 0;
        for (ServerData.Stock s : data.stocks) {
            rose += s.type == 2 && s.market == 1 && s.bars[s.bars.length - 1][3] > data.preClose(s, s.bars.length - 1) ? 1 : 0;
        }
        String risen = String.valueOf(rose);
        // opened from a multi-stock row (RouteLauncher joins the codes with "_"), on the second of the list
        RouteLauncher.openStockList(list, Arrays.asList(1, 1), Arrays.asList("600100", "000001"), 1);
        MarketStockActivity indexPage = Robolectric.buildActivity(MarketStockActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
        assertEquals("000001", ((TextView) indexPage.findViewById(R.id.market_stock_title_code)).getText().toString());
        await(() -> handicap(indexPage) != null && handicap(indexPage).getView() != null
                && handicap(indexPage).getView().findViewWithTag(MarketIdRes.handicap_rise_count) != null
                && risen.contentEquals(((TextView) handicap(indexPage).getView().findViewWithTag(MarketIdRes.handicap_rise_count)).getText()));
    }

    @Test
    public void landscapePageOpensTheL2ModesAndTheChips() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<PayOrder> rows = new ArrayList<>();
        rows.add(new PayOrder(1, "510100"));
        MarketNavigator.openStockList(list, rows, 0);
        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        page.onSwitchLandPort();
        MarketStockLandActivity landPage = Robolectric.buildActivity(MarketStockLandActivity.class, shadowOf(page).getNextStartedActivity()).setup().visible().get();
        // the fund's 分时 shows the L2 button (a button the user can see and tap), which opens the L2 modes
        View l2 = landPage.findViewById(MarketIdRes.l2_mode_button);
        await(() -> l2.isShown() && l2.getWidth() > 0 && l2.getHeight() > 0);
        l2.performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof MarketModePopupWindow
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // its 日K shows the 筹码 button in its place, which opens the chip panel beside the bars
        ((MarketFragmentTabHost) landPage.findViewById(MarketIdRes.tab_host)).getTab(2).performClick();
        View chips = landPage.findViewById(MarketIdRes.chip_button);
        await(() -> chips.isShown() && chips.getWidth() > 0 && chips.getHeight() > 0 && !l2.isShown());
        View panel = landPage.findViewById(R.id.trade_view);
        assertEquals(View.GONE, panel.getVisibility());
        chips.performClick();
        await(() -> panel.getVisibility() == View.VISIBLE);
    }

    @Test
    public void landscapePageTurnsToTheNextStockAndBackToPortrait() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<PayOrder> rows = new ArrayList<>(Arrays.asList(new PayOrder(1, "600100"), new PayOrder(1, "510100")));
        MarketNavigator.openStockList(list, rows, 0);
        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        page.onSwitchLandPort();
        MarketStockLandActivity landPage = Robolectric.buildActivity(MarketStockLandActivity.class, shadowOf(page).getNextStartedActivity()).setup().visible().get();
        ViewPager pager = landPage.findViewById(MarketIdRes.stock_land_view_pager);
        MarketStockPagerAdapter pages = (MarketStockPagerAdapter) pager.getAdapter();
        // the page's next, previous and back-to-portrait buttons can be seen and tapped
        View next = pages.getItem(0).getView().findViewById(MarketIdRes.stock_next_page);
        await(() -> next.isShown() && next.getWidth() > 0 && next.getHeight() > 0);
        next.performClick();
        await(() -> pager.getCurrentItem() == 1 && pages.getItem(1).getView() != null);
        View prev = pages.getItem(1).getView().findViewById(MarketIdRes.stock_prev_page);
        await(() -> prev.isShown() && prev.getWidth() > 0);
        prev.performClick();
        await(() -> pager.getCurrentItem() == 0);
        View portrait = pages.getItem(0).getView().findViewById(MarketIdRes.stock_switch_land_port);
        assertTrue(portrait.isShown() && portrait.getWidth() > 0 && portrait.getHeight() > 0);
        portrait.performClick();
        assertTrue(landPage.isFinishing());
    }

    /** The K-line's text ad (价格到达即提醒) closes on its button, and the next quote page shows it no more. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    public void klineTextAdClosesForGood() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafSession.setSpecifiedWupAddress(context, TafServer.start(0, 0, 0).httpAddress());
        ReplacementHttpServer.start();
        AdPrefs.loadTexts(context);
        for (int round = 0; round < 2; round++) {
            Activity list = Robolectric.buildActivity(Activity.class).setup().get();
            MarketNavigator.openStockList(list, new ArrayList<>(Arrays.asList(new PayOrder(1, "600100"))), 0);
            MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
            MarketFragmentTabHost charts = page.findViewById(MarketIdRes.tab_host);
            charts.getTab(2).performClick();
            View ad = page.findViewById(MarketIdRes.ad_layout);
            if (round == 0) {
                await(() -> ad.getVisibility() == View.VISIBLE);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                View close = ad.findViewById(MarketIdRes.ad_close);
                assertTrue(close.getWidth() + "x" + close.getHeight(), OnScreen.onScreen(close));
                close.performClick();
            } else {
                await(() -> current(page) instanceof MarketStockKLineFragment);
                Thread.sleep(2000);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.GONE, ad.getVisibility());
            // the chart tab chosen is kept for the next quote page: back to 分时, as the other tests open on it
            charts.getTab(0).performClick();
        }
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static Fragment handicap(MarketStockActivity page) {
        Fragment stockPage = page.getSupportFragmentManager().getFragments().get(0);
        for (Fragment child : stockPage.getChildFragmentManager().getFragments()) {
            if (child instanceof MarketStockHandicapFragment) {
                return child;
            }
        }
        return null;
    }

    private static Fragment newsPage(MarketStockActivity page) {
        Fragment stockPage = page.getSupportFragmentManager().getFragments().get(0);
        for (Fragment child : stockPage.getChildFragmentManager().getFragments()) {
            if (child instanceof MarketStockNewsFragment) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void moneyTabGivenItsStockAfterItsViewShowsTheDaysFlows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());
        // the 资金 tab shown before its stock is known, as a page that learns its stock later gives it
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.velrodor.market.stock.fragment.MarketStockMoneyFragment money = new com.velrodor.market.stock.fragment.MarketStockMoneyFragment();
        money.setActiveState(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, money).commitNow();
        money.setData(new PayOrder(1, "600100"));
        // its 1日 tab shows the day's main inflow (it kept no stock and loaded nothing)
        await(() -> money.getView().findViewById(MarketIdRes.w6) != null && ((TextView) money.getView().findViewById(MarketIdRes.w6)).length() > 0
                && !"0.00".contentEquals(((TextView) money.getView().findViewById(MarketIdRes.w6)).getText()));
    }

    private static Fragment current(MarketStockActivity page) {
        Fragment stockPage = page.getSupportFragmentManager().getFragments().get(0);
        for (Fragment chart : stockPage.getChildFragmentManager().getFragments()) {
            if (chart.isVisible() && (chart instanceof MarketStockMinuteFragment || chart instanceof MarketStockKLineFragment)) {
                return chart;
            }
        }
        return null;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
