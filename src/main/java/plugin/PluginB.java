/*
 * Serves setItem, getItem and removeItem from one private preferences file, keyed by the params
 * "key". Each handled action calls callSuccess and returns true, and unknown actions return false.
 */
package plugin;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrodor.sdk.hybrid.WebPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built-in page plugin "Storage": string values kept for the pages across visits.
 */
public class PluginB extends WebPlugin {

    public PluginB() {
        super("Storage");
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("UPHybridStorage", Context.MODE_PRIVATE);
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject params) throws JSONException {
        // optString gives "" for a missing key, so all calls without a key share one entry.
        String key = params.optString("key");
        if ("setItem".equals(action)) {
            // apply writes in the background, so success is reported before the value reaches
            // disk.
            prefs().edit().putString(key, params.optString("value")).apply();
            callSuccess(callbackId, null);
        } else if ("getItem".equals(action)) {
            JSONObject result = new JSONObject();
            // getString returns null for an absent key, and JSONObject.put with null removes the
            // name, so the result then has no "value" field.
            result.put("value", prefs().getString(key, null));
            callSuccess(callbackId, result);
        } else if ("removeItem".equals(action)) {
            prefs().edit().remove(key).apply();
            callSuccess(callbackId, null);
        } else {
            return false;
        }
        return true;
    }
}
