package com.velrodor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.KLineFragment;
import com.velrodor.fragment.LineFragment;
import com.velrodor.fragment.TradeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The quote page of one stock. StockViewPagerActivity hosts it through a LocalActivityManager,
 * which Robolectric cannot run, so the test plays that host: a window with the pager's layout is
 * the page's parent, as the manager makes it. The page opens on the minute line and switches to a
 * K-line tab, and its minute tab offers the minute periods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockActivityTest {

    /** The screen's HTTP requests go to this machine (a closed port), not to the hosts the code names. */
    @Before
    public void localHost() {
        System.setProperty("velrodor.http.host", "127.0.0.1:9");
    }

    @After
    public void clearHost() {
        System.clearProperty("velrodor.http.host");
    }

    @Test
    public void quotePageShowsLineThenKLine() {
        StockActivity page = quotePage((short) 1, "600000", "PFYH");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        String[] labels = page.getResources().getStringArray(R.array.tablabel);
        assertEquals(labels.length, page.mTabHost.getTabWidget().getTabCount());
        assertTrue(page.getSupportFragmentManager().findFragmentByTag(labels[0]) instanceof LineFragment);
        assertNotNull(page.findViewById(R.id.linefragment_view));
        // the minute line's 横屏 switch has a size and turns the screen
        page.getLineFragment().btn_land.performClick();
        assertEquals("true " + android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                (page.getLineFragment().btn_land.getHeight() > 0) + " " + page.getParent().getRequestedOrientation());
        // and the button that opens the 五档/明细 panel has a size
        assertTrue(page.getLineFragment().btn.getHeight() > 0);

        page.mTabHost.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.getSupportFragmentManager().findFragmentByTag(labels[1]) instanceof KLineFragment);
        assertTrue(((KLineFragment) page.getSupportFragmentManager().findFragmentByTag(labels[1])).btn_land.getHeight() > 0);

        // the last tab is the minute periods' tab: its popup lists them, and 5 minutes is K-line type 0
        android.view.View minutes = page.mTabHost.getTabWidget().getChildAt(labels.length - 1);
        assertEquals(android.view.View.VISIBLE, minutes.findViewById(R.id.more_tag).getVisibility());
        minutes.performClick();
        android.view.ViewGroup periods = (android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        periods.getChildAt(1).performClick();
        assertEquals(0, StockHelper.K_TYPE);
        assertEquals("5分钟", ((TextView) minutes.findViewById(R.id.tab_title)).getText().toString());
    }

    /**
     * An A share's page: the quote header names its six values (high, low, open, turnover, volume,
     * amount); on the K-line tab the indicator row holds the indicators the charts switch on, named
     * as getDeputyIndex reads them, and a tap on MACD makes it the K-line's lower indicator (4);
     * the minute line's trade panel has its two tabs (levels, ticks).
     */
    @Test
    public void kLineRowSwitchesTheIndicatorItNames() {
        StockActivity page = quotePage((short) 0, "300001", "TRD");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.view.View header = page.quotefragment.getView();
        assertEquals("最高", ((TextView) header.findViewById(R.id.textviewtitle1)).getText().toString());
        assertEquals("成交额", ((TextView) header.findViewById(R.id.textviewtitle6)).getText().toString());
        LineFragment line = (LineFragment) page.getSupportFragmentManager()
                .findFragmentByTag(page.getResources().getStringArray(R.array.tablabel)[0]);
        assertEquals(2, line.mtab.getTabWidget().getTabCount());
        assertTrue(line.getChildFragmentManager().findFragmentByTag("五档") instanceof TradeFragment);

        page.mTabHost.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        java.util.List<String> row = new java.util.ArrayList<>();
        TextView macd = null;
        for (int i = 0; i < page.index_layout.getChildCount(); i++) {
            TextView item = (TextView) page.index_layout.getChildAt(i);
            row.add(item.getText().toString());
            if ("MACD".equals(item.getText().toString())) {
                macd = item;
            }
        }
        assertTrue(row.toString(), row.containsAll(java.util.Arrays.asList("VOL", "MACD", "KDJ", "RSI", "BIAS", "CCI")));
        macd.performClick();
        assertEquals(4, StockHelper.deputy_index);
    }

    /**
     * The landscape page: the quote header, the period tabs (minute line, day/week/month, five minute
     * periods) and, for an A share, the index tabs, which 指标 shows in the period tabs' place over the
     * chart; tapping the MACD tab makes MACD the K-line's indicator (4).
     */
    @Test
    @Config(qualifiers = "land")
    public void landscapeTabsSwitchPeriodAndIndicator() {
        StockActivity page = quotePage((short) 1, "600000", "PFYH");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the quote header over the tabs, with its watch-list button
        assertNotNull(page.quotefragment.getView().findViewById(R.id.stock_op_layout));
        assertEquals(9, page.mLandTabHost.getTabWidget().getTabCount());
        // 指标 shows the index tabs in the period tabs' place, and the chart stays
        page.findViewById(R.id.stock_text_index).performClick();
        assertTrue(page.tabIndexScroll.isShown());
        assertTrue(page.getLineFragment().getView().isShown());
        android.view.View macd = null;
        for (int i = 0; i < page.indextab.getChildCount(); i++) {
            android.view.View tab = page.indextab.getChildAt(i);
            if ("MACD".equals(((TextView) tab.findViewById(R.id.tab_title)).getText().toString())) {
                macd = tab;
            }
        }
        macd.performClick();
        assertEquals(4, StockHelper.deputy_index);
    }

    /** A Level-2 user's A-share page holds the 买卖力度 panel (L2StackFragment), whose help icon has a size and opens the Level-2 help. */
    @Test
    public void levelTwoPanelsHelpIconOpensTheHelp() {
        com.velrodor.personal.module.User user = new com.velrodor.personal.module.User();
        user.setUid("demo");
        user.setIsVip(1);
        com.velrodor.personal.activity.PersonalCenterApp.USER = user;
        StockActivity page = quotePage((short) 1, "600000", "PFYH");
        com.velrodor.personal.activity.PersonalCenterApp.USER = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.view.View help = page.getSupportFragmentManager().findFragmentById(R.id.l2_fragment_content).getView().findViewById(R.id.icon_help);
        help.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("true L2TeachActivity", (help.getHeight() > 0) + " " + (next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "")));
    }

    /** The minute line's 五档 ladder (TradeFragment): a level that goes away empties its row, not keeping the old price and volume. */
    @Test
    public void tradeLadderEmptiesALevelThatGoesAway() {
        StockActivity page = quotePage((short) 1, "600000", "PFYH");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TradeFragment ladder = (TradeFragment) page.getLineFragment().getChildFragmentManager().findFragmentByTag("五档");
        Quote quote = new Quote((short) 1, "600000", "PFYH");
        quote.setTpflag(2);
        quote.setClose(10f);
        quote.setBuyp0(10.01f);
        quote.setBuyv0(500);
        page.quotefragment.quote = quote;
        ladder.updateview(page.quotefragment);
        quote.setBuyp0(0f);
        quote.setBuyv0(0);
        ladder.updateview(page.quotefragment);
        android.view.View buy1 = ((android.view.ViewGroup) ladder.getView().findViewById(R.id.stock_trade_fragment_buy)).getChildAt(0);
        assertEquals("|", ((TextView) buy1.findViewById(R.id.stock_trade_item_price)).getText() + "|"
                + ((TextView) buy1.findViewById(R.id.stock_trade_item_vol)).getText());
    }

    /** The older quote page of a stock, opened inside the quote pager as the app opens it. */
    private static StockActivity quotePage(short setcode, String code, String name) {
        Activity pager = Robolectric.buildActivity(Activity.class).create().get();
        pager.setContentView(R.layout.stock_viewpager_main);
        Quote stock = new Quote();
        stock.setSetcode(setcode);
        stock.setCode(code);
        stock.setName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockActivity.class).putExtra("bean", stock);
        ActivityController<StockActivity> controller = Robolectric.buildActivity(StockActivity.class, intent);
        shadowOf(controller.get()).setParent(pager);
        return controller.setup().get();
    }
}
