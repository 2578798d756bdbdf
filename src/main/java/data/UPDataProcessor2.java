/*
 * Stores click records, each holding a user id, market type, code and time, as a JSON array string
 * in private preferences. The newest record comes first, and the list is kept to at most 50
 * entries.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the stocks opened from the search page as click records (newest first, at most
 * MAX_RECORDS) in the app's preferences.
 */
public class UPDataProcessor2 {
    private static final String PREFS_NAME = "up_news_click_record";
    private static final String KEY_RECORDS = "records";
    private static final int MAX_RECORDS = 50;

    public static void insertNewsClickRecord(Context context, String userId, int marketType, String code) {
        // A null context or code writes nothing.
        if (context == null || code == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The new record goes in first, so it sits at index 0.
        JSONArray records = new JSONArray();
        try {
            JSONObject record = new JSONObject();
            record.put("userId", userId);
            record.put("marketType", marketType);
            record.put("code", code);
            record.put("time", System.currentTimeMillis());
            records.put(record);
            JSONArray old = new JSONArray(prefs.getString(KEY_RECORDS, "[]"));
            // Old records are copied after it until the list holds 50. Example: with 50 stored, at
            // most 49 are kept and the oldest fall off.
            for (int i = 0; i < old.length() && records.length() < MAX_RECORDS; i++) {
                JSONObject item = old.optJSONObject(i);
                // An older record with the same market type and code is dropped, so clicking a
                // stock again moves it to the front instead of duplicating it. The user id is not
                // compared.
                if (item != null && !(marketType == item.optInt("marketType") && code.equals(item.optString("code")))) {
                    records.put(item);
                }
            }
        } catch (JSONException e) {
            // If the stored text is not valid JSON, or a put fails, nothing is written and the
            // stored list stays as it was.
            return;
        }
        // apply() writes the list in the background, replacing the whole previous array.
        prefs.edit().putString(KEY_RECORDS, records.toString()).apply();
    }
}
