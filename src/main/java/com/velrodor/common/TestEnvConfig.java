/*
 * Holds process-wide environment switches in static fields. init loads them from a private
 * preferences file, and each setter writes its preference and then updates the matching field, so
 * readers see the new value at once. The setters rely on init having run: before that prefs is
 * null, the edit call throws, the exception is swallowed, and neither the preference nor the field
 * changes. useTestServer and useAccountTestServer are never stored; init copies them from
 * isDevEnv. Every failure is swallowed, so any field not yet loaded keeps its earlier value.
 */
package com.velrodor.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.env.TafSession;

/**
 * 环境配置
 */
public final class TestEnvConfig {
    /**
     * Null until init succeeds; every setter writes through it.
     */
    private static SharedPreferences prefs;
    /** 顾问的测试环境 */
    public static boolean advisorTestEnv = false;
    /** 是否是开发环境 */
    public static boolean isDevEnv = false;
    /** 是否是开发环境 */
    public static boolean useTestServer = false;
    /** 是否是开发环境 */
    public static boolean useAccountTestServer = false;
    /** 是否启用测试功能 */
    public static boolean enableSecretConfig = false;
    /** 顾问测试地址 */
    public static String advisorHost = "";
    /** 顾问测试api地址 */
    public static String advisorApiHost = "";
    /** 广告的测试环境 */
    public static boolean advertisementTestEnv = false;
    /** 调试模式 */
    public static boolean debugMode = false;

    /** 初始化 */
    public static void init(Context context) {
        try {
            prefs = context.getSharedPreferences("secret_config", Context.MODE_PRIVATE);
            enableSecretConfig = prefs.getBoolean("enable_secret_config", false);
            // Read from TafSession, not from the preferences, so no setter here can change it;
            // both server flags below copy it on each init.
            isDevEnv = TafSession.isFixedMode(context);
            advisorTestEnv = prefs.getBoolean("is_advisor_test_env", false);
            useTestServer = isDevEnv;
            useAccountTestServer = useTestServer;
            advisorHost = prefs.getString("advisor_set_host", "");
            advisorApiHost = prefs.getString("advisor_api_set_host", "");
            advertisementTestEnv = prefs.getBoolean("is_advertisement_test_env", false);
            debugMode = prefs.getBoolean("debug_mode", false);
        } catch (Exception e) {}
    }

    public static void setAdvertisementTestEnv(boolean enableTest) {
        try {
            // apply queues the write in the background. The field is set only if the edit call did
            // not throw, so the field and the preference change together.
            prefs.edit().putBoolean("is_advertisement_test_env", enableTest).apply();
            advertisementTestEnv = enableTest;
        } catch (Exception e) {}
    }

    public static void setSecretConfigEnabled(boolean enable) {
        try {
            prefs.edit().putBoolean("enable_secret_config", enable).apply();
            enableSecretConfig = enable;
        } catch (Exception e) {}
    }

    public static void setAdvisorTestEnv(boolean test) {
        try {
            prefs.edit().putBoolean("is_advisor_test_env", test).apply();
            advisorTestEnv = test;
        } catch (Exception e) {}
    }

    public static void setAdvisorApiHost(String hostAddr) {
        try {
            // A null or empty host removes the key, so the next init reads the default empty
            // string. The field itself still takes hostAddr as given, null included.
            if (!TextUtils.isEmpty(hostAddr)) {
                prefs.edit().putString("advisor_api_set_host", hostAddr).apply();
            } else {
                prefs.edit().remove("advisor_api_set_host").apply();
            }
            advisorApiHost = hostAddr;
        } catch (Exception e) {}
    }

    public static void setAdvisorHost(String hostAddr) {
        try {
            if (!TextUtils.isEmpty(hostAddr)) {
                prefs.edit().putString("advisor_set_host", hostAddr).apply();
            } else {
                prefs.edit().remove("advisor_set_host").apply();
            }
            advisorHost = hostAddr;
        } catch (Exception e) {}
    }

    public static void setDebugMode(boolean debug) {
        try {
            prefs.edit().putBoolean("debug_mode", debug).apply();
            debugMode = debug;
        } catch (Exception e) {}
    }
}
