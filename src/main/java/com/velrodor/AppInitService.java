/*
 * Runs one-time app-wide setup in a process, reached either from a low-priority background thread
 * started by startInitInMainProcess or from the IntentService worker via onHandleIntent. The
 * static synchronized initApp and its initialized flag make the first caller do the work and every
 * later caller return at once.
 */
package com.velrodor;

import app.startup.LoginStateTracker;

import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.account.AccountApi;
import app.account.UserApi;
import app.account2.Metrics;
import app.startup.LegacyDbMigrator;
import app.startup.MiniProgramLauncher;
import app.stock.sample.PreferenceStore;
import ad.cache.AdPrefs;
import ad.cache.PositionAdLoader;
import com.velrodor.common.AppConfig;
import com.velrodor.trade.BrokerManager;
import format.AppContextProvider;

public class AppInitService extends IntentService {

    /**
     * Static, so it guards once per process, not once per service instance.
     */
    private static boolean initialized = false;

    /**
     * Because the method is synchronized, a second caller waits while the first runs the steps,
     * then sees the flag and returns. The steps run in a fixed order, and UserApi.setMode gets the
     * id that AppConfig returns after fetchRemoteConfig has been called.
     */
    private static synchronized void initApp(Context context) {
        Application app = AppContextProvider.getApplication(context);
        if (initialized) return;
        initialized = true;
        Log.d("AppInitService", "--- start init ---");
        AppConfig.fetchRemoteConfig(app);
        LegacyDbMigrator.migrate(app);
        LoginStateTracker.init(app);
        UserApi.setMode(app, AppConfig.getAppId(app));
        new PositionAdLoader(app).requestFresh(AdPrefs.textCancel, null);
        Metrics config = new Metrics();
        config.count = 5001;
        config.maxCount = 5500;
        AccountApi.setConfig(app, config);
        AccountApi.resetState(app);
        BrokerManager.initJalvirex(app);
        MiniProgramLauncher.init(app);
        PreferenceStore.init(app);
        Log.d("AppInitService", "--- end init ---");
    }

    /**
     * Does nothing outside the main process.
     */
    public static void startInitInMainProcess(Context context) {
        if (!isMainProcess(context)) {
            return;
        }
        Thread initIntentService = new Thread(new Runnable() {
            @Override
            public void run() {
                initApp(context);
            }
        });
        initIntentService.setName("MainProcessInitThread");
        initIntentService.setPriority(Thread.MIN_PRIORITY);
        initIntentService.start();
    }

    /**
     * True when the process name equals the package name, which is the name Android gives the
     * default process.
     */
    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(AppContextProvider.getProcessName(context), context.getPackageName());
    }

    /**
     * The string names the IntentService worker thread.
     */
    public AppInitService() {
        super("AppInitService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        initApp(this);
    }
}
