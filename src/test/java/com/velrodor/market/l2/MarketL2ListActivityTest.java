package com.velrodor.market.l2;

import static com.velrodor.market.MarketRowTexts.firstRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.l2.activity.MarketL2TractorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import app.address2.DebugConfig;
import app.env.TafSession;
import server.ServerData;
import server.TafServer;

/**
 * A Level-2 data category opens with its tabs (tractor: tractor, top level, main exit), the
 * buy button leads to the purchase page, and no category closes the screen; with the replacement
 * server answering the big orders (dxjlByDate) the tractor screen's rows show a stock and its price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketL2ListActivityTest {

    @Test
    public void categoryShowsItsTabsAndBuyOpensPurchase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        DebugConfig.setDebugAddress(app, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        DebugConfig.setDebugAddress(app, "127.0.0.1:" + server.marketPort() + "@ic_index", 1);
        TafSession.setSpecifiedWupAddress(app, server.httpAddress());
        Intent intent = new Intent(app, MarketL2ListActivity.class)
                .putExtra(MarketL2ListActivity.KEY_DATA_ID, MarketIdRes.market_l2_tractor);
        MarketL2ListActivity activity = Robolectric.buildActivity(MarketL2ListActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(MarketIdRes.market_content_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // the title opens the categories menu, its entries on a ground of their own over the list
        activity.findViewById(MarketIdRes.market_action_bar_title).performClick();
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        assertNotNull(((View) menu.findViewById(MarketIdRes.market_menu_function_01).getParent()).getBackground());
        menu.findViewById(MarketIdRes.market_menu_close).performClick();


        activity.findViewById(MarketIdRes.market_listl2_buy).performClick();
        assertNotNull(Shadows.shadowOf(activity).getNextStartedActivity());

        MarketL2ListActivity none = Robolectric.buildActivity(MarketL2ListActivity.class,
                new Intent(app, MarketL2ListActivity.class)).setup().get();
        assertTrue(none.isFinishing());

        // the tractor page (active in its own screen) lays out its first row with a stock of the
        // answer and its last price
        ServerData data = ServerData.load("/server/data.json");
        MarketL2TractorActivity tractor = Robolectric.buildActivity(MarketL2TractorActivity.class).setup().get();
        List<String> row = firstRow(tractor.getWindow().getDecorView());
        // the list screen's first tab (the pager activates it) shows the answer's rows too
        List<String> tabRow = firstRow(((UPCommonPagerAdapter) pager.getAdapter()).getItem(0).getView());
        TafServer.stop();
        boolean shown = false;
        for (ServerData.Stock s : data.stocks) {
            if (row.contains(s.name)) {
                shown = row.contains(String.format(Locale.US, "%.2f", s.bars[s.bars.length - 1][3]));
            }
        }
        assertTrue(row.toString(), shown);
        assertEquals(row.get(0), tabRow.isEmpty() ? null : tabRow.get(0));
    }

    /**
     * The later tabs ask when their page is selected: 慧眼识庄's 主力撤退 (type 16) and 主力异动's
     * 主力出逃 (request 17, type 3) show a stock of the answer by its name and code, and its buying.
     */
    @Test
    public void laterTabsShowTheirAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        DebugConfig.setDebugAddress(app, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        DebugConfig.setDebugAddress(app, "127.0.0.1:" + server.marketPort() + "@ic_index", 1);
        TafSession.setSpecifiedWupAddress(app, server.httpAddress());
        List<String> retreat = tabRow(app, MarketIdRes.market_l2_eye, 1);
        List<String> exit = tabRow(app, MarketIdRes.market_l2_tractor, 2);
        TafServer.stop();
        ServerData data = ServerData.load("/server/data.json");
        String retreatName = null;
        String exitCode = null;
        for (ServerData.Stock s : data.stocks) {
            if (retreat.contains(s.name)) {
                retreatName = s.name;
            }
            if (exit.contains(s.name)) {
                exitCode = s.code;
            }
        }
        assertNotNull(retreat.toString(), retreatName);
        assertNotNull(exit.toString(), exitCode);
        // name, code, tag, price, change, buy count, buy value, ...
        assertEquals(exit.toString(), exitCode, exit.get(1));
        assertTrue(exit.toString(), Long.parseLong(exit.get(6)) > 0);
    }

    /** Taps the category's tab as a user would and gives the first row its page shows. */
    private static List<String> tabRow(Application app, int dataId, int tab) throws Exception {
        MarketL2ListActivity activity = Robolectric.buildActivity(MarketL2ListActivity.class,
                new Intent(app, MarketL2ListActivity.class).putExtra(MarketL2ListActivity.KEY_DATA_ID, dataId)).setup().get();
        ViewPager pager = activity.findViewById(MarketIdRes.market_content_view_pager);
        ((TabLayout) activity.findViewById(MarketIdRes.market_tab_layout)).getTabAt(tab).view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the screen draws its next frame (Robolectric draws none by itself), in which the pager
        // settles on the page and selects it
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return firstRow(((UPCommonPagerAdapter) pager.getAdapter()).getItem(tab).getView());
    }
}
