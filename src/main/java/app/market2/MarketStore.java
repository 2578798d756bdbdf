/*
 * Singleton access to market.db: string config values, per-user notice ids kept as config keys
 * with the user id appended, and per-user alarm rows in alarm_new. Every method catches and prints
 * database exceptions instead of throwing. On failure, callers get null, an empty list, false, or
 * no change.
 */
package app.market2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import app.account.UserApi;
import app.account2.RightsInfo;
import app.alarm.AlarmOption;
import format.AppContextProvider;

public final class MarketStore {

    private static MarketStore instance;

    private MarketDbHelper dbHelper;

    private MarketStore(Context context) {
        dbHelper = new MarketDbHelper(AppContextProvider.getAppContext(context));
    }

    public static MarketStore getInstance(Context context) {
        if (instance == null) {
            synchronized (MarketStore.class) {
                if (instance == null) {
                    instance = new MarketStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Deletes every alarm row of the current user, using an empty uid when getCurrentUser returns
     * null. It then sends the local ACTION_ALARM_MSG_CLEARED broadcast even if the delete failed.
     */
    public void clearAlarms(Context context) {
        RightsInfo user = UserApi.getCurrentUser(context);
        String userId = user == null ? "" : user.sessionKey;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("alarm_new", "uid=?", new String[]{userId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("ACTION_ALARM_MSG_CLEARED");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Returns null when the key is missing or the query throws.
     */
    public String getConfig(String key) {
        Cursor cursor = null;
        String result = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query(false, "config", new String[]{"value"}, "key=?", new String[]{key}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The user id is appended to a fixed prefix, so user "42" reads key
     * optional_notice_newest_id_42, and a null id becomes the suffix "null".
     */
    public String getNoticeNewestId(String userId) {
        return getConfig("optional_notice_newest_id_" + userId);
    }

    public String getNoticeViewId(String userId) {
        return getConfig("optional_notice_view_id_" + userId);
    }

    /**
     * Maps the setcode column to code, the code column to label, and is_new equal to 1 to enabled.
     * Returns an empty list, never null, when there are no rows or the query fails.
     */
    public List<AlarmOption> getAlarms(String userId) {
        List<AlarmOption> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query(
                    "alarm_new",
                    new String[]{
                            "setcode",
                            "code",
                            "is_new"
                    },
                    "uid=?",
                    new String[]{userId},
                    null,
                    null,
                    null,
                    null
            );
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AlarmOption history = new AlarmOption();
                    history.code = cursor.getInt(0);
                    history.label = cursor.getString(1);
                    history.enabled = cursor.getInt(2) == 1;
                    list.add(history);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns true once replace runs without throwing. Since key is the primary key, an existing
     * value is overwritten.
     */
    public boolean saveConfig(String key, String value) {
        boolean result = false;
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.replace("config", null, cv);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void saveNoticeNewestId(String userId, String newestId) {
        saveConfig("optional_notice_newest_id_" + userId, newestId);
    }

    public void saveNoticeViewId(String userId, String viewId) {
        saveConfig("optional_notice_view_id_" + userId, viewId);
    }

    /**
     * Uses the alarm's description as the uid. An enabled alarm is written with replace,
     * overwriting any row with the same uid, setcode and code, while a disabled one deletes that
     * row instead.
     */
    public void saveAlarm(AlarmOption alarm) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (alarm.enabled) {
                ContentValues cv = new ContentValues();
                cv.put("setcode", alarm.code);
                cv.put("code", alarm.label);
                cv.put("is_new", alarm.enabled);
                cv.put("uid", alarm.description);
                db.replace("alarm_new", null, cv);
            } else {
                db.delete(
                        "alarm_new",
                        "setcode=? and code=? and uid=?",
                        new String[]{String.valueOf(alarm.code), alarm.label, alarm.description}
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
