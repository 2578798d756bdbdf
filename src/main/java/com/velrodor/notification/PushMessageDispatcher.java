package com.velrodor.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velrodor.common.UrlRouter;

import org.json.JSONException;
import org.json.JSONObject;

import app.pushmessage.PushMessage;

/**
 * Keeps the latest pushed message that asks to be shown as a dialog (an alert: a special type
 * above 1) until the main screen can show it. While the launch screen is up (dialogShowing) the
 * main screen shows nothing yet. The message is kept in preferences so that it survives until the
 * app is opened; an alert past its end time is dropped.
 */
public final class PushMessageDispatcher {
    private static final String PREFS = "push_alert_message";
    private static final String KEY = "message";

    public static volatile boolean dialogShowing = false;

    private PushMessageDispatcher() {
    }

    /**
     * Keeps message as the alert to show when it is one; later alerts replace earlier ones.
     */
    public static void saveOnlyAlertMessage(Context context, PushMessage message) {
        if (message == null || message.specialType <= 1) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("msgId", message.msgId);
            json.put("title", message.title);
            json.put("content", message.content);
            json.put("url", message.url);
            json.put("picUrl", message.picUrl);
            json.put("specialType", message.specialType);
            json.put("endTime", message.endTime);
            prefs(context).edit().putString(KEY, json.toString()).apply();
        } catch (JSONException e) {
            // not kept
        }
    }

    public static PushMessage loadOnlyAlertMessage(Activity activity) {
        if (dialogShowing) {
            return null;
        }
        String text = prefs(activity).getString(KEY, null);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            PushMessage message = new PushMessage();
            message.msgId = json.optInt("msgId");
            message.title = json.optString("title", null);
            message.content = json.optString("content", null);
            message.url = json.optString("url", null);
            message.picUrl = json.optString("picUrl", null);
            message.specialType = json.optInt("specialType");
            message.endTime = json.optLong("endTime");
            if (message.endTime > 0 && message.endTime < System.currentTimeMillis()) {
                clearOnlyAlertMessage(activity);
                return null;
            }
            return message;
        } catch (JSONException e) {
            clearOnlyAlertMessage(activity);
            return null;
        }
    }

    public static void clearOnlyAlertMessage(Activity activity) {
        prefs(activity).edit().remove(KEY).apply();
    }

    /**
     * The alert's title and text; with a link, a view button opens it.
     */
    public static void showPushDialog(final Activity activity, final PushMessage message) {
        if (activity.isFinishing() || message == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(message.title)
                .setMessage(message.content)
                .setNegativeButton(android.R.string.cancel, null);
        if (!TextUtils.isEmpty(message.url)) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UrlRouter.openUrl(activity, message.url);
                }
            });
        }
        builder.show();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
