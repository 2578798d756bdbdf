/*
 * Push-message helpers that deduplicate a message list by id and send the column-info and
 * unread-count change broadcasts to the app's own package only.
 */
package app.push.util;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import app.pushmessage.PushMessage;

import java.util.Collections;
import java.util.List;

public final class PushBroadcastUtil {

    public static SparseArray<PushMessage> dedupeByKey(List<PushMessage> data) {
        // Null or empty input returns null, not an empty array.
        if (data == null || data.isEmpty()) {
            return null;
        }
        // This sorts the caller's list in place by PushMessage's natural order, so the message
        // kept for each id is the first in that order. For example, sorted [A id 7, B id 3, C id
        // 7] yields {3:B, 7:A}, and the result iterates by ascending id.
        Collections.sort(data);
        SparseArray<PushMessage> messages = new SparseArray<>();
        for (PushMessage info : data) {
            if (messages.indexOfKey(info.getId()) < 0) {
                messages.put(info.getId(), info);
            }
        }
        return messages;
    }

    public static void sendColumnInfoChanged(Context ctx) {
        // Any exception while sending is swallowed, so callers get no sign of a failed broadcast.
        try {
            Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_COLUMN_INFO_CHANGED");
            intent.setPackage(ctx.getPackageName());
            ctx.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    public static void sendUnreadNumChanged(Context ctx) {
        try {
            Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_UNREAD_NUM_CHANGED");
            intent.setPackage(ctx.getPackageName());
            ctx.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }
}
