/*
 * Resolves an identifier for the current user. getUid takes the session key from the current
 * RightsInfo and looks it up in the private opt_uid SharedPreferences through an in-memory map. It
 * returns the stored value, or the key itself when nothing is stored. initOptIn separately records
 * the TafSession fixed-mode flag.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.account2.RightsInfo;
import app.env.TafSession;

import java.util.HashMap;
import java.util.Map;

public final class OptUidHelper {
    public static long lastUpdate = 0L;

    public static boolean optedIn;
    public static String uid;
    public static String cachedUid;
    public static String channel;

    /**
     * Keeps every lookup result, empty strings included, so a key with no stored value is read
     * from preferences only once per process.
     */
    private static Map<String, String> valueCache = new HashMap<>();

    public static String getUid(Context context) {
        RightsInfo userInfo = UserApi.getCurrentUser(context);
        String key = userInfo != null ? userInfo.getSessionKey() : "";
        if (!TextUtils.isEmpty(key)) {
            String mappedValue = loadValue(context, key);
            if (!TextUtils.isEmpty(mappedValue)) {
                return mappedValue;
            }
        }
        return key;
    }

    private static String loadValue(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String cachedValue = valueCache.get(key);
        if (cachedValue == null) {
            cachedValue = getPrefs(context).getString(key, "");
            valueCache.put(key, cachedValue);
        }
        return cachedValue;
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("opt_uid", Context.MODE_PRIVATE);
    }

    public static void initOptIn(Context context) {
        try {
            // Any exception leaves optedIn at its previous value, which is false until first set.
            optedIn = TafSession.isFixedMode(context);
        } catch (Exception e) {
        }
    }
}
