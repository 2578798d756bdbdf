package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.thinkive.framework.JalvirexInitializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.env.TafSession;

/**
 * The OOM monitor the start-up installs: installed twice it still wraps the earlier handler
 * once, and every crash, an OOM or not, still reaches that handler, also from another thread once
 * the trade framework's crash handler sits over it (a build that is not debuggable); on Wi-Fi a kept dump is uploaded
 * (fileupload) and then removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OomMonitorTest {
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void wrapsOnceAndPassesEveryCrashOn() {
        final List<Throwable> seen = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e));
        Application app = RuntimeEnvironment.getApplication();

        OomMonitor.installHandler(app);
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        OomMonitor.installHandler(app);
        assertSame(installed, Thread.getDefaultUncaughtExceptionHandler());

        Throwable crash = new IllegalStateException("crash");
        Throwable oom = new RuntimeException(new OutOfMemoryError("oom"));
        installed.uncaughtException(Thread.currentThread(), crash);
        installed.uncaughtException(Thread.currentThread(), oom);
        assertEquals(2, seen.size());
        assertSame(crash, seen.get(0));
        assertSame(oom, seen.get(1));
    }

    @Test
    public void aCrashOffTheMainThreadStillReachesTheMonitorOnceTheTradeFrameworkRuns() throws Exception {
        final List<Throwable> seen = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e));
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        OomMonitor.installHandler(app);
        // the trade tab's start (BrokerManager.initJalvirex) installs the framework's crash handler over it
        JalvirexInitializer.getInstance().initialze(app);

        Throwable crash = new IllegalStateException("crash");
        Thread worker = new Thread(() -> {
            throw (IllegalStateException) crash;
        });
        worker.start();
        worker.join();
        assertEquals(1, seen.size());
        assertSame(crash, seen.get(0));
    }

    @Test
    public void dumpIsUploadedOnWifiAndRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.TafServer taf = server.TafServer.start(0, 0, 0);
        try {
            TafSession.setSpecifiedWupAddress(app, taf.httpAddress());
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            File dump = new File(app.getExternalCacheDir(), "oom_dump.hprof");
            Files.write(dump.toPath(), "heap".getBytes());
            OomMonitor.uploadOomDump(app);
            // the upload (fileupload.uploadFile) answered, the dump is gone
            assertFalse(dump.exists());
        } finally {
            server.TafServer.stop();
        }
    }
}
