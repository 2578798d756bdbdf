package com.velrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.velrodor.fragment.AdvisorFragment;
import com.velrodor.fragment.HomeFragment;
import com.velrodor.market.hq.MarketHqMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * J02: MainActivity opens on the home tab with its inner tabs; the bottom tabs switch pages, and a
 * velrodor:// link selects the tab it names.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void idle() {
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
        assertEquals(0, tabs.getCurrentTab());
        assertTrue(tabs.getFragment(0) instanceof HomeFragment);
        assertTrue(tabs.getFragment(0).isAdded());

        tabs.getTabView(1).performClick();
        idle();
        assertEquals(1, tabs.getCurrentTab());
        assertTrue(tabs.getFragment(1) instanceof MarketHqMainFragment);
        assertTrue(tabs.getFragment(1).isAdded());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://advisor/main")));
        idle();
        assertEquals(3, tabs.getCurrentTab());
        assertTrue(tabs.getFragment(3) instanceof AdvisorFragment);

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/tab?type=optional")));
        idle();
        assertEquals(2, tabs.getCurrentTab());
        assertTrue(tabs.getFragment(2).isAdded());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/grail")));
        idle();
        assertEquals(0, tabs.getCurrentTab());
    }
}
