package com.velrodor;

import static com.velrodor.market.MarketRowTexts.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.AppConfig;
import com.velrodor.common.TestEnvConfig;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.settings.SettingsAboutActivity;
import com.velrodor.settings.SettingsActivity;
import com.velrodor.taf.TAFProvider;
import com.velrodor.trade.BrokerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ad.cache.AdPrefs;
import ad.cache.AdUtil;
import app.pay.PaySecretConfig;
import app.stats.ViewTracker;
import app.util.CacheUtil;
import server.ReplacementHttpServer;

/**
 * First launch through the real LaunchActivity: the privacy consent, the style survey and the
 * login page lead to MainActivity with the chosen style kept; a later start with consent given
 * goes to MainActivity by itself and starts the tools process's init, or first shows the splash ad
 * an earlier start fetched; a day/night switch is stored and reopens MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Before
    public void newProcess() throws Exception {
        // A launch in this process marks itself, and so does MainActivity; a new process starts
        // with neither.
        Field launched = LaunchActivity.class.getDeclaredField("sAlreadyLaunched");
        launched.setAccessible(true);
        launched.setBoolean(null, false);
        Field mainLaunched = MainActivity.class.getDeclaredField("sLaunched");
        mainLaunched.setAccessible(true);
        mainLaunched.setBoolean(null, false);
        // the page tracker and the statistics provider are per process too
        for (Field f : new Field[]{ViewTracker.class.getDeclaredField("instance"), TAFProvider.class.getDeclaredField("initialized")}) {
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? false : null);
        }
        PaySecretConfig.alipayNotifyUrl = "";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
    }

    @Test
    public void firstLaunchGoesThroughConsentAndSurveyToMain() {
        AppConfig.setAgreePrivacyPolicy(RuntimeEnvironment.getApplication(), false);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertFalse(AppConfig.isAgreePrivacyPolicy(activity));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        View agree = withText(consent.getWindow().getDecorView(), "同意");
        int[] at = new int[2];
        agree.getLocationInWindow(at);
        assertTrue(at[1] + agree.getHeight() <= consent.getWindow().getDecorView().getHeight());
        agree.performClick();
        idle();
        assertTrue(AppConfig.isAgreePrivacyPolicy(activity));
        ViewGroup styles = activity.findViewById(R.id.style_list_view);
        assertEquals(4, styles.getChildCount());

        styles.getChildAt(0).performClick();
        idle();
        activity.findViewById(R.id.style_gc_jump).performClick();
        idle();
        assertEquals("SHORT", AppConfig.getInvestPreference(activity));

        activity.findViewById(R.id.launch_introduce_page_no_login).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchOpensMainWithoutAsking() throws Exception {
        AppConfig.setAgreePrivacyPolicy(RuntimeEnvironment.getApplication(), true);
        AppConfig.setSplashVersion(RuntimeEnvironment.getApplication(), 9);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(null, ShadowDialog.getLatestDialog());
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the start loads the payment settings: orders name where payment is notified
        assertEquals("http://netpay.example/alipay_service/alipaynotify", PaySecretConfig.alipayNotifyUrl);

        // the start's page tracker records the launch page's session
        File db = RuntimeEnvironment.getApplication().getDatabasePath("velrodor_taf_statistics.db");
        long events = 0;
        for (int i = 0; i < 100 && events == 0; i++) {
            Thread.sleep(50);
            try (SQLiteDatabase read = db.exists() ? SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY) : null) {
                events = read == null ? 0 : DatabaseUtils.queryNumEntries(read, "statistics_event", "key=?", new String[]{activity.toString()});
            } catch (SQLiteException e) {
                // the service is still creating its tables
            }
        }
        assertTrue(events > 0);
        // and the start's debug settings: 关于's five taps add the debug row to 设置
        SettingsAboutActivity about = Robolectric.buildActivity(SettingsAboutActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.settings_about_title).performClick();
        }
        RecyclerView rows = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.settings_list_view);
        assertEquals(13, rows.getAdapter().getItemCount());
        TestEnvConfig.setSecretConfigEnabled(false);

        // The start brings up the tools process's init service, which trims the crash logs
        Intent tools;
        do {
            tools = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!ToolsInitService.class.getName().equals(tools.getComponent().getClassName()));
        Robolectric.buildIntentService(ToolsInitService.class, tools).create().get().onHandleIntent(tools);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("up_oom_monitor", 0)
                .getLong("last_bugly_log_trim_time", 0) > 0);
    }

    /** The start fetches the splash position's ad from the ad server; the next launch shows it first. */
    @Test
    public void nextLaunchShowsTheSplashAdTheStartFetched() throws Exception {
        ReplacementHttpServer.start();
        try {
            Field initialized = AppInitService.class.getDeclaredField("initialized");
            initialized.setAccessible(true);
            initialized.setBoolean(null, false);
            AppConfig.setAgreePrivacyPolicy(RuntimeEnvironment.getApplication(), true);
            AppConfig.setSplashVersion(RuntimeEnvironment.getApplication(), 9);
            ActivityController<LaunchActivity> first = Robolectric.buildActivity(LaunchActivity.class).setup();
            File picture = null;
            for (int i = 0; i < 200 && picture == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                UPADMaterial splash = AdUtil.parseMaterial(AdPrefs.getPositionData(first.get(), AdPrefs.textCancel));
                picture = splash == null ? null : AdUtil.getCachedFile(first.get(), CacheUtil.getCacheDir(first.get(), "image"), splash.image);
            }
            first.destroy();

            // the next launch (the start's init, with its prefetch, has run in this process)
            newProcess();
            LaunchActivity next = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
            TextView skip = next.findViewById(R.id.tv_count_down);
            assertEquals(next.getString(R.string.launcher_skip_text, 3), skip.getText().toString());
            assertEquals(null, shadowOf(next).getNextStartedActivity());
        } finally {
            // its ads (the home page's popup among them) would answer the next classes' starts
            ReplacementHttpServer.stop();
        }
    }

    /** On a first launch an error off the main thread passes each crash handler of the start once, then the system's. */
    @Test
    public void firstLaunchPassesACrashThroughEachHandlerOnce() throws Exception {
        AppConfig.setAgreePrivacyPolicy(RuntimeEnvironment.getApplication(), false);
        List<Throwable> system = startOver();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        crashReachesEachHandlerOnce(system);
    }

    /** And so on a later launch, consent given before. */
    @Test
    public void laterLaunchPassesACrashThroughEachHandlerOnce() throws Exception {
        AppConfig.setAgreePrivacyPolicy(RuntimeEnvironment.getApplication(), true);
        AppConfig.setSplashVersion(RuntimeEnvironment.getApplication(), 9);
        List<Throwable> system = startOver();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        crashReachesEachHandlerOnce(system);
    }

    /** A new process of a build that is not debuggable, with the system's handler (recording) as the default. */
    private static List<Throwable> startOver() throws Exception {
        for (String name : new String[]{"jalvirexReady", "jalvirexLoading"}) {
            Field f = BrokerManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setBoolean(null, false);
        }
        Field initialized = AppInitService.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<Throwable> system = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> system.add(e));
        return system;
    }

    /** Once the start's init is done: the framework's crash log (one file), the OOM monitor (the old dump gone), then the system. */
    private static void crashReachesEachHandlerOnce(List<Throwable> system) throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("MainProcessInitThread".equals(thread.getName())) {
                thread.join();
            }
        }
        for (int i = 0; i < 100 && !BrokerManager.isJalvirexReady(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File dump = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "oom_dump.hprof");
        Files.write(dump.toPath(), "heap".getBytes());
        File logs = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "crash");
        int before = logs.exists() ? logs.list().length : 0;
        Throwable crash = new IllegalStateException(new OutOfMemoryError("oom"));
        Thread worker = new Thread(() -> {
            throw (IllegalStateException) crash;
        });
        worker.start();
        worker.join();
        assertEquals(1, system.size());
        assertEquals(crash, system.get(0));
        assertEquals(before + 1, logs.list().length);
        assertFalse(dump.exists());
    }

    @Test
    public void dayNightSwitchIsStoredAndReopensMain() {
        Intent intent = new Intent(LaunchActivity.ACTION_UPDATE_DAY_NIGHT_MODE);
        intent.putExtra(LaunchActivity.EXTRA_IS_NIGHT_MODE, true);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, intent).create().get();
        assertTrue(AppConfig.isNightMode(activity));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
