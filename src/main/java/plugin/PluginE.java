/*
 * Handles only "getType" and reports one of "none", "wifi" or "mobile" for the active network in a
 * "type" field.
 */
package plugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velrodor.sdk.hybrid.WebPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built-in page plugin "Network": whether the phone is online and how.
 */
public class PluginE extends WebPlugin {

    public PluginE() {
        super("Network");
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject params) throws JSONException {
        if ("getType".equals(action)) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing connectivity service is treated like having no active network.
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            String type = "none";
            if (info != null && info.isConnected()) {
                // Any connected type other than Wi-Fi, Ethernet included, is reported as "mobile".
                type = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
            }
            JSONObject result = new JSONObject();
            result.put("type", type);
            callSuccess(callbackId, result);
            return true;
        }
        return false;
    }
}
