/*
 * Lays out the market tab at 360 × 640 dp against a local server and checks sizes only: the tab
 * strip has a height, the pager takes more than half of the fragment's height, and the
 * hot-industry row has three children with the first and third equally wide.
 */
package com.velrodor.market.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velrodor.market.R;
import com.velrodor.market.view.MarketHThreeChildView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.address2.DebugConfig;
import app.env.TafSession;
import server.TafServer;

/**
 * Market tab: the quote tabs and their pages are laid out with room on the screen, and a
 * hot-block row gives each of its three blocks a third of the width.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class MarketHqMainFragmentTest {

    @After
    public void stopServer() {
        TafServer.stop();
    }

    @Test
    public void quoteTabsAndTheirPagesHaveRoom() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        DebugConfig.setDebugAddress(context, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());

        // visible() attaches the window, so a layout pass gives the views real sizes; without it
        // every height would be zero.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        MarketHqMainFragment tab = new MarketHqMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Runs queued main-looper work, so layout has happened before any size is read.
        shadowOf(Looper.getMainLooper()).idle();

        View root = tab.getView();
        assertTrue(root.findViewById(R.id.hq_tab_layout).getHeight() > 0);
        // Integer division: a 640-pixel root needs a pager taller than 320.
        assertTrue(root.findViewById(R.id.hq_view_pager).getHeight() > root.getHeight() / 2);
        MarketHThreeChildView blocks = root.findViewById(R.id.hot_industry_content);
        assertEquals(3, blocks.getChildCount());
        assertTrue(blocks.getChildAt(0).getWidth() > 0);
        // Only the outer two children are compared; a first width above zero rules out three
        // zero-width children.
        assertEquals(blocks.getChildAt(0).getWidth(), blocks.getChildAt(2).getWidth());
    }
}
