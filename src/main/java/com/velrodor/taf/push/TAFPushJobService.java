/*
 * Job service that runs push work handed over through JobScheduler. Jobs with the enqueue id drain
 * their queued intents into PushServiceManager. Any other job, such as the periodic one from
 * TAFPushService, sends a start-with-job intent and is finished 2500 ms later by a main-looper
 * Handler message that carries its JobParameters. onCreate must create the handler before jobs
 * arrive.
 */
package com.velrodor.taf.push;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util2.Logger2;
import push.service.PushServiceManager;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class TAFPushJobService extends JobService implements Handler.Callback {
    private Handler handler;

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger2.d("TAF_PUSH", "[TAFPushJobService] onStartJob");
        // This id matches the one TAFPushService.enqueueJobWork uses for intents it could not
        // deliver through startService.
        if (params.getJobId() == 20190312) {
            if (Build.VERSION.SDK_INT >= 26) {
                try {
                    JobWorkItem workItem;
                    // Each item is dispatched and then completed; dequeueWork returns null once
                    // the queue is empty, which ends the loop.
                    while ((workItem = params.dequeueWork()) != null) {
                        Intent intent = workItem.getIntent();
                        Logger2.d("TAF_PUSH", "[TAFPushJobService] dequeueWork: %s", intent);
                        PushServiceManager.dispatchIntent(getApplicationContext(), intent);
                        params.completeWork(workItem);
                    }
                } catch (Throwable e) {
                    // Ignore
                }
            }
        } else {
            Logger2.d("TAF_PUSH", "[TAFPushJobService] ACTION_START_WITH_JOB");
            PushServiceManager.dispatchIntent(getApplicationContext(), new Intent("com.velrodor.taf.push.android.ACTION_START_WITH_JOB"));

            // The message carries the params as obj, so onStopJob can remove just this job's
            // message by matching what 0 and that object.
            Message msg = handler.obtainMessage(0, params);
            handler.sendMessageDelayed(msg, 2500);
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        handler.removeMessages(0, params);
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.d("TAF_PUSH", "[TAFPushJobService] onCreate");

        // 初始化服务
        PushServiceManager.initServices(getApplicationContext());

        handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.d("TAF_PUSH", "[TAFPushJobService] onDestroy");
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Logger2.d("TAF_PUSH", "[TAFPushJobService] jobFinished");
        JobParameters params = (JobParameters) msg.obj;
        jobFinished(params, false);
        return true;
    }
}
