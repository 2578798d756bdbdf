/*
 * Application subclass that, when the process starts, records itself in a static field and then
 * initialises the framework, the logger's debug mode and MobSDK, in that order, before any
 * activity runs.
 */
package com.jalvirex.android.application;

import android.app.Application;

import com.android.thinkive.framework.JalvirexInitializer;
import com.mob.MobSDK;
import com.jalvirex.fxc.open.base.util.OpenLogger;
import com.jalvirex.mobile.accountdyqh.BuildConfig;

public class OpenAcApplication extends Application {

    private static OpenAcApplication instance;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        JalvirexInitializer.getInstance().initialze(this);
        // Debug logging follows the build type.
        OpenLogger.setDebug(BuildConfig.DEBUG);
        MobSDK.init(this);
    }

    public static OpenAcApplication getInstance() {
        if (instance == null) {
            instance = new OpenAcApplication();
        }
        return instance;
    }
}
