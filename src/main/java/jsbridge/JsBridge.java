package jsbridge;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.PhotoCallback;
import callback.OnFinishCallback;

/**
 * Hands the results of a native step of the account-opening flow (e.g. a taken photo) back to the
 * web page: the page's JavaScript function is called with a JSON object, through the
 * {@link JsCallback} of the page's web view.
 */
public class JsBridge implements OnFinishCallback, PhotoCallback {
    private static JsCallback jsCallback;

    private final Activity activity;
    private final String callbackName;

    public JsBridge(Activity activity, String callbackName) {
        this.activity = activity;
        this.callbackName = callbackName;
    }

    public static void setJsCallback(JsCallback callback) {
        jsCallback = callback;
    }

    /**
     * The photo's file path (or none) and whether the photo screen is done: confirmed, or left with
     * its back button (then it is closed); false after a failed shot, which leaves it for a retry.
     */
    @Override
    public void onResult(String path, boolean success) {
        JSONObject result = new JSONObject();
        try {
            result.put("success", success);
            if (!TextUtils.isEmpty(path)) {
                result.put("path", path);
            }
        } catch (JSONException ignored) {
        }
        callPage(result);
        if (success && activity != null) {
            activity.finish();
        }
    }

    private void callPage(final JSONObject result) {
        final JsCallback callback = jsCallback;
        if (callback == null || TextUtils.isEmpty(callbackName)) {
            return;
        }
        Runnable call = new Runnable() {
            @Override
            public void run() {
                callback.loadUrl("javascript:" + callbackName + "(" + result + ")");
            }
        };
        if (activity != null) {
            activity.runOnUiThread(call);
        } else {
            call.run();
        }
    }
}
