package com.velrodor;

import android.app.Application;
import android.content.Intent;

import com.velrodor.common.TestEnvConfig;

import app.pay.PaySecretConfig;
import app.startup.OomMonitor;
import app.stats.ViewTracker;

/**
 * The start-up steps that wait for the user's consent to the privacy policy. Each step runs once
 * per process however often it is asked for.
 */
final class AppStartup {

    private AppStartup() {
    }

    /**
     * The OOM dump handler, the debug settings, the payment settings, the page tracker, the main process's init (config, login state, ads, brokers) and the
     * tools process's init; each of the two inits only runs in its own process.
     */
    static void initSdks(Application app) {
        OomMonitor.installHandler(app);
        TestEnvConfig.init(app);
        PaySecretConfig.loadConfig(app);
        ViewTracker.init(app);
        AppInitService.startInitInMainProcess(app);
        ToolsInitService.startIfToolsProcess(app);
        // Starting the service brings up the :tools process the manifest gives it, where it runs the init.
        app.startService(new Intent(app, ToolsInitService.class));
    }

    /**
     * A launch with consent given: consent may have come in an earlier run, so the steps of
     * initSdks start here as well.
     */
    static void initLaunchActivity(LaunchActivity activity) {
        initSdks(activity.getApplication());
    }
}
