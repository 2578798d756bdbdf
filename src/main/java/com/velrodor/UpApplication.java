package com.velrodor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import androidx.multidex.MultiDexApplication;
import android.util.Log;

import com.android.jalvirex.framework.JalvirexInitializer;
import com.tendcloud.tenddata.TCAgent;
import com.velrodor.activity.StockWebActivity;
import com.velrodor.advisor.lair.entity.GroupNotifyMsg;
import com.velrodor.advisor.lair.entity.TxtVelroDorMsg;
import com.velrodor.advisor.lair.notification.ReceivePushMessageListener;
import com.velrodor.advisor.pay.activity.AdvPayActivity;
import com.velrodor.countevent.service.CountEventService;
import com.velrodor.l2.activity.L2PayActivity;
import com.velrodor.trade.db.DBManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;

public class UpApplication extends MultiDexApplication {

    private static String TAG = UpApplication.class.getSimpleName();

    public static boolean CLOSEEVENT = false;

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
        ROOT_CONTEXT = this;
        // Deferred to the main looper so the SDK setup runs after onCreate returns. ROOT_CONTEXT
        // is set first, so getRootContext() already returns this application.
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

                // Read when the posted task runs, so setting CLOSEEVENT before then still keeps
                // the statistics service from starting.
                if (!CLOSEEVENT) {
                    Intent countEventIntent = new Intent(getRootContext(), CountEventService.class);
                    startService(countEventIntent);
                }

                DBManager.getDBManager(getRootContext());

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

                JalvirexInitializer.getInstance().initialze(getRootContext());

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
     * Finds the calling process by its pid among the running app processes and returns its name,
     * or null when no entry matches.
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

}
