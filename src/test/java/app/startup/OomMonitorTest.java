package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * N08, the OOM monitor the start-up installs: installed twice it still wraps the earlier handler
 * once, and every crash, an OOM or not, still reaches that handler.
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
}
