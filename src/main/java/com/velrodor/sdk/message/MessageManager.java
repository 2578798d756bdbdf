package com.velrodor.sdk.message;

import android.content.Context;
import android.content.SharedPreferences;

import app.provider.ChangeUris;

/**
 * Message-centre settings of a user: do-not-disturb per message type and group (kept on this
 * device, keyed by uid, type and group id), and the type-change notice that makes the message
 * service report the type list again.
 */
public final class MessageManager {
    private static final String PREF_NAME = "up_message_disturb";

    private MessageManager() {
    }

    public static boolean getDisturbStatus(Context context, String uid, int type, String groupId) {
        return prefs(context).getBoolean(key(uid, type, groupId), false);
    }

    public static void setDisturbStatus(Context context, String uid, int type, String groupId, boolean disturb) {
        prefs(context).edit().putBoolean(key(uid, type, groupId), disturb).apply();
    }

    public static void notifyTypeChange(Context context) {
        context.getContentResolver().notifyChange(ChangeUris.getTypeChangeUri(context), null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static String key(String uid, int type, String groupId) {
        return uid + "_" + type + "_" + groupId;
    }
}
