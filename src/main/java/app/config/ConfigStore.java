/*
 * Process-wide key/value store over the config table of common.db. The static getValue and
 * putValue go through a lazily built singleton; reads fall back to a caller-supplied default, and
 * writes use replace so each key holds one value.
 */
package app.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import format.AppContextProvider;

public final class ConfigStore {

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile ConfigStore instance;

    private ConfigDbHelper dbHelper;

    private ConfigStore(Context context) {
        dbHelper = new ConfigDbHelper(AppContextProvider.getAppContext(context));
    }

    public static String getValue(Context context, String key, String defaultValue) {
        return getInstance(context).queryValue(key, defaultValue);
    }

    /**
     * Returns defaultValue when no row matches or the query throws; the cursor is closed on every
     * path.
     */
    private String queryValue(String key, String defaultValue) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("config", new String[]{"_value"}, "_key=?", new String[]{key}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                defaultValue = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return defaultValue;
    }

    /**
     * Only the first caller's context builds the helper, and its application context is used;
     * later contexts are ignored.
     */
    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore(context);
                }
            }
        }
        return instance;
    }

    public static boolean putValue(Context context, String key, String value) {
        return getInstance(context).replaceValue(key, value);
    }

    /**
     * Returns false when replace reports -1 or an exception is caught.
     */
    private boolean replaceValue(String key, String value) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("_key", key);
            cv.put("_value", value);
            return db.replace("config", null, cv) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
