/*
 * Builds SplashActivity with only create() and checks that two of its views exist. It then idles
 * the main looper and reads the intent the splash starts: OpenMainActivity with a TARGET_URL
 * ending in the page path. After that the splash is finishing.
 */
package com.jalvirex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.thinkive.framework.JalvirexInitializer;
import com.jalvirex.mobile.accountdyqh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Start of the opening app: the splash screen shows its layout and, as this build has no H5
 * package to unzip, goes on at once to the opening page's screen with the opening address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashActivityTest {

    @Test
    public void splashGoesOnToTheOpeningPage() {
        Application app = RuntimeEnvironment.getApplication();
        JalvirexInitializer.getInstance().initialze(app);
        // The screen is only created. The hand-off shows up only after the idle below, so it is
        // queued on the main looper rather than done inline.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).create();
        SplashActivity splash = controller.get();
        assertNotNull(splash.findViewById(R.id.fv_webview_container));
        assertNotNull(splash.findViewById(R.id.fxc_kh_launcher_version));
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals(OpenMainActivity.class.getName(), open.getComponent().getClassName());
        // Only the end of the path is checked, not the host.
        assertTrue(open.getStringExtra(OpenMainActivity.TARGET_URL).endsWith("/m/index.html"));
        // The splash finishes itself, so pressing back on the opening page does not return to it.
        assertTrue(splash.isFinishing());
        // destroy() is called without pause or stop because the screen was never started or
        // resumed.
        controller.destroy();
    }
}
