package com.velrodor.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velrodor.R;

import java.util.ArrayList;

import com.sun.net.httpserver.HttpServer;
import com.velrodor.common.upgrade.AppUpgradeLoadService;

import android.os.Looper;
import android.widget.ProgressBar;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The upgrade dialog MainActivity opens for a new version shows its title and notes; a forced
 * upgrade has no cancel button, an optional one has; on mobile data the download asks first; without a download
 * link it closes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpgradeActivityTest {

    private static Intent upgrade(boolean forced, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppUpgradeActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "发现新版本 2.0");
        intent.putExtra("desc", "修复问题");
        intent.putExtra("verName", "2.0");
        intent.putExtra("isForced", forced);
        return intent;
    }

    @Test
    public void showsTheVersionAndHidesCancelWhenForced() {
        AppUpgradeActivity forced = Robolectric.buildActivity(AppUpgradeActivity.class, upgrade(true, "http://localhost/app.apk")).setup().get();
        assertEquals("发现新版本 2.0", ((TextView) forced.findViewById(R.id.upgrade_title)).getText().toString());
        assertEquals("修复问题", ((TextView) forced.findViewById(R.id.upgrade_desc)).getText().toString());
        assertEquals(View.GONE, forced.findViewById(R.id.upgrade_cancel).getVisibility());
        assertTrue("a dialog window over the page", forced.getWindow().isFloating());

        AppUpgradeActivity optional = Robolectric.buildActivity(AppUpgradeActivity.class, upgrade(false, "http://localhost/app.apk")).setup().get();
        assertEquals(View.VISIBLE, optional.findViewById(R.id.upgrade_cancel).getVisibility());
        // on mobile data (Robolectric's default network) the download asks first, it does not say "no network"
        optional.findViewById(R.id.upgrade_confirm).performClick();
        ArrayList<View> shown = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(shown, optional.getString(R.string.up_common_upgrade_no_wifi), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(shown.isEmpty());

        AppUpgradeActivity noLink = Robolectric.buildActivity(AppUpgradeActivity.class, upgrade(false, null)).create().get();
        assertTrue(noLink.isFinishing());
    }

    /** A download under way shows its share done: the bar fills and the number beside it reads it. */
    @Test
    public void downloadShowsItsProgress() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 1000000);
            OutputStream out = exchange.getResponseBody();
            out.write(new byte[300000]);
            out.flush();
            try {
                Thread.sleep(3000);
            } catch (InterruptedException ignored) {
            }
            out.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        AppUpgradeActivity activity = Robolectric.buildActivity(AppUpgradeActivity.class, upgrade(false, url)).setup().get();
        Robolectric.buildService(AppUpgradeLoadService.class, new Intent(AppUpgradeLoadService.ACTION_DOWNLOAD).putExtra("url", url)).create().startCommand(0, 1);
        TextView number = activity.findViewById(R.id.upgrade_progress_number);
        for (int i = 0; i < 200 && !"30%".contentEquals(number.getText()); i++) {
            Thread.sleep(20);
            // the screen asks the download's state again every 600 ms
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        }
        assertEquals("30%", number.getText().toString());
        assertTrue(number.getWidth() > 0);
        assertFalse(((ProgressBar) activity.findViewById(R.id.upgrade_progress_bar)).isIndeterminate());
        server.stop(0);
    }

    /** The download service keeps its download for the process: the next test starts with none. */
    @org.junit.After
    public void forgetTheDownload() {
        org.robolectric.util.ReflectionHelpers.setStaticField(AppUpgradeLoadService.class, "downloader", null);
    }
}
