/*
 * Runs each share as a task keyed by a generated shareId, with all bookkeeping done by a Handler
 * on the main looper. share normalizes the request fields and posts MSG_START; handleMessage then
 * builds the task for the chosen source, registers it, starts it and arms a 90 second timeout.
 * Tasks report back through notifyComplete, notifyError or notifyCancel, which only post
 * MSG_RESULT, so listener calls and map changes happen on the main thread whichever thread a task
 * reports from. The first of a result or a timeout removes and unregisters the task, and later
 * messages for that shareId are ignored.
 */
package app.share2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.pay.PayLauncher;
import app.share.file.OpenLog;
import pushmodel.PayRequest;

import java.util.HashMap;
import java.util.UUID;

public class ShareManager implements Handler.Callback {

    private static final int MSG_START = 1000;
    private static final int MSG_TIMEOUT = 2000;
    private static final int MSG_RESULT = 3000;

    private static ShareManager instance;
    private final Context appContext;
    private final Handler handler;
    /**
     * Tasks still waiting for an outcome, keyed by shareId; read and written only inside
     * handleMessage.
     */
    private final HashMap<String, ShareTask> pendingTasks;

    private int counter = 0;

    private ShareManager(Context context) {
        appContext = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper(), this);
        pendingTasks = new HashMap<>();
    }

    private void postResult(int result, String shareId) {
        handler.obtainMessage(MSG_RESULT, result, 0, shareId).sendToTarget();
    }

    private String nextShareId() {
        // Example: the third id made gives up_share_<current millis>_2_ followed by the 32 hex
        // digits of a random UUID with its dashes removed.
        return "up_share_" + System.currentTimeMillis() + "_" + (counter++) + "_"
                + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; the context passed on
     * later calls is ignored.
     */
    public static synchronized ShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareManager(context);
        }
        return instance;
    }

    /**
     * Null or empty ids are dropped. Otherwise the result code is posted (2 here, 0 for complete,
     * 1 for error) and handled later on the main thread.
     */
    public void notifyCancel(String shareId) {
        if (!TextUtils.isEmpty(shareId)) {
            postResult(2, shareId);
        }
    }

    public void notifyComplete(String shareId) {
        if (!TextUtils.isEmpty(shareId)) {
            postResult(0, shareId);
        }
    }

    public void notifyError(String shareId) {
        if (!TextUtils.isEmpty(shareId)) {
            postResult(1, shareId);
        }
    }

    // shareSource: 0 走 QQ 分享，1 为微信会话，2 为微信朋友圈
    public void share(int shareSource, PayRequest data, PayLauncher.PayResultListener listener) {
        // Null data and any source other than 0, 1 or 2 are rejected before anything is queued.
        if (data == null) {
            throw new IllegalArgumentException("Share param is null");
        }

        if (shareSource != 0
                && shareSource != 1
                && shareSource != 2) {
            throw new IllegalArgumentException("Invalid share type: " + shareSource);
        }

        // The callers fill the share under their own names (SharePlugin message/linkUrl/imageData/miniType, the news
        // list url/summary/thumbData, the flash list text/webUrl/miniProgramId/miniProgramPath); the tasks read these.
        data.description = first(data.description, data.summary, data.message, data.text);
        // Each field takes its first non-empty candidate, or null if all are empty. For example, a
        // null description, an empty summary and the message Hi give the description Hi, and the
        // empty summary then falls back to that description.
        data.summary = first(data.summary, data.description);
        data.webpageUrl = first(data.webpageUrl, data.linkUrl, data.url, data.webUrl);
        data.targetUrl = first(data.targetUrl, data.webpageUrl);
        data.userName = first(data.userName, data.miniProgramId);
        data.path = first(data.path, data.miniProgramPath);
        data.imagePath = first(data.imagePath, data.imageUrl);
        // Thumb bytes prefer thumb, then thumbData, then imageData; a miniProgramType of 0 counts
        // as unset and takes miniType.
        data.thumb = data.thumb != null ? data.thumb : data.thumbData != null ? data.thumbData : data.imageData;
        data.miniProgramType = data.miniProgramType != 0 ? data.miniProgramType : data.miniType;

        ShareRequest request = new ShareRequest();
        request.listener = listener;
        request.data = data;
        // The source travels in arg1 and the request in obj; the task itself is built only when
        // the handler runs.
        handler.obtainMessage(MSG_START, shareSource, 0, request).sendToTarget();
    }

    private static String first(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START: {
                int shareSource = msg.arg1;
                ShareRequest request = (ShareRequest) msg.obj;
                if (request != null) {
                    String shareId = nextShareId();
                    OpenLog.log("[UPShareService] MSG_START: %d|%s", shareSource, shareId);
                    ShareTask task = null;
                    // Source 0 gets QqShareTask; sources 1 and 2 both get WeiXinShareTask, which
                    // picks the scene from shareType.
                    if (shareSource == 0) {
                        task = new QqShareTask(this, appContext, shareId, request.listener, shareSource);
                    } else if (shareSource == 1) {
                        task = new WeiXinShareTask(this, appContext, shareId, request.listener, shareSource);
                    } else if (shareSource == 2) {
                        task = new WeiXinShareTask(this, appContext, shareId, request.listener, shareSource);
                    }
                    if (task != null) {
                        pendingTasks.put(shareId, task);
                        // The receiver is registered before doShare so that a result broadcast
                        // sent during the share is not missed.
                        task.register();
                        task.doShare(request.data);

                        Message message = handler.obtainMessage(MSG_TIMEOUT, shareId);
                        // 90000 ms is 90 s. The message carries the same shareId String that a
                        // result later uses to cancel it.
                        handler.sendMessageDelayed(message, 90000L);
                    }
                }
                break;
            }
            case MSG_TIMEOUT: {
                String shareId = (String) msg.obj;
                // A timeout for a shareId that is no longer pending does nothing.
                if (!TextUtils.isEmpty(shareId) && pendingTasks.containsKey(shareId)) {
                    OpenLog.log("[UPShareService] MSG_TIMEOUT: %s", shareId);
                    ShareTask task = pendingTasks.get(shareId);
                    if (task.listener != null) {
                        task.listener.onStart(task.shareType);
                    }
                    pendingTasks.remove(shareId);
                    task.unregister();
                }
                break;
            }
            case MSG_RESULT: {
                String shareId = (String) msg.obj;
                int result = msg.arg1;
                if (!TextUtils.isEmpty(shareId) && pendingTasks.containsKey(shareId)) {
                    OpenLog.log("[UPShareService] MSG_RESULT: %d|%s", result, shareId);
                    ShareTask task = pendingTasks.get(shareId);
                    PayLauncher.PayResultListener listener = task.listener;
                    if (listener != null) {
                        if (result == 0) {
                            listener.onComplete(task.shareType);
                        } else if (result == 1) {
                            listener.onError(task.shareType);
                        } else if (result == 2) {
                            listener.onStart(task.shareType);
                        }
                    }
                    // removeMessages matches obj by reference. This works because every notify
                    // call passes the task's own shareId field, which is the same String put in
                    // the timeout message.
                    handler.removeMessages(MSG_TIMEOUT, shareId);
                    pendingTasks.remove(shareId);
                    task.unregister();
                }
                break;
            }
        }
        return true;
    }

    class ShareRequest {
        PayLauncher.PayResultListener listener;
        PayRequest data;
    }
}
