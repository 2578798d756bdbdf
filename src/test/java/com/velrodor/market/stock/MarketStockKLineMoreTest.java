/*
 * Checks the chart periods of an A share's portrait quote page against a local TafServer, whose
 * address the session is pointed at before the page opens. The navigator builds the page's intent
 * from a one-row list, the page is built from it, and the main looper is idled before any tab is
 * read. The last chart tab's popup menu then picks a minute period, which must re-title that tab,
 * select it and show a K-line fragment of the matching type. The test ends by tapping the intraday
 * tab again.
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
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.stock.fragment.MarketStockKLineFragment;
import com.velrodor.market.view.MarketFragmentTabHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.env.TafSession;
import app.market.PayOrder;
import app.market.route.MarketNavigator;
import server.TafServer;

/**
 * Quote page, chart periods: the chart tabs of an A share are the intraday, five-day, day,
 * limit-up day, week and month charts, and the "more" tab offers the five minute K-lines the page switches between (K-line
 * types 4 to 8); picking one titles the tab with it and shows that K-line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketStockKLineMoreTest {

    /**
     * JUnit runs this after every test, failed ones included, so no test's server outlives it.
     */
    @After
    public void stopServer() {
        TafServer.stop();
    }

    @Test
    public void moreTabSwitchesToTheChosenMinuteKLine() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        PayOrder stock = new PayOrder(1, "600100");
        // The market is set on the row itself as well as passed to the constructor.
        stock.market = 1;
        ArrayList<PayOrder> rows = new ArrayList<>();
        rows.add(stock);
        MarketNavigator.openStockList(list, rows, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        MarketStockActivity page = Robolectric.buildActivity(MarketStockActivity.class, intent).setup().visible().get();
        // Runs the work posted during setup so the tabs exist before their titles are read.
        shadowOf(Looper.getMainLooper()).idle();

        MarketFragmentTabHost charts = page.findViewById(MarketIdRes.tab_host);
        StringBuilder tabs = new StringBuilder();
        // Stops before the last tab, whose title follows the chosen period; each title gets a
        // trailing space, hence the space ending the expected string.
        for (int i = 0; i < charts.getTabCount() - 1; i++) {
            tabs.append(((TextView) charts.getTab(i).findViewById(MarketIdRes.tab_title)).getText()).append(' ');
        }
        assertEquals("分时 五日 日K 涨停K线 周K 月K ", tabs.toString());
        View more = charts.getTab(charts.getTabCount() - 1);
        more.performClick();
        // The menu is read straight after the click, so the click must show the popup at once.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] options = {MarketIdRes.sub_type_option_1, MarketIdRes.sub_type_option_2,
                MarketIdRes.sub_type_option_3, MarketIdRes.sub_type_option_4, MarketIdRes.sub_type_option_5};
        String[] shown = new String[options.length];
        for (int i = 0; i < options.length; i++) {
            shown[i] = ((TextView) menu.findViewById(options[i])).getText().toString();
        }
        assertEquals("1分钟 5分钟 15分钟 30分钟 60分钟", String.join(" ", shown));

        // The third option is 15分钟; after idling, the last tab is current and carries that title.
        menu.findViewById(MarketIdRes.sub_type_option_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(charts.getTabCount() - 1, charts.getCurrentTab());
        assertEquals("15分钟", ((TextView) more.findViewById(MarketIdRes.tab_title)).getText().toString());
        Fragment kline = null;
        // Fragment 0 is taken as the stock page, whose children hold the chart fragments; only a
        // visible K-line one counts.
        Fragment stockPage = page.getSupportFragmentManager().getFragments().get(0);
        for (Fragment chart : stockPage.getChildFragmentManager().getFragments()) {
            if (chart.isVisible() && chart instanceof MarketStockKLineFragment) {
                kline = chart;
            }
        }
        assertTrue(kline != null);
        Field type = MarketStockKLineFragment.class.getDeclaredField("mKLineType");
        type.setAccessible(true);
        // Options 1 to 5 map to types 4 to 8, so 15分钟, the third, is 4 + 2 = 6.
        assertEquals(6, type.getInt(kline));
        // the K-line's expand buttons: its landscape switch opens the landscape quote page
        kline.getView().findViewById(MarketIdRes.kline_expand_switch).performClick();
        // Robolectric records the started intent without launching the landscape page.
        assertEquals(MarketStockLandActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The page remembers the last chart tab for the next quote page: back to the intraday one.
        charts.getTab(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
