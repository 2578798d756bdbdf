package com.android.thinkive.framework.compatible;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background task runner of the framework; JalvirexInitializer hands it out through getScheduler()
 * and the core proxy shuts it down when the app exits.
 */
public class TaskScheduler {
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    /** Runs the task's handler on a background thread. */
    public void start(final CallBack.SchedulerCallBack task) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                task.handler(new MessageAction());
            }
        });
    }

    public void shutdown() {
        mExecutor.shutdownNow();
    }
}
