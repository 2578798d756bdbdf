/*
 * Schedules work through a Handler bound to the main looper. Result callbacks are delivered on the
 * main thread, and delayed tasks wait on the main thread before moving to a background pool.
 */
package app.push.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import callbacks.ResultCallback;

import java.util.List;

public final class MainThreadRunner {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static <T> void dispatchResult(final ResultCallback<T> callback, final boolean success, final List<T> result) {
        // A null callback drops the result without posting anything.
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(success, result);
                }
            });
        }
    }

    public static void executeDelayed(final Runnable runnable, long delayMS) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The main thread only times the delay; the runnable itself runs on AsyncTask's
                // shared thread pool.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
            }
        }, delayMS);
    }
}
