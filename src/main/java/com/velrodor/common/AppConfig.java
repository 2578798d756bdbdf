/*
 * Keeps app-wide settings in the "app_config" SharedPreferences file and derives per-package
 * values from Context.getPackageName. Eight settings are cached in static nullable fields: the
 * getter reads the pref only while its field is null, and the setter writes the field and the pref
 * together, so later reads in the process come from the field. fetchRemoteConfig asks ConfigLoader
 * for four remote codes, and each callback parses a JSON "switch" and passes it to the matching
 * setter. The remaining values, such as install time, upgrade data, tg counters and ad request
 * times, go straight to prefs with no cache.
 */
package com.velrodor.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.config2.ConfigLoader;
import app.config2.OtherInfo;
import app.config2.ResultCallback;
import app.util2.Logger2;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 配置类
 *
 */
public final class AppConfig {

    public static boolean enabled = false;

    /**
     * Null means not yet loaded. Once loaded, an empty string means no version was ever stored,
     * which isFirstLaunch relies on.
     */
    private static String appVersion;

    /**
     * Each Boolean or Long cache is null until its getter first reads the pref or its setter runs.
     * After that, the field wins over the pref for the rest of the process.
     */
    private static Boolean agreePrivacyPolicy;
    private static Boolean nightMode;
    private static Long liveWindowCloseTime;
    private static Boolean tradeAvailable;
    private static Boolean l2Awesome;
    private static Boolean sensitiveRightsOpen;
    private static Boolean gcButtonToLogin;

    /**
     * 是否支持交易
     */
    public static boolean isTradeAvailable(Context context) {
        // Cached after the first read; setTradeAvailable updates this field together with the
        // pref.
        if (tradeAvailable == null) {
            // Defaults to false, so trading stays off until the Init_Trade switch or another
            // caller sets it.
            tradeAvailable = getPrefs(context).getBoolean("trade_available", false);
        }
        return tradeAvailable;
    }

    public static boolean isMainApp(Context context) {
        // A null context gives false here and in the other package checks. The flavor, id and type
        // methods then return their last branch.
        return context != null && "com.velrodor".equals(context.getPackageName());
    }

    public static boolean isAdvisorApp(Context context) {
        return context != null && "com.velrodor.advisor".equals(context.getPackageName());
    }

    public static boolean isAdvisorOrTeachApp(Context context) {
        return isAdvisorApp(context) || isTeachApp(context);
    }

    public static boolean isTeachApp(Context context) {
        return context != null && "com.velrodor.teach".equals(context.getPackageName());
    }

    /** ConfigLoader holds a callback weakly: the last one of each code is kept here, so an answer is not lost. */
    private static final java.util.Map<String, ResultCallback<OtherInfo>> pendingCallbacks = new java.util.HashMap<>();

    /**
     * Replaces any earlier callback stored under the same code, so the map holds at most one
     * callback per code. It returns the callback so the call can sit inline in ConfigLoader.load.
     */
    private static ResultCallback<OtherInfo> keep(String code, ResultCallback<OtherInfo> callback) {
        pendingCallbacks.put(code, callback);
        return callback;
    }

    /**
     * Starts four independent loads and assumes no order between their answers. A null answer or
     * empty content leaves the cached flag as it was, and a JSON parse error is only logged.
     */
    public static void fetchRemoteConfig(final Context context) {
        ConfigLoader.load(context, "Init_Trade", null, keep("Init_Trade", new ResultCallback<OtherInfo>() {
            @Override
            public void onResult(int flag, int errorCode, OtherInfo otherInfo) {
                if (otherInfo != null && !TextUtils.isEmpty(otherInfo.content)) {
                    Logger2.d(context, "UPAppConfig", "Init_Trade config: " + otherInfo.content);
                    try {
                        // 根据开关更新交易可用状态
                        JSONObject object = new JSONObject(otherInfo.content);
                        // A missing or JSON-null switch leaves the flag untouched. Any other value
                        // except "0" turns trading on: "1" gives true, "0" gives false.
                        if (!object.isNull("switch")) {
                            setTradeAvailable(context, !"0".equals(object.optString("switch")));
                        }
                    } catch (Exception e) {
                        Logger2.error(context, "UPAppConfig", "Init_Trade", e);
                    }
                }
            }
        }));
        ConfigLoader.load(context, "GPTInit_L2", null, keep("GPTInit_L2", new ResultCallback<OtherInfo>() {
            @Override
            public void onResult(int flag, int errorCode, OtherInfo otherInfo) {
                if (otherInfo != null && !TextUtils.isEmpty(otherInfo.content)) {
                    Logger2.d(context, "UPAppConfig", "Init_L2 config: " + otherInfo.content);
                    try {
                        JSONObject object = new JSONObject(otherInfo.content);
                        // Unlike the other three codes, there is no isNull check and the test is
                        // inverted. A missing switch becomes "" and therefore false, and only
                        // exactly "1" gives true, so "2" gives false here but true for Init_Trade.
                        setL2Awesome(context, "1".equals(object.optString("switch")));
                    } catch (Exception e) {
                        Logger2.error(context, "UPAppConfig", "Init_L2", e);
                    }
                }
            }
        }));
        ConfigLoader.load(context, "GPT_Sensitive_Rights", null, keep("GPT_Sensitive_Rights", new ResultCallback<OtherInfo>() {
            @Override
            public void onResult(int flag, int errorCode, OtherInfo otherInfo) {
                if (otherInfo != null && !TextUtils.isEmpty(otherInfo.content)) {
                    Logger2.d(context, "UPAppConfig", "GPT_Sensitive_Rights config: " + otherInfo.content);
                    try {
                        JSONObject object = new JSONObject(otherInfo.content);
                        if (!object.isNull("switch")) {
                            // Setting this to true turns lite mode off, because isLiteMode returns
                            // the inverse.
                            setSensitiveRightsOpen(context, !"0".equals(object.optString("switch")));
                        }
                    } catch (Exception e) {
                        Logger2.error(context, "UPAppConfig", "GPT_Sensitive_Rights", e);
                    }
                }
            }
        }));
        ConfigLoader.load(context, "GPT_GC_Button_Login", null, keep("GPT_GC_Button_Login", new ResultCallback<OtherInfo>() {
            @Override
            public void onResult(int flag, int errorCode, OtherInfo otherInfo) {
                if (otherInfo != null && !TextUtils.isEmpty(otherInfo.content)) {
                    Logger2.d(context, "UPAppConfig", "GPT_GC_Button_Login config: " + otherInfo.content);
                    try {
                        JSONObject object = new JSONObject(otherInfo.content);
                        if (!object.isNull("switch")) {
                            setGcButtonToLogin(context, !"0".equals(object.optString("switch")));
                        }
                    } catch (Exception e) {
                        Logger2.error(context, "UPAppConfig", "GPT_GC_Button_Login", e);
                    }
                }
            }
        }));
    }

    public static void setAgreePrivacyPolicy(Context context, boolean b) {
        agreePrivacyPolicy = b;
        // apply writes the pref asynchronously. The static field is set first, so reads in this
        // process see the new value at once.
        getPrefs(context).edit().putBoolean("agree_privacy_policy", b).apply();
    }

    public static void setAppVersion(Context context, String newVersion) {
        // TextUtils.equals treats two nulls as equal. The pref is rewritten only when the version
        // really changes.
        if (!TextUtils.equals(appVersion, newVersion)) {
            appVersion = newVersion;
            getPrefs(context).edit().putString("app_version", newVersion).apply();
        }
    }

    public static void setGcButtonToLogin(Context context, boolean b) {
        gcButtonToLogin = b;
        getPrefs(context).edit().putBoolean("gc_button_to_login", b).apply();
    }

    public static void setInstallTime(Context context, long installTime) {
        getPrefs(context).edit().putLong("install_time", installTime).apply();
    }

    public static void setInvestPreference(Context context, String preference) {
        getPrefs(context).edit().putString("invest_preference", preference).apply();
    }

    public static void markInvestPreferenceUploaded(Context context, String preference) {
        // Each preference value gets its own key, so marking "a" as uploaded leaves "b" unmarked.
        getPrefs(context).edit().putBoolean("invest_preference_upload_" + preference, true).apply();
    }

    public static void setL2Awesome(Context context, boolean b) {
        l2Awesome = b;
        getPrefs(context).edit().putBoolean("l2_awesome", b).apply();
    }

    public static void setNightMode(Context context, boolean b) {
        nightMode = b;
        getPrefs(context).edit().putBoolean("is_night_mode", b).apply();
    }

    public static void setNotificationCheckTimes(Context context, int times) {
        getPrefs(context).edit().putInt("notification_check_times", times).apply();
    }

    public static void setSensitiveRightsOpen(Context context, boolean b) {
        sensitiveRightsOpen = b;
        getPrefs(context).edit().putBoolean("sensitive_rights_open", b).apply();
    }

    public static void setSplashVersion(Context context, int version) {
        getPrefs(context).edit().putInt("splash_version", version).apply();
    }

    public static void setTgFailureTimes(Context context, int times) {
        getPrefs(context).edit().putInt("tg_failure_times", times).apply();
    }

    public static void setTgShowTime(Context context, long time) {
        getPrefs(context).edit().putLong("tg_show_time", time).apply();
    }

    public static void setTradeAvailable(Context context, boolean b) {
        tradeAvailable = b;
        getPrefs(context).edit().putBoolean("trade_available", b).apply();
    }

    public static void setUpgradeDelayTime(Context context, long time) {
        getPrefs(context).edit().putLong("upgrade_delay_time", time).apply();
    }

    public static void setUpgradeShowTime(Context context, long time) {
        getPrefs(context).edit().putLong("upgrade_show_time", time).apply();
    }

    public static void setUpgradeVersionCode(Context context, long versionCode) {
        getPrefs(context).edit().putLong("upgrade_version_code", versionCode).apply();
    }

    /**
     * 判断该key记录的时间距今是否已超过三天
     *
     * @param key 记录时间所用的key
     * @return 超过三天则返回true
     */
    public static boolean isAdRequestExpired(Context context, String key) {
        // The key is read exactly as given, with no "time_ad_request_" prefix, which matches what
        // saveCurrentTimeForKey writes. A key that was never saved reads 0, so it counts as
        // expired at once.
        long lastRequestTime = getPrefs(context).getLong(key, 0L);
        long current = System.currentTimeMillis();
        // 3*24*60*60*1000 = 259,200,000 ms, which fits in an int. If the clock moves back, the
        // difference turns negative and the result is false.
        return ((current - lastRequestTime) > (3 * 24 * 60 * 60 * 1000));//设定,三天的过期时间
    }

    public static void markAdRequestTime(Context context, String key) {
        // Stored under "time_ad_request_" + key, the same prefix that getAdRequestTime reads.
        getPrefs(context).edit().putLong("time_ad_request_" + key, System.currentTimeMillis()).apply();
    }

    public static void markLiveWindowClosed(Context context) {
        long now = System.currentTimeMillis();
        // The cache and the pref get the same timestamp, so getLiveWindowCloseTime never needs to
        // reread the pref.
        liveWindowCloseTime = now;
        getPrefs(context).edit().putLong("live_window_close_time", now).apply();
    }

    public static long getAdRequestTime(Context context, String key) {
        return getPrefs(context).getLong("time_ad_request_" + key, 0);
    }

    public static void saveCurrentTimeForKey(Context context, String key) {
        // Stores the time under the bare key, the form isAdRequestExpired reads.
        getPrefs(context).edit().putLong(key, System.currentTimeMillis()).apply();
    }

    /**
     * Advisor is checked before teach. The main package and any unknown package both give "stock".
     */
    public static String getAppFlavor(Context context) {
        if (isAdvisorApp(context)) {
            return "advisor";
        } else if (isTeachApp(context)) {
            return "teach";
        } else {
            return "stock";
        }
    }

    private static String getCachedAppVersion(Context context) {
        if (appVersion == null) {
            // The empty default makes isFirstLaunch true while no version is stored. That cached
            // "" stays until setAppVersion stores a different value.
            appVersion = getPrefs(context).getString("app_version", "");
        }
        return appVersion;
    }

    /**
     * Uses the same branch order as getAppFlavor, so the main package and unknown packages share
     * the last value.
     */
    public static int getAppId(Context context) {
        if (isAdvisorApp(context)) {
            return 6;
        } else if (isTeachApp(context)) {
            return 5;
        } else {
            return 2;
        }
    }

    /**
     * This is the only package-based method that tells the main package apart from unknown
     * packages.
     */
    public static String getDisclaimerUrl(Context context) {
        if (isAdvisorApp(context)) {
            return "https://cdn.stockapp.example/acm/mzsms/index.html";
        } else if (isTeachApp(context)) {
            return "https://cdn.stockapp.example/acm/mzsms/index.html";
        } else if (isMainApp(context)) {
            return "https://cdn.stockapp.example/acm/202007/gptmzsm/index.html";
        } else {
            return "https://cdn.stockapp.example/acm/tysmh5/index.html";
        }
    }

    public static long getInstallTime(Context context) {
        return getPrefs(context).getLong("install_time", 0L);
    }

    public static String getInvestPreference(Context context) {
        return getPrefs(context).getString("invest_preference", null);
    }

    public static long getLiveWindowCloseTime(Context context) {
        if (liveWindowCloseTime == null) {
            liveWindowCloseTime = getPrefs(context).getLong("live_window_close_time", 0L);
        }
        return liveWindowCloseTime;
    }

    public static int getNotificationCheckTimes(Context context) {
        return getPrefs(context).getInt("notification_check_times", 0);
    }

    /**
     * Uses the same branch order as getAppId, with its own set of values.
     */
    public static int getAppType(Context context) {
        if (isAdvisorApp(context)) {
            return 4;
        } else if (isTeachApp(context)) {
            return 5;
        } else {
            return 1;
        }
    }

    private static SharedPreferences getPrefs(Context context) {
        // Unlike the package checks, this needs a non-null context; a null context throws
        // NullPointerException here.
        return context.getSharedPreferences("app_config", Context.MODE_MULTI_PROCESS);
    }

    public static int getSplashVersion(Context context) {
        // -1 means no splash version has been recorded.
        return getPrefs(context).getInt("splash_version", -1);
    }

    public static int getTgFailureTimes(Context context) {
        return getPrefs(context).getInt("tg_failure_times", 0);
    }

    public static long getTgShowTime(Context context) {
        return getPrefs(context).getLong("tg_show_time", 0L);
    }

    public static long getUpgradeDelayTime(Context context) {
        return getPrefs(context).getLong("upgrade_delay_time", 0L);
    }

    public static long getUpgradeShowTime(Context context) {
        return getPrefs(context).getLong("upgrade_show_time", 0L);
    }

    public static long getUpgradeVersionCode(Context context) {
        return getPrefs(context).getLong("upgrade_version_code", 0L);
    }

    /**
     * Exact string match; null returns false. The same holds for the other code checks.
     */
    public static boolean isCode9503(String code) {
        return "9503".equals(code);
    }

    public static boolean isAgreePrivacyPolicy(Context context) {
        if (agreePrivacyPolicy == null) {
            agreePrivacyPolicy = getPrefs(context).getBoolean("agree_privacy_policy", false);
        }
        return agreePrivacyPolicy;
    }

    public static boolean isFirstLaunch(Context context) {
        // Stays true until setAppVersion stores a non-empty version.
        return TextUtils.isEmpty(getCachedAppVersion(context));
    }

    public static boolean isGcButtonToLogin(Context context) {
        if (gcButtonToLogin == null) {
            // Defaults to true, unlike the other cached flags, which default to false.
            gcButtonToLogin = getPrefs(context).getBoolean("gc_button_to_login", true);
        }
        return gcButtonToLogin;
    }

    public static boolean isCode9509(String code) {
        return "9509".equals(code);
    }

    public static boolean isInvestPreferenceUploaded(Context context, String preference) {
        return getPrefs(context).getBoolean("invest_preference_upload_" + preference, false);
    }

    public static boolean isL2Awesome(Context context) {
        if (l2Awesome == null) {
            l2Awesome = getPrefs(context).getBoolean("l2_awesome", false);
        }
        return l2Awesome;
    }

    /**
     * Lite mode leaves out the sensitive pages. It stays on until the GPT_Sensitive_Rights
     * switch opens them.
     */
    public static boolean isLiteMode(Context context) {
        if (sensitiveRightsOpen == null) {
            sensitiveRightsOpen = getPrefs(context).getBoolean("sensitive_rights_open", false);
        }
        // The stored pref defaults to false, so lite mode is on until the switch opens the
        // sensitive rights.
        return !sensitiveRightsOpen;
    }

    public static boolean isCode9512(String code) {
        return "9512".equals(code);
    }

    public static boolean isNightMode(Context context) {
        if (nightMode == null) {
            // An explicit stored choice always wins over the clock.
            if (getPrefs(context).contains("is_night_mode")) {
                nightMode = getPrefs(context).getBoolean("is_night_mode", false);
            } else {
                // Without a stored choice, the mode comes from the local hour: hour 6 gives night,
                // 7 gives day and 19 gives night. The result is cached but not saved, so a new
                // process works it out from the clock again.
                Calendar cal = Calendar.getInstance();
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                nightMode = hour < 7 || hour >= 19;
            }
        }
        return nightMode;
    }
}
