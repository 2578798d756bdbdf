/*
 * Sets up the process when it starts. It stores itself as the static root context, opens the
 * shared preferences TradeApplecation uses, loads the ad texts and applies the saved day or night
 * mode. The remaining setup (analytics, the count-event service, the database manager, the
 * messaging client and the broker manager) is posted to the main thread so it runs after onCreate
 * returns. Static helpers give the current process name, store and apply the night mode, restart
 * the app in a new mode, and reset the font scale.
 */
package com.velrodor;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;
import android.util.Log;

import ad.cache.AdPrefs;

import com.tendcloud.tenddata.TCAgent;
import com.velrodor.activity.StockWebActivity;
import com.velrodor.advisor.lair.entity.GroupNotifyMsg;
import com.velrodor.advisor.lair.entity.TxtVelroDorMsg;
import com.velrodor.advisor.lair.notification.ReceivePushMessageListener;
import com.velrodor.advisor.pay.activity.AdvPayActivity;
import com.velrodor.common.AppConfig;
import com.velrodor.countevent.service.CountEventService;
import com.velrodor.l2.activity.L2PayActivity;
import com.velrodor.trade.BrokerManager;
import com.velrodor.trade.activity.TradeApplecation;
import com.velrodor.trade.db.DBManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;

public class UpApplication extends MultiDexApplication {

    private static String TAG = UpApplication.class.getSimpleName();

    /**
     * Read inside the posted runnable, not in onCreate itself, so it still takes effect if it is
     * set before that runnable runs.
     */
    public static boolean CLOSEEVENT = false;

    /**
     * Null until onCreate runs; getRootContext and getInstance both return this value.
     */
    private static Context ROOT_CONTEXT = null;

   public StockWebActivity webActivity;

    public AdvPayActivity advPayActivity;

    public L2PayActivity l2PayActivity;

    /**
     * application启动时执行
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        // Set first so that getRootContext works for everything below it, including the posted
        // runnable.
        ROOT_CONTEXT = this;
        TradeApplecation.sp = getSharedPreferences(TradeApplecation.SP_NAME, MODE_PRIVATE);
        // The ad positions every screen asks for (and AdTracker keeps) are filled here, first.
        AdPrefs.loadTexts(this);
        // The day or night mode is set before the first screen, so MainActivity, which sets it
        // again, is not recreated (a recreated first start no longer counts as the first).
        applyNightMode(this, AppConfig.isNightMode(this), false);
        // The Handler is created on the main thread, so this work still runs on that thread, but
        // only after onCreate returns and the looper reaches it.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 11) {
                    /** 设置是否打印sdk的log */
                    TCAgent.LOG_ON = true;
                    TCAgent.init(getRootContext());
                    //设置可否捕获异常，true为可以
                    TCAgent.setReportUncaughtExceptions(true);
                }

                if (!CLOSEEVENT) {
                    Intent countEventIntent = new Intent(getRootContext(), CountEventService.class);
                    startService(countEventIntent);
                }

                DBManager.getDBManager(getRootContext());

                // Initialised in every process. Message types are registered only when the current
                // process name equals the package name; when getCurProcessName returns null,
                // equals is false and registration is skipped.
                RongIM.init(getRootContext());
                // 注册融云自定议消息
                if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
                    //只在主进程中注册
                    try {
                        RongIMClient.registerMessageType(TxtVelroDorMsg.class);
                        RongIMClient.registerMessageType(GroupNotifyMsg.class);
                        ReceivePushMessageListener.getInstance(getRootContext());
                    } catch (AnnotationNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                BrokerManager.initJalvirex(UpApplication.this);

            }
        });
    }

    /**
     * application终止执行
     */
    @Override
    public void onTerminate() {
        Log.d(TAG, "onTerminate");
        super.onTerminate();
    }

    /**
     * Finds the entry whose pid matches this process and returns its name, or null when no entry
     * matches.
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }

        return null;

    }

    public static Context getRootContext() {
        return ROOT_CONTEXT;
    }

    /**
     * Casts the stored context, so it returns null before onCreate has run.
     */
    public static UpApplication getInstance() {
        return (UpApplication) ROOT_CONTEXT;
    }

    /**
     * Stores the day/night choice and applies it.
     */
    public static void updateNightMode(Context context, boolean isNightMode, boolean updateResources) {
        // The choice is saved before it is applied, so later startups read the new value.
        AppConfig.setNightMode(context, isNightMode);
        applyNightMode(context, isNightMode, updateResources);
    }

    /**
     * AppCompat screens take the mode from the default night mode. With updateResources the
     * application's own resources switch too, for the screens and views that read them directly.
     */
    public static void applyNightMode(Context context, boolean isNightMode, boolean updateResources) {
        AppCompatDelegate.setDefaultNightMode(isNightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        if (updateResources) {
            Resources resources = context.getApplicationContext().getResources();
            // Works on a copy, so the live configuration stays unchanged until updateConfiguration
            // applies the new one.
            Configuration configuration = new Configuration(resources.getConfiguration());
            // Only the night bits are replaced and the other uiMode bits are kept. For example, a
            // normal-type day configuration becomes normal-type night.
            configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                    | (isNightMode ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * Switches the mode through LaunchActivity in a new task, which reopens the main screen and
     * then backIntent, and closes activity.
     */
    public static void launchDayNightMode(Activity activity, boolean isNightMode, Intent backIntent) {
        Intent intent = new Intent(activity, LaunchActivity.class);
        intent.setAction(LaunchActivity.ACTION_UPDATE_DAY_NIGHT_MODE);
        intent.putExtra(LaunchActivity.EXTRA_IS_NIGHT_MODE, isNightMode);
        intent.putExtra(LaunchActivity.EXTRA_BACK_INTENT, backIntent);
        // CLEAR_TASK removes the current task's activities, so every screen is recreated under the
        // new mode.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Puts the font scale back to 1, so the system font size setting does not scale the screen.
     */
    public static void resetFontScale(Activity activity) {
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        // Updates only when the scale differs, so a system scale of 1.15 is set back to 1, while 1
        // causes no update.
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

}
