/*
 * Drives a QQ login by launching a stub activity tagged with the task key and listening for a
 * result broadcast that carries the same key. The receiver maps the broadcast's result code to
 * succeed, cancel or fail on AuthService, which then unregisters this task.
 */
package app.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velrodor.sdk.open.qq.QQStubActivity;

import app.pay.PayLauncher;
import app.share.file.OpenLog;
import pushmodel.PayResponse;

public class QqAuthTask extends AuthTask {
    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String key = intent.getStringExtra("key");
            OpenLog.log("[QQAuth] onReceive: %s", key);
            // Broadcasts for other keys are ignored, since several tasks may have receivers
            // registered at once.
            if (TextUtils.equals(QqAuthTask.this.key, key)) {
                // 0: success, 2: cancelled, anything else: failure
                int result = intent.getIntExtra("result", 1);
                PayResponse response = intent.getParcelableExtra("data");
                if (result == 0 && response != null) {
                    service.succeed(QqAuthTask.this.key, response);
                } else if (result == 2) {
                    service.cancel(QqAuthTask.this.key);
                } else {
                    service.fail(QqAuthTask.this.key);
                }
            }
        }
    };

    public QqAuthTask(AuthService service, Context context, String key, PayLauncher.PayStatusListener listener) {
        super(service, context, key, listener);
    }

    /**
     * Counts as installed if either of two package names is found; only NameNotFoundException
     * means absent.
     */
    public static boolean isQqInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.tim", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e2) {
                return false;
            }
        }
    }

    @Override
    public void start() {
        // Without the app, failure is posted at once instead of waiting for the 90-second timeout.
        if (!isQqInstalled(context)) {
            service.fail(key);
            return;
        }
        Intent intent = new Intent(context, QQStubActivity.class);
        // Needed because the context is the application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("action", 0);
        intent.putExtra("key", key);
        // 90,000 ms, matching AuthService's timeout.
        intent.putExtra("timeout", 90 * 1000L);
        context.startActivity(intent);
    }

    @Override
    public void register() {
        OpenLog.log("[QQAuth] onCreate: %s", key);
        IntentFilter filter = new IntentFilter("com.velrodor.sdk.open.qq.ACTION_QQ_AUTH_RESULT");
        context.registerReceiver(resultReceiver, filter);
    }

    @Override
    public void unregister() {
        OpenLog.log("[QQAuth] onDestroy: %s", key);
        context.unregisterReceiver(resultReceiver);
    }
}
