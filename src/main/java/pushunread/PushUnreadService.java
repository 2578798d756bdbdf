/*
 * Inserts each message flagged inMessageCenter as a row through the content resolver, with in_mc
 * set to 1, read set to 0 and the local time, then reports one overall result to the callback.
 * Messages without the flag are skipped and write nothing.
 */
package pushunread;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import app.callback.ListCallback;
import app.pushmessage.PushMessage;

import java.util.List;

/**
 * Keeps the pushed messages meant for the message center as unread rows of TAFMessageProvider's
 * messages table, so that the unread counts follow the pushes. A message already stored is kept as
 * it is.
 */
public final class PushUnreadService {
    private PushUnreadService() {
    }

    /**
     * Runs synchronously on the calling thread, so each insert blocks the caller until the
     * provider returns.
     */
    public static void syncByPush(Context context, String uid, int uidType, List<PushMessage> messages, ListCallback<Void> callback) {
        boolean success = true;
        try {
            // The uri resolves only if a provider is registered under this app's package name plus
            // ".TAFMessageProvider".
            Uri uri = Uri.parse("content://" + context.getPackageName() + ".TAFMessageProvider/messages");
            for (PushMessage message : messages) {
                if (!message.inMessageCenter) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("id", message.msgId);
                values.put("mc_msg_id", message.mcMsgId);
                // A null uid is stored as an empty string rather than as null.
                values.put("uid", uid != null ? uid : "");
                values.put("product_id", uidType);
                values.put("type", message.type);
                values.put("sub_type", message.subType);
                values.put("title", message.title);
                values.put("content", message.content);
                values.put("url", message.url);
                values.put("pic_url", message.picUrl);
                values.put("icon", message.icon);
                values.put("category", message.category);
                values.put("ext", message.ext);
                values.put("special_type", message.specialType);
                values.put("in_mc", 1);
                values.put("start_time", message.startTime);
                values.put("end_time", message.endTime);
                // time is the local insert time, not a field of the message.
                values.put("time", System.currentTimeMillis());
                values.put("read", 0);
                context.getContentResolver().insert(uri, values);
            }
        } catch (Exception e) {
            success = false;
        }
        if (callback != null) {
            // The second argument is always null, and success is false if any step threw.
            callback.onComplete(success, null);
        }
    }
}
