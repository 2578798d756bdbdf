/*
 * Shares through the QQ client by launching QQStubActivity with the request, then waiting for a
 * broadcast that carries the outcome. The manager calls register before doShare and calls
 * unregister once the task is finished, so the receiver is live while the stub activity works.
 * Each broadcast is matched by its key extra against this task's shareId. It is then turned into a
 * complete, cancel or error notice on the manager.
 */
package app.share2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import app.auth.QqAuthTask;
import app.pay.PayLauncher;
import app.share.file.OpenLog;
import com.velrodor.sdk.open.qq.QQStubActivity;
import pushmodel.PayRequest;

class QqShareTask extends ShareTask {

    /**
     * Every registered task hears the same action, so only a key equal to this shareId counts. A
     * missing result extra defaults to 1 and is treated as an error; 0 means complete and 2 means
     * cancel.
     */
    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String key = intent.getStringExtra("key");
            OpenLog.log("[QQShare] onReceive: %s", key);
            if (TextUtils.equals(shareId, key)) {
                int result = intent.getIntExtra("result", 1);
                if (result == 0) {
                    manager.notifyComplete(shareId);
                } else if (result == 2) {
                    manager.notifyCancel(shareId);
                } else {
                    manager.notifyError(shareId);
                }
            }
        }
    };

    public QqShareTask(ShareManager manager, Context context, String shareId, PayLauncher.PayResultListener listener, int shareSource) {
        super(manager, context, shareId, listener, shareSource);
    }

    @Override
    public void register() {
        OpenLog.log("[QQShare] onCreate: %s", shareId);
        IntentFilter filter = new IntentFilter("com.velrodor.sdk.open.qq.ACTION_QQ_SHARE_RESULT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(resultReceiver, filter);
        }
    }

    @Override
    public void unregister() {
        OpenLog.log("[QQShare] onDestroy: %s", shareId);
        context.unregisterReceiver(resultReceiver);
    }

    @Override
    public void doShare(PayRequest data) {
        if (!QqAuthTask.isQqInstalled(context)) {
            manager.notifyError(shareId);
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because context is the application context, not an
        // Activity.
        Intent intent = new Intent(context, QQStubActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("action", 1);
        intent.putExtra("key", shareId);
        intent.putExtra("data", data);
        intent.putExtra("timeout", 90000);
        context.startActivity(intent);
    }
}
