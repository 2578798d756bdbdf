/*
 * Sends commands to the push service as intents started through TAFPushService: report a clicked
 * message by its message and push ids, set the user id, or start the service. Each method builds a
 * fresh intent carrying its own action string and extras.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import com.velrodor.taf.push.TAFPushService;

public final class PushIntents {
    /**
     * Read by PushProvider to decide whether incoming data messages also trigger the
     * unread-message sync.
     */
    static volatile boolean enabled;

    public static void notifyClicked(Context context, long msgId, int pushId) {
        Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_CLICKED_PUSH_MSG");
        intent.putExtra("EXTRA_MSG_ID", msgId);
        intent.putExtra("EXTRA_PUSH_ID", pushId);

        TAFPushService.startPushService(context, intent);
    }

    public static void setUid(Context context, String uid) {
        // The public method always sends type 0.
        sendSetUid(context, uid, 0);
    }

    private static void sendSetUid(Context context, String uid, int type) {
        Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_SET_UID");
        intent.putExtra("EXTRA_UID", uid);
        intent.putExtra("EXTRA_TYPE", type);

        TAFPushService.startPushService(context, intent);
    }

    public static void sendStart(Context context) {
        Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_START");
        TAFPushService.startPushService(context, intent);
    }

}
