/*
 * Push service that keeps the push code running. onCreate initialises PushServiceManager, prepares
 * a partial wake lock, schedules a periodic job once per process and listens for connectivity
 * changes. Each start command holds the wake lock while the intent is dispatched, then sets an
 * alarm five minutes out that restarts the service. startPushService is the entry point for
 * callers and falls back to enqueuing a job when startService throws.
 */
package com.velrodor.taf.push;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import app.util2.Logger2;
import push.service.PushServiceManager;

/**
 * TAF Push服务
 *
 */
public final class TAFPushService extends Service {
    /**
     * Static, so it survives the service being recreated within one process; the periodic job is
     * scheduled at most once until the process restarts.
     */
    private static boolean jobScheduled = false;

    private PowerManager.WakeLock wakeLock;
    private TAFPushReceiver connectivityReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.d("TAF_PUSH", "[TAFPushService] onCreate");

        // 初始化服务
        PushServiceManager.initServices(getApplicationContext());

        // WakeLock
        try {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (pm != null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TAFPush:TAFPushServiceWakeLock");
                if (wakeLock != null) {
                    // Not reference counted, so one release frees the lock however many times
                    // acquire ran.
                    wakeLock.setReferenceCounted(false);
                }
            }
        } catch (Exception e) {
            // Ignore
        }

        if (!jobScheduled) {
            if (scheduleJob()) {
                Logger2.d("TAF_PUSH", "[TAFPushService] Schedule JobScheduler OK");
                jobScheduled = true;
            }
        }

        // 注册网络监听
        registerConnectivityReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.d("TAF_PUSH", "[TAFPushService] onDestroy");

        releaseWakeLock();
        unregisterConnectivityReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        acquireWakeLock();
        Logger2.d("TAF_PUSH", "[TAFPushService] onStartCommand: %s", intent);

        try {
            // Intents with no action or an empty action are not dispatched, including the null
            // intent a sticky restart may deliver.
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                PushServiceManager.dispatchIntent(getApplicationContext(), intent);
            }
        } finally {
            // Done in finally so that the next alarm is set and the lock is released even if
            // dispatching throws.
            scheduleAlarm();
            releaseWakeLock();
        }

        return START_STICKY;
    }

    public static void startPushService(Context context, Intent intent) {
        try {
            // A copy is retargeted, so the caller's own intent stays unchanged for the job
            // fallback.
            Intent serviceIntent = new Intent(intent);
            serviceIntent.setClass(context, TAFPushService.class);
            context.startService(serviceIntent);
        } catch (Exception e) {
            // Reached when startService throws, for example when the system refuses a background
            // start; the original intent then becomes a job work item.
            enqueueJobWork(context, intent);
        }
    }

    // 获取WakeLock
    private void acquireWakeLock() {
        try {
            if (wakeLock != null && !wakeLock.isHeld()) {
                // 最长持有10分钟
                wakeLock.acquire(10 * 60 * 1000L);
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    // 定期启动服务
    private void scheduleAlarm() {
        try {
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_START_WITH_ALARM");
            intent.setClass(this, TAFPushService.class);
            // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent each time, so a
            // new alarm replaces the pending one instead of adding another.
            PendingIntent pp = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The alarm is set five minutes ahead on the boot-relative clock: at elapsedRealtime
            // 1,000,000 ms it fires at 1,300,000 ms and wakes the device.
            long triggerAtMillis = SystemClock.elapsedRealtime() + 300000;
            Logger2.d("TAF_PUSH", "[TAFPushService] Schedule next alarm: %d", triggerAtMillis);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                mgr.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pp);
            } else {
                // From Android M, the allow-while-idle variant lets the alarm fire during Doze.
                mgr.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pp);
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    // 定期启动服务
    private boolean scheduleJob() {
        final int sdkInt = Build.VERSION.SDK_INT;
        ComponentName componentName = new ComponentName(this, TAFPushJobService.class);
        try {
            ServiceInfo serviceInfo = getPackageManager().getServiceInfo(componentName, 0);
            // If TAFPushJobService is not declared, getServiceInfo throws and the catch returns
            // false; if the service is disabled, nothing is scheduled.
            if (serviceInfo == null || !serviceInfo.enabled) {
                return false;
            }
            JobInfo.Builder builder = new JobInfo.Builder(20190313, componentName);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            if (sdkInt >= Build.VERSION_CODES.N) {
                // Period and flex are both 300000 ms, which is five minutes; the overload with
                // flex exists only from Android N.
                builder.setPeriodic(300000, 300000);
            } else {
                builder.setPeriodic(300000);
            }

            // True only when the scheduler reports success, and only then does onCreate set
            // jobScheduled.
            return ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(builder.build()) == JobScheduler.RESULT_SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static boolean enqueueJobWork(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ComponentName componentName = new ComponentName(context, TAFPushJobService.class);
            try {
                ServiceInfo serviceInfo = context.getPackageManager().getServiceInfo(componentName, 0);
                if (serviceInfo == null || !serviceInfo.enabled) {
                    return false;
                }
                JobInfo.Builder builder = new JobInfo.Builder(20190312, componentName);
                // A deadline of 0 lets the job run as soon as possible.
                builder.setOverrideDeadline(0L);

                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // Uses the job id that TAFPushJobService checks for, so that service dequeues and
                // dispatches this intent.
                return jobScheduler.enqueue(builder.build(), new JobWorkItem(intent)) == JobScheduler.RESULT_SUCCESS;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Below Android O nothing is enqueued and the intent is dropped.
        return false;
    }

    private void releaseWakeLock() {
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    private void registerConnectivityReceiver() {
        if (connectivityReceiver == null) {
            connectivityReceiver = new TAFPushReceiver();
        }
        // Registered in every onCreate; onDestroy unregisters the receiver and clears the field,
        // so each service instance holds one registration.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void unregisterConnectivityReceiver() {
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }
}
