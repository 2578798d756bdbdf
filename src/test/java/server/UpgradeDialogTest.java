/*
 * Runs one Robolectric test against an in-process TafServer that is started once for the whole
 * class and given upgrade data before any test runs. The test points the app's WUP address at that
 * server and builds MainActivity through its lifecycle. It then alternates real sleeps with
 * running main-looper tasks until an intent for AppUpgradeActivity appears, and checks that
 * intent's extras against the seeded data.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velrodor.MainActivity;
import com.velrodor.upgrade.AppUpgradeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.env.TafSession;

/**
 * MainActivity checks for a new version on start; when the replacement TAF server names
 * a version above the installed one (1), the upgrade dialog opens with the server's text and link.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {
    private static TafServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TafServer.start(0, 0, 0);
        ServerData.Upgrade up = server.data.config.upgrade;
        up.verCode = 2;
        up.verName = "1.1";
        up.title = "发现新版本 1.1";
        up.info = "行情更快";
    }

    @AfterClass
    public static void stopServer() {
        TafServer.stop();
    }

    @Test
    public void newerServerVersionOpensTheUpgradeDialog() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This must run before the activity is built, because setup() drives the activity through
        // onCreate and onStart, where the version check begins.
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent upgrade = null;
        // Polls for at most 100 rounds. Each round sleeps 50 ms of real time so the server's reply
        // can arrive on other threads, then runs main-looper tasks due within the next 300 ms. The
        // loop stops at the first match, so real sleeping totals about 5 s at most.
        for (int i = 0; i < 100 && upgrade == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            // Each call takes the oldest started intent off the queue, so intents for other
            // activities are consumed and skipped.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && AppUpgradeActivity.class.getName().equals(next.getComponent().getClassName())) {
                upgrade = next;
            }
        }
        assertTrue(upgrade != null);
        assertEquals("发现新版本 1.1", upgrade.getStringExtra("title"));
        assertEquals("行情更快", upgrade.getStringExtra("desc"));
        assertEquals("1.1", upgrade.getStringExtra("verName"));
        assertTrue(upgrade.getStringExtra("url").endsWith("/download/app.apk"));
    }
}
