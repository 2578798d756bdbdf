package com.velrodor.advisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.velrodor.advisor.activity.AdvisorBaseActivity;
import com.velrodor.advisor.activity.AdvisorSpaceActivity;
import com.velrodor.sdk.im.IMManager;
import com.velrodor.sdk.user.internal.UPUserProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.account2.RightsInfo;
import app.localdb.LocalDataStore;
import server.ReplacementHttpServer;

/**
 * J13 advisor space and chat, opened from their links against the replacement HTTP server: the
 * chat link for an advisor's group asks whether the user may enter (1005; the user holds the
 * advisor service) and, with the IM server out of reach, gives up after the timeout with the "chat
 * enter failed" broadcast; the space link loads the advisor's info (1002) into its header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvisorJ13Test {
    @Before
    public void setUp() throws Exception {
        ReplacementHttpServer.start();
    }

    private static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void chatLinkWithUnreachableImSendsFailureAfterTimeout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RightsInfo user = new RightsInfo();
        user.userId = "10002";
        user.sessionKey = "10002";
        LocalDataStore.getInstance(app).saveUser(user);
        // the user provider keeps its account manager for the process: the next call loads the stored user
        java.lang.reflect.Field initialized = UPUserProvider.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        assertEquals(2, IMManager.getInstance(app).getCurrentConnectionStatus());

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://advisor/chat?type=1&targetId=g9001&title=T"));
        ActivityController<AdvisorAuthRouter> controller = Robolectric.buildActivity(AdvisorAuthRouter.class, intent).setup();
        idle(1000);
        shadowOf(Looper.getMainLooper()).idleFor(14, TimeUnit.SECONDS);
        assertFalse(controller.get().isFinishing());
        assertTrue(failureBroadcasts(app).isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(1, failureBroadcasts(app).size());
        assertEquals(app.getPackageName(), failureBroadcasts(app).get(0).getPackage());
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void spaceLinkShowsAdvisorInfo() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://advisor/detail?advId=9001"));
        ActivityController<AdvisorSpaceActivity> controller = Robolectric.buildActivity(AdvisorSpaceActivity.class, intent).setup();
        idle(1000);
        AdvisorSpaceActivity activity = controller.get();
        assertEquals("王明远", ((TextView) activity.findViewById(R.id.up_advisor_name)).getText().toString());
        assertEquals(app().getString(R.string.up_advisor_space_fans, "12800"),
                ((TextView) activity.findViewById(R.id.up_advisor_fans)).getText().toString());
        // the space's tabs, type 1 (观点) shown first
        androidx.viewpager.widget.ViewPager tabs = activity.findViewById(R.id.up_base_ui_nested_scroll_id_content);
        assertEquals(3, tabs.getAdapter().getCount());
        assertEquals("观点", tabs.getAdapter().getPageTitle(tabs.getCurrentItem()).toString());
        controller.destroy();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static List<Intent> failureBroadcasts(Application app) {
        List<Intent> result = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (AdvisorBaseActivity.ACTION_ADVISOR_CHAT_ENTER_FAILED.equals(i.getAction())) {
                result.add(i);
            }
        }
        return result;
    }
}
