package com.android.thinkive.framework.hotfix;

import android.app.Application;

import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.util.Log;

/**
 * Entry of the framework's hot fix, started by JalvirexInitializer in the main process. Patches
 * are only taken when the system config turns the hot fix on ("isOpenHotFix" = "true"); no patch
 * source is configured in this app, so the start ends after the check.
 */
public class HotFixHelper {

    public static void startHotFix(Application application) {
        if (!"true".equals(ConfigManager.getInstance().getSystemConfigValue("isOpenHotFix", "false"))) {
            return;
        }
        Log.d("hot fix is on, but no patch source is configured");
    }
}
