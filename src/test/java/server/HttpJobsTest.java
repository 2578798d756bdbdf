package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velrodor.common.upgrade.AppUpgradeLoadService;
import com.velrodor.sdk.open.pay.UPPayOrder;
import com.velrodor.sdk.open.pay.WeiXinPay;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.SoftReference;
import java.util.List;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import ad.cache.AdInfoListener;
import ad.cache.AdManager;
import ad.cache.AdPrefs;
import ad.cache.AdResult;
import ad.cache.PositionAdLoader;
import ad.cache.AdResponse;

/** The newer app's HTTP jobs against the replacement HTTP server, through the app's own classes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementHttpServer.start();
    }

    private static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 100 && ref.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The ads of a position (the news feed's, as the app's texts give it), with the server's image URL, only groups still running. */
    @Test
    public void adInfoOfAPosition() throws Exception {
        final AtomicReference<AdResponse> got = new AtomicReference<>();
        AdInfoListener listener = got::set;
        AdPrefs.loadTexts(RuntimeEnvironment.getApplication());
        AdManager.loadAds(RuntimeEnvironment.getApplication(), AdPrefs.textExtra, new SoftReference<>(listener));
        waitFor(got);
        assertTrue(got.get().isOk());
        assertEquals(1, got.get().groups.size());
        assertEquals("自选股提醒", got.get().firstMaterial().title);
        assertEquals("http://" + System.getProperty(ReplacementHttpServer.HOST_SETTING) + "/img/ad-banner1.png", got.get().firstMaterial().image);
        assertEquals(2, got.get().allMaterials().size());
    }

    /** The start's splash ad (a fresh load of its position) runs today, so its material is kept and its image saved. */
    @Test
    public void splashAdIsLoadedWithItsImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdPrefs.loadTexts(app);
        final AtomicReference<AdResult> got = new AtomicReference<>();
        new PositionAdLoader(app).requestFresh(AdPrefs.textCancel, got::set);
        waitFor(got);
        assertTrue(got.get().isSuccess());
        assertEquals("示例行情 全新上线", got.get().material.title);
        assertTrue(got.get().file.length() > 0);
    }

    /** The upgrade package named by the server data downloads to the cache folder. */
    @Test
    public void upgradePackageDownloads() throws Exception {
        Intent intent = new Intent(AppUpgradeLoadService.ACTION_DOWNLOAD)
                .putExtra("url", ReplacementHttpServer.url(ServerData.load("/server/data.json").config.upgrade.url));
        Robolectric.buildService(AppUpgradeLoadService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 100 && !AppUpgradeLoadService.isDownloadFinished(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AppUpgradeLoadService.isDownloadFinished());
        assertEquals("app.apk", AppUpgradeLoadService.getDownloadFile().getName());
        assertTrue(AppUpgradeLoadService.getDownloadFile().length() > 4096);
    }

    /** A WeChat order without prepay data is sent to the pay server, which refuses it: unpaid. */
    @Test
    public void weixinOrderIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        WeiXinPay.pay(app, new UPPayOrder.UPPayOrderBuilder().orderNo("T1001").amount(12.5)
                .orderName("Level-2").notifyUrl("https://pay.example/notify").build());
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals("UPPay.ACTION_PAY_FINISHED", result.getAction());
        assertEquals(-1, result.getIntExtra("UPPay.EXTRA_RESULT", 0));
        assertEquals("order T1001 of 1250 fen refused: no payment on this machine",
                result.getStringExtra("UPPay.EXTRA_ERROR_MESSAGE"));
    }
}
