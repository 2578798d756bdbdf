/*
 * Listens for one in-app broadcast and opens the URL it carries, falling back to launching the
 * app. init creates a single instance whose constructor registers the receiver on the application
 * context; the receiver hands the extraData string to openUrlOrLaunchMain.
 */
package app.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.velrodor.MainActivity;
import com.velrodor.common.UrlRouter;

import format.AppContextProvider;

/**
 * Handle Mini Program Launching
 */
public class MiniProgramLauncher {
    private static MiniProgramLauncher instance;

    private Context context;

    /**
     * Created with the instance, so it is registered once along with the singleton.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.velrodor.sdk.open.ACTION_LAUNCH_FROM_MINI_PROGRAM")) {
                openUrlOrLaunchMain(context, intent.getStringExtra("extraData"));
            }
        }
    };

    public static void init(Context context) {
        if (instance == null) {
            synchronized (MiniProgramLauncher.class) {
                if (instance == null) {
                    instance = new MiniProgramLauncher(context);
                }
            }
        }
    }

    private MiniProgramLauncher(Context context) {
        this.context = AppContextProvider.getAppContext(context);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velrodor.sdk.open.ACTION_LAUNCH_FROM_MINI_PROGRAM");
        this.context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The launch intent is started when the string is not a route URL or MainActivity reports it
     * could not open it; MainActivity is asked only for route URLs.
     */
    private void openUrlOrLaunchMain(Context context, String url) {
        // 链接无法打开时，启动应用主界面
        if (!UrlRouter.isRouteUrl(url) || !MainActivity.openUrlAfterMainLaunched(context, url)) {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        }
    }
}
