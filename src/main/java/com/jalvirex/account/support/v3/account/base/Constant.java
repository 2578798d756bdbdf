/*
 * Shared string constants for the account module: an intent action, an activity class name, module
 * names, cache and intent-extra keys, skin names and a configuration key. TKOpenPluginManager
 * reads the activity, module and URL keys, and TKOpenPluginConfig reads the skin-cache key.
 */
package com.jalvirex.account.support.v3.account.base;

public interface Constant {
    public final static String VIDEO_RESULT = "com.jalvirex.action.VIDEORESULT";
    // 启动开户入口
    public final static String OPEN_MAIN_ACTIVITY = "com.jalvirex.android.ui.OpenMainActivity";
    public final static String OPEN_MODEL_NAME = "open";
    public final static String YGT_MODEL_NAME = "ygt";
    public static final String CACHE_KEY_SKIN_NAME = "open_skin_name";
    public static final String SKIN_NAME_DAY = "";
    public static final String SKIN_NAME_NIGHT = "night";
    public static final String INTENT_TRANS_PARAMS = "intent_trans_params";
    public static final String TARGET_URL = "url";
    public static final String PHOTO_PARAM = "PHOTO_TYPE";
    public static final String CONFIG_CANCEL_ON_SSLERROR = "FXC.CancelOnSslError";
}
