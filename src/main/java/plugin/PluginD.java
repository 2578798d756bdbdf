/*
 * Handles only "show" by toasting the params "text", long when params "long" is true and short
 * otherwise.
 */
package plugin;

import android.text.TextUtils;
import android.widget.Toast;

import com.velrodor.sdk.hybrid.WebPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built-in page plugin "Toast": shows a short message for the page.
 */
public class PluginD extends WebPlugin {

    public PluginD() {
        super("Toast");
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject params) throws JSONException {
        if ("show".equals(action)) {
            String text = params.optString("text");
            // An empty or missing text shows nothing but still reports success to the page.
            if (!TextUtils.isEmpty(text)) {
                Toast.makeText(context, text, params.optBoolean("long") ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
            callSuccess(callbackId, null);
            return true;
        }
        return false;
    }
}
