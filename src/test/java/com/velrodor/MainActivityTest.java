/*
 * Builds MainActivity with Robolectric and checks its bottom tabs, its link handling and the pages
 * fed by a local TafServer. Three tests start that server, point the app's request address at it
 * before building the activity, and stop it in finally. Their answers come on other threads in
 * real time. So the waits loop on a real 50 ms sleep plus a main-looper idle, capped at 100 or 200
 * rounds, and a missing answer fails an assertion or throws instead of hanging.
 */
package com.velrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.fragment.AdvisorFragment;
import com.velrodor.fragment.HomeFragment;
import com.velrodor.market.hq.MarketHqMainFragment;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;

import app.env.TafSession;
import server.TafServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * MainActivity opens on the home tab with its inner tabs; the bottom tabs switch pages, and a
 * velrodor:// link selects the tab it names. The home 7X24 tab lists the server's flash news of the
 * column its tag row selects.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void idle() {
        // Two seconds of looper time, not real time: work on other threads may still be running
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    @Test
    public void tabsSwitchAndLinksSelectTheirTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity activity = controller.get();
        MainTabHost tabs = activity.findViewById(R.id.main_tab);
        // No trade switch from the server: home, market, watch-list and advisor.
        assertEquals(4, tabs.getChildCount());
        assertEquals("行情", ((TextView) tabs.getTabView(1).findViewById(R.id.main_tab_text)).getText().toString());
        // Tab indexes run from 0, so the host starts on the home tab.
        assertEquals(0, tabs.getCurrentTab());
        assertTrue(tabs.getFragment(0) instanceof HomeFragment);
        // isAdded shows the fragment is attached to the activity, not only created.
        assertTrue(tabs.getFragment(0).isAdded());

        tabs.getTabView(1).performClick();
        idle();
        assertEquals(1, tabs.getCurrentTab());
        assertTrue(tabs.getFragment(1) instanceof MarketHqMainFragment);
        assertTrue(tabs.getFragment(1).isAdded());

        // newIntent hands the link to the running activity, as a link arriving while the app is
        // open; the advisor link selects tab 3.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://advisor/main")));
        idle();
        assertEquals(3, tabs.getCurrentTab());
        assertTrue(tabs.getFragment(3) instanceof AdvisorFragment);

        // The type query picks tab 2 inside the market link, not tab 1.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/tab?type=optional")));
        idle();
        assertEquals(2, tabs.getCurrentTab());
        assertTrue(tabs.getFragment(2).isAdded());

        // This link is under the same market host yet lands on tab 0, so the path, not the host
        // alone, decides the tab.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/grail")));
        idle();
        assertEquals(0, tabs.getCurrentTab());
    }

    @Test
    public void chiNextTabPickedOnItsStripListsItsShares() throws Exception {
        TafServer server = TafServer.start(0, 0, 0);
        try {
            // Set before the activity is built, so its first requests already go to this server.
            TafSession.setSpecifiedWupAddress(RuntimeEnvironment.getApplication(), server.httpAddress());
            MainTabHost tabs = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main_tab);
            tabs.getTabView(1).performClick();
            idle();
            android.view.View market = tabs.getFragment(1).getView();
            // 沪深's 热门概念 title shows no ad text (a tap on it would open the ad) until the server sends one
            assertEquals(android.view.View.GONE, market.findViewById(com.velrodor.market.view.MarketExpandableTitleView.adTextId).getVisibility());
            ((com.google.android.material.tabs.TabLayout) market.findViewById(com.velrodor.market.R.id.hq_tab_layout)).getTabAt(1).select();
            androidx.viewpager.widget.ViewPager pager = market.findViewById(com.velrodor.market.R.id.hq_view_pager);
            // getItem(1) is the fragment of the tab just selected, and its view holds the list
            // being read.
            android.view.View page = ((com.velrodor.common.widget.UPCommonPagerAdapter) pager.getAdapter()).getItem(1).getView();
            assertEquals("蓝湾新材", com.velrodor.market.MarketRowTexts.firstRow(page).get(0));
        } finally {
            TafServer.stop();
        }
    }

    private static String flashRow(RecyclerView list, int row) throws InterruptedException {
        // Waits up to 100 rounds (about 5 s real) for the row to be bound; if it never is, the
        // last line throws NullPointerException and fails the test.
        for (int i = 0; i < 100 && list.findViewHolderForAdapterPosition(row) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.flash_content)).getText().toString();
    }

    @Test
    public void flashTabListsTheServersFlashNews() throws Exception {
        TafServer server = TafServer.start(0, 0, 0);
        try {
            TafSession.setSpecifiedWupAddress(RuntimeEnvironment.getApplication(), server.httpAddress());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://news/main?type=live"))).setup().get();
            RecyclerView list = ((UPPullToRefreshRecyclerView) activity.findViewById(R.id.news_flash_refresh_view)).getRefreshableView();
            // row 0 is the tag row (the server's news columns), then the column's news, newest first
            assertEquals("【医药板块资金净流入】青松药业、光启医疗获资金关注。", flashRow(list, 1));
            ViewGroup tags = activity.findViewById(R.id.flash_title_container);
            // Child 1 of the tag container is the second column in the row of column tags.
            assertEquals("公告", ((TextView) tags.getChildAt(1)).getText().toString());
            tags.getChildAt(1).performClick();
            // flashRow already waits for binding; this outer loop waits for the new column's
            // answer to replace the old rows.
            for (int i = 0; i < 100 && !flashRow(list, 1).contains("海川地产"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("【海川地产召开业绩说明会】管理层回答投资者提问。", flashRow(list, 1));
            // Three items: the tag row plus the column's two news entries.
            assertEquals(3, list.getAdapter().getItemCount());
        } finally {
            TafServer.stop();
        }
    }

    @Test
    public void firstStartPopupAddsThePoolsStocks() throws Exception {
        TafServer server = TafServer.start(0, 0, 0);
        try {
            TafSession.setSpecifiedWupAddress(RuntimeEnvironment.getApplication(), server.httpAddress());
            // a first start (an earlier test's version stays cached, and its popup in PopupManager until a GC)
            org.robolectric.util.ReflectionHelpers.setStaticField(com.velrodor.common.AppConfig.class, "appVersion", null);
            org.robolectric.util.ReflectionHelpers.setStaticField(com.velrodor.common.popup.PopupManager.class, "current", null);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            androidx.fragment.app.FragmentManager home = ((MainTabHost) activity.findViewById(R.id.main_tab)).getFragment(0).getChildFragmentManager();
            // The popup is a DialogFragment in the home fragment's child manager under this tag,
            // so the wait looks there, up to 200 rounds (about 10 s).
            for (int i = 0; i < 200 && home.findFragmentByTag("PopupOptionalFragment") == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            android.view.View popup = ((androidx.fragment.app.DialogFragment) home.findFragmentByTag("PopupOptionalFragment")).getDialog().getWindow().getDecorView();
            // the 358 pool (the default preference asks 10), the newest buy first: 601100, 600300, 600200
            assertEquals("云岭能源", ((TextView) popup.findViewById(R.id.popup_optional_stock_name)).getText().toString());
            // above it the kind of pick (the 358 pool's 五星股), not a watch-list state
            assertEquals("五星股", ((TextView) popup.findViewById(R.id.popup_optional_stock_label)).getText().toString());
            // The button adds the popup's stocks to the watch list; the newest and the oldest of
            // the three are then checked.
            popup.findViewById(R.id.popup_optional_button).performClick();
            idle();
            assertTrue(app.account.AccountApi.isEnabled(activity, 1, "601100"));
            assertTrue(app.account.AccountApi.isEnabled(activity, 1, "600200"));
        } finally {
            // The server is stopped even when an assertion fails, so it does not run on into later
            // tests.
            TafServer.stop();
            // the watch-list engine and its store are process singletons: the next classes start without these stocks
            org.robolectric.util.ReflectionHelpers.setStaticField(app.config3.OptionalDataHelper.class, "instance", null);
            org.robolectric.util.ReflectionHelpers.setStaticField(app.localdb.LocalDataStore.class, "instance", null);
        }
    }
}
