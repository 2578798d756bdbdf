/*
 * Handles "getVersion", which returns this app's versionName and versionCode, and "isInstalled",
 * which tells whether the package named in params "package" is known to the package manager. Both
 * fill one result object and share the final callSuccess, while unknown actions return false.
 */
package plugin;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velrodor.sdk.hybrid.WebPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built-in page plugin "App": the app's version, and whether another app is installed.
 */
public class PluginF extends WebPlugin {

    public PluginF() {
        super("App");
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject params) throws JSONException {
        PackageManager pm = context.getPackageManager();
        JSONObject result = new JSONObject();
        if ("getVersion".equals(action)) {
            try {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                result.put("versionName", info.versionName);
                result.put("versionCode", info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                callError(callbackId, "no package info");
                return true;
            }
        } else if ("isInstalled".equals(action)) {
            boolean installed;
            try {
                // Absence is detected only through the thrown NameNotFoundException, which becomes
                // installed = false rather than an error.
                pm.getPackageInfo(params.optString("package"), 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            result.put("installed", installed);
        } else {
            return false;
        }
        callSuccess(callbackId, result);
        return true;
    }
}
