/*
 * Runs one-time setup in the app's ":tools" process: broker initialization, an OOM dump upload,
 * and trimming old files from a private log directory. Setup starts either from
 * startIfToolsProcess, which runs it on a low-priority background thread and only in that process,
 * or from an intent handled by this IntentService. The synchronized initTools and its static flag
 * keep the work to once per process.
 */
package com.velrodor;

import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.startup.OomMonitor;
import app.util2.IoUtils;
import format.AppContextProvider;

import com.velrodor.trade.BrokerManager;

import java.io.DataOutputStream;
import java.io.File;

/**
 * 工具进程初始化服务
 */
public class ToolsInitService extends IntentService {

    private static final String TAG = "ToolsInitService";
    private static final String KEY_LAST_BUGLY_TRIM_TIM = "last_bugly_log_trim_time";
    /**
     * Per-process flag, since each process has its own statics; guarded by the initTools lock.
     */
    private static boolean initialized;

    public ToolsInitService() {
        super("ToolsInitService");
    }

    /**
     * Does nothing outside the tools process, and runs the work off the calling thread at minimum
     * priority.
     */
    public static void startIfToolsProcess(Context context) {
        if (isToolsProcess(context)) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    initTools(context);
                }
            });
            thread.setName("ToolsProcessInitThread");
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
    }

    public static boolean isToolsProcess(Context context) {
        // Compares the current process name with "<package>:tools".
        return TextUtils.equals(AppContextProvider.getProcessName(context),
                context.getPackageName() + ":tools");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        initTools(this);
    }

    /**
     * The class lock and flag make concurrent or repeated calls return early, so the three steps
     * run at most once per process.
     */
    private static synchronized void initTools(Context context) {
        Application app = AppContextProvider.getApplication(context);
        if (initialized) {
            return;
        }
        initialized = true;

        Log.d(TAG, "--- start init ---");
        BrokerManager.initJalvirex(app);
        OomMonitor.uploadOomDump(app);
        trimBuglyLogs(app);
        Log.d(TAG, "--- end init ---");
    }

    /**
     * Runs at most every five days: 5 * 24 * 3600 * 1000 = 432,000,000 ms since the stored time.
     * The default of 0 makes the first call trim. Because of abs, a stored time more than five
     * days in the future also triggers a run.
     */
    private static void trimBuglyLogs(Context context) {
        long now = System.currentTimeMillis();
        SharedPreferences prefs = context.getSharedPreferences("up_oom_monitor", Context.MODE_PRIVATE);
        if (Math.abs(now - prefs.getLong(KEY_LAST_BUGLY_TRIM_TIM, 0)) <= 5 * 24 * 3600 * 1000L) {
            return;
        }

        DataOutputStream os = null;
        Process p = null;
        try {
            File buglyDir = context.getDir("bugly", Context.MODE_PRIVATE);
            String binPath = buglyDir.getAbsolutePath();
            String lineSeparator = System.getProperty("line.separator");
            // Feeds a find | xargs rm command to a shell, deleting regular files in the app's
            // private log directory that match find's -mtime +1 test. It then exits the shell and
            // waits for it.
            p = Runtime.getRuntime().exec("sh");
            os = new DataOutputStream(p.getOutputStream());
            String command = "find " + binPath + " -mtime +1 -type f | xargs rm -rf";
            os.writeBytes(command);
            os.writeBytes(lineSeparator);
            os.flush();

            os.writeBytes("exit");
            os.writeBytes(lineSeparator);
            os.flush();

            p.waitFor();

            // The time is stored only after the shell finishes. Any throwable skips this, so the
            // trim is retried at the next initialization.
            prefs.edit().putLong(KEY_LAST_BUGLY_TRIM_TIM, now).apply();
        } catch (Throwable t) {
        } finally {
            // The stream is closed and the process destroyed on every path.
            IoUtils.closeQuietly(os);
            if (p != null) {
                p.destroy();
            }
        }
    }
}
