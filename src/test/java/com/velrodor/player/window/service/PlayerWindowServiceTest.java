/*
 * Checks the live-ball flow in Robolectric. With overlay drawing allowed,
 * RouteLauncher.showLiveBall must start PlayerWindowService with ACTION_SHOW_LIVE_BALL. Running
 * that intent through create and startCommand must add exactly one AdvisorWindowView to the window
 * manager while the service keeps running. The intent from stopLiveBall, delivered to the same
 * controller, must remove the view and make the service stop itself.
 */
package com.velrodor.player.window.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.velrodor.advisor.window.view.AdvisorWindowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import app.util.RouteLauncher;

/**
 * Floating live ball: RouteLauncher's show action puts the live teacher's ball over other apps
 * (when the app may draw there), the stop action takes it away and the service ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerWindowServiceTest {

    @Test
    public void liveBallShowsAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants draw-over-other-apps through the shadow settings, so the path where the window
        // may be added is the one exercised.
        ShadowSettings.setCanDrawOverlays(true);
        RouteLauncher.showLiveBall(app, "Teacher Li", "", "velrodor://live/room?id=3", 0);
        Intent show = shadowOf(app).getNextStartedService();
        assertEquals(PlayerWindowService.ACTION_SHOW_LIVE_BALL, show.getAction());

        // startCommand takes flags and a start id; the stop command below uses start id 2, a later
        // start than this one.
        ServiceController<PlayerWindowService> controller = Robolectric.buildService(PlayerWindowService.class, show).create().startCommand(0, 1);
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        assertEquals(1, windows(wm).size());
        assertTrue(windows(wm).get(0) instanceof AdvisorWindowView);
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());

        RouteLauncher.stopLiveBall(app);
        // withIntent swaps in the stop intent on the same controller, so one service instance
        // handles both commands.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(windows(wm).isEmpty());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    private static List<View> windows(WindowManager wm) {
        // The shadow window manager records the views added through it, which is how the test sees
        // the floating window.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }
}
