/*
 * Handles the page's navigation actions: login, opening a URL, keeping the screen on, starting and
 * stopping windowed video play, and switching back-key handling. userLogin only stores its
 * callback and opens login. The answer comes in onResume: ret 0 when the current user has a
 * session key, and -1 otherwise. consumeBackPress reads the flag that disableBackPress and
 * enableBackPress set. sendResult sends results to the page as {"ret": n}.
 */
package app.hybrid.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.StringRes;
import com.velrodor.common.UrlRouter;
import com.velrodor.sdk.hybrid.HybridPlugin;

import app.account.UserApi;
import app.account2.RightsInfo;
import app.util.LiveWindowUtils;
import app.util.RouteLauncher;
import app.util.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationPlugin extends HybridPlugin {

    /**
     * True at the start, so the back key behaves normally until the page disables it.
     */
    private boolean backPressEnabled = true;
    /**
     * Kept from userLogin until the next onResume, which answers it and clears it. A second
     * userLogin before that replaces it, so the first call is never answered.
     */
    private String loginCallbackId;

    public NavigationPlugin() {
        super("Navigation");
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject args) throws JSONException {
        Log.d("Navigation", "callbackId : " + callbackId + " action: " + action);
        Log.d("Navigation", "args : " + args.toString());
        if (TextUtils.equals(action, "userLogin")) {
            loginCallbackId = callbackId;
            RouteLauncher.openLogin(context);
        }  else if (TextUtils.equals(action, "openUrl")) {
            String url = null;
            // A missing or empty url does nothing, and the action still returns true.
            if (args.has("url")) {
                url = args.getString("url");
            }
            if (!TextUtils.isEmpty(url)) {
                UrlRouter.openUrl(context, url);
            }
        } else if (TextUtils.equals(action, "screenLight")) {
            // Setting keep-screen-on needs an Activity. A missing value is ignored.
            if (context instanceof Activity && args.has("value")) {
                boolean value = args.getBoolean("value");
                UiUtil.setKeepScreenOn((Activity) context, value);
            }
        } else if (TextUtils.equals(action, "startWindowPlay")) {
            // ret is 0 on success. It is -1 when either URL is missing, without checking
            // permission, or when the window permission is absent. startTime is read as an int and
            // endTime as a long, and both default to 0.
            int ret = 0;
            String h5Url = args.optString("h5Url");
            String videoUrl = args.optString("videoUrl");
            int startTime = args.optInt("startTime");
            long endTime = args.optLong("endTime");
            if (TextUtils.isEmpty(h5Url) || TextUtils.isEmpty(videoUrl)) {
                ret = -1;
            } else {
                if (LiveWindowUtils.hasWindowPermission(context)) {
                    RouteLauncher.playWindowVideo(context, h5Url, videoUrl, startTime, endTime);
                } else {
                    ret = -1;
                    if (context instanceof Activity) {
                        // The dialog is shown only for an Activity context. Either way the call
                        // gets ret -1.
                        showPermissionDialog(context);
                    }
                }
            }
            // Failures are still sent through the success callback, and ret carries the outcome.
            sendResult(callbackId, ret);
        } else if (TextUtils.equals(action, "stopWindowPlay")) {
            RouteLauncher.stopWindowVideo(context);
        } else if (TextUtils.equals(action, "disableBackPress")) {
            // While disabled, consumeBackPress consumes the back key and passes it to the page as
            // an onBackPressed event.
            backPressEnabled = false;
        } else if (TextUtils.equals(action, "enableBackPress")) {
            backPressEnabled = true;
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Acts only when a userLogin is pending, so ordinary resumes send nothing.
        if (!TextUtils.isEmpty(loginCallbackId)) {
            RightsInfo rightsInfo = UserApi.getCurrentUser(context);
            // A missing user or an empty session key gives -1.
            String sessionKey = rightsInfo == null ? null : rightsInfo.sessionKey;
            sendResult(loginCallbackId, TextUtils.isEmpty(sessionKey) ? -1 : 0);
            loginCallbackId = null;
        }
    }

    /**
     * An empty callbackId sends nothing. JSON errors are logged and dropped.
     */
    private void sendResult(String callbackId, int ret) {
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("ret", ret);
            callbackSuccess(callbackId, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user has to press a button. The positive button has
     * no listener of its own. The negative button opens the window permission request.
     */
    private static void showPermissionDialog(final Context context) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(context.getString(StringRes.windowPlayPermissionTitle));
        dialog.setMessage(context.getString(StringRes.windowPlayPermissionMessage));
        dialog.setPositiveButton(context.getString(StringRes.windowPlayPermissionCancel), null);
        dialog.setNegativeButton(context.getString(StringRes.windowPlayPermissionSettings), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveWindowUtils.requestWindowPermission(context);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Returns true when back-key handling is disabled: the key counts as consumed and the page
     * gets an onBackPressed event. Otherwise it returns false.
     */
    public boolean consumeBackPress() {
        if (!backPressEnabled) {
            sendEvent("onBackPressed", null);
            return true;
        }
        return false;
    }
}
