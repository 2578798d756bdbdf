/*
 * Answers the page's "getInfo" call with a JSON object of the device model and brand, the fixed os
 * "android" and the system release. Any other action returns false, so the caller learns it was
 * not handled here.
 */
package plugin;

import android.os.Build;

import com.velrodor.sdk.hybrid.WebPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built-in page plugin "Device": the phone's model and system version.
 */
public class PluginA extends WebPlugin {

    public PluginA() {
        super("Device");
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject params) throws JSONException {
        if ("getInfo".equals(action)) {
            JSONObject info = new JSONObject();
            info.put("model", Build.MODEL);
            info.put("brand", Build.BRAND);
            info.put("os", "android");
            info.put("osVersion", Build.VERSION.RELEASE);
            callSuccess(callbackId, info);
            return true;
        }
        return false;
    }
}
