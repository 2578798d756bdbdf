package app.stock.sample;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small flags of the home and news screens, kept in the preferences file "up_news_tips": the
 * focus tab's red dot, the subject tab, the news-feed tips (login, empty watch-list, market
 * news) and the last news / dynamic ids per user.
 */
public final class PreferenceStore {
    private static final String FILE = "up_news_tips";
    private static SharedPreferences prefs;

    private PreferenceStore() {
    }

    /**
     * Opens the file once for the whole process.
     */
    public static void init(Application app) {
        get(app);
    }

    private static synchronized SharedPreferences get(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * The dot shows until the focus tab is first opened.
     */
    public static boolean hasFocusRedDot(Context context) {
        return get(context).getBoolean("focus_red_dot", true);
    }

    public static void clearFocusRedDot(Context context) {
        get(context).edit().putBoolean("focus_red_dot", false).apply();
    }

    public static boolean hasSubjectTabClicked(Context context) {
        return get(context).getBoolean("subject_tab_clicked", false);
    }

    public static void setSubjectTabClicked(Context context, boolean clicked) {
        get(context).edit().putBoolean("subject_tab_clicked", clicked).apply();
    }

    // The login tip (type 1).
    public static boolean isLoginTipClosed(Context context) {
        return get(context).getBoolean("login_tip_closed", false);
    }

    public static void markLoginTipsHandled(Context context) {
        get(context).edit().putBoolean("login_tip_closed", true).apply();
    }

    // The empty watch-list tip (type 2), which leads to the settings.
    public static boolean isOptionalTipClosed(Context context) {
        return get(context).getBoolean("optional_tip_closed", false);
    }

    public static void markSettingsTipsHandled(Context context) {
        get(context).edit().putBoolean("optional_tip_closed", true).apply();
    }

    // The watch-list news tip (type 3): handled at a time, shown again a day later.
    public static long getZxdtTipTime(Context context) {
        return get(context).getLong("zxdt_tip_time", 0L);
    }

    public static void markOptionalTipsHandled(Context context) {
        get(context).edit().putLong("zxdt_tip_time", System.currentTimeMillis()).apply();
    }

    public static int getDynamicId(Context context, String uid) {
        return get(context).getInt("dynamic_id_" + uid, 0);
    }

    public static void saveDynamicId(Context context, String uid, int dynamicId) {
        get(context).edit().putInt("dynamic_id_" + uid, dynamicId).apply();
    }

    public static String getLastNewsId(Context context, String uid) {
        return get(context).getString("last_news_id_" + uid, "");
    }

    public static void setLastNewsId(Context context, String uid, String newsId) {
        get(context).edit().putString("last_news_id_" + uid, newsId).apply();
    }
}
