/*
 * Handles only "setText": it puts the params "text" on the system clipboard as an unlabelled
 * plain-text clip and reports success, or reports an error when the clipboard service is
 * unavailable.
 */
package plugin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.velrodor.sdk.hybrid.WebPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built-in page plugin "Clipboard": copies a text for the page.
 */
public class PluginC extends WebPlugin {

    public PluginC() {
        super("Clipboard");
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject params) throws JSONException {
        if ("setText".equals(action)) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) {
                callError(callbackId, "no clipboard");
            } else {
                cm.setPrimaryClip(ClipData.newPlainText(null, params.optString("text")));
                callSuccess(callbackId, null);
            }
            // Returns true in both branches, because the action was handled even when it failed.
            return true;
        }
        return false;
    }
}
