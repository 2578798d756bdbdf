/*
 * Runs statistics writes off the caller's thread. One shared low-priority HandlerThread serves
 * every instance. Pooled WriteTask objects carry a context, an event name and values to
 * ProviderClient.insertRecord, then empty themselves and go back to the pool.
 */
package app.stats;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.core.util.Pools;

import app.env.ProviderClient;
import app.util2.SystemUtils;

public class StatisticsBase {
    private static final HandlerThread thread = new HandlerThread("TAFStatistics");

    static {
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * Holds up to 64 idle tasks; acquire returns null when the pool is empty, so callers create a
     * new task.
     */
    final static Pools.SynchronizedPool<WriteTask> pool = new Pools.SynchronizedPool<>(64);

    final Context context;
    final Handler handler;

    StatisticsBase(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.context = SystemUtils.getAppContext(context);
        this.handler = new Handler(thread.getLooper());
    }

    static class WriteTask implements Runnable {
        final ContentValues values = new ContentValues(7);

        Context context;
        String eventName;

        public void reset() {
            this.context = null;
            this.eventName = null;
            this.values.clear();
        }

        /**
         * Adds onto whatever values already holds, so a task must be reset or newly built before
         * set is called.
         */
        public void set(Context context, String eventName, ContentValues values) {
            this.context = context;
            this.eventName = eventName;
            if (values != null) {
                this.values.putAll(values);
            }
        }

        @Override
        public void run() {
            try {
                ProviderClient.insertRecord(context, "statistics", eventName, values);
            } finally {
                reset();

                pool.release(this);
            }
        }
    }
}
