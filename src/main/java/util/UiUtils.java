package util;

import android.content.Context;
import android.content.SharedPreferences;

import format.DisplayUtils;

/**
 * Sizes and the small settings store of the input panels.
 */
public final class UiUtils {

    private static final String PREFS_NAME = "up_ui_settings";

    private UiUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        return DisplayUtils.getStatusBarHeight(context);
    }

    public static Preferences getPreferences(Context context) {
        return new Preferences(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    /** Reads and writes of one settings file; each put is saved at once. */
    public static final class Preferences {
        private final SharedPreferences prefs;

        Preferences(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public int getInt(String key, int defaultValue) {
            return prefs.getInt(key, defaultValue);
        }

        public void putInt(String key, int value) {
            prefs.edit().putInt(key, value).apply();
        }
    }
}
