package lthj.exchangestock.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.dialog.ConfirmDialog;
import server.ReplacementHttpServer;

/**
 * The module's start. With a merchant key the splash asks both init hosts; the replacement
 * trade server refuses a key it does not know, and after the second refusal the splash shows the
 * server's message in a dialog whose button ends the module. Without a key it says the key is
 * invalid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashActivityTest {

    private SplashActivity start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** runs the main looper for the given time, letting the request threads answer */
    private static void runFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void unknownMerchantKeyIsRefusedOnBothHosts() throws Exception {
        ReplacementHttpServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("key", "merchant-9");
        SplashActivity activity = start(intent);
        assertTrue(activity.findViewById(R.id.xct_lthj_initActv).isShown());

        TradeJobTest.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("商户密钥无效", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        Button exit = (Button) dialog.findViewById(R.id.dialog_button1);
        assertEquals("退出", exit.getText().toString());
        exit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noMerchantKeyIsRefused() throws Exception {
        SplashActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertEquals("无效商户密钥", ShadowToast.getTextOfLatestToast());
        runFor(2100);
        assertTrue(activity.isFinishing());
    }
}
