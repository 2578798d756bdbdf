package com.android.thinkive.framework;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A pool of worker threads of the framework (the shared one, or one of a given size). */
public class ThreadManager {
    private static ThreadManager sInstance;

    private final ExecutorService mExecutor;

    public ThreadManager(int poolSize) {
        mExecutor = Executors.newFixedThreadPool(poolSize);
    }

    public static synchronized ThreadManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadManager(5);
        }
        return sInstance;
    }

    public void submit(Runnable task) {
        mExecutor.submit(task);
    }

    /** Runs the tasks already submitted, then lets the threads end. */
    public void shutdown() {
        mExecutor.shutdown();
    }
}
