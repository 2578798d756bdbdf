package app.worker;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * Does its work on a thread of its own: messages sent to {@link #handler} reach
 * {@link #handleMessage} there, and {@link #post} hands a result back to the main thread.
 */
public abstract class HandlerWorker implements Handler.Callback {
    protected final Context context;
    protected final Handler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected HandlerWorker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        HandlerThread thread = new HandlerThread(getClass().getSimpleName());
        thread.start();
        this.handler = new Handler(thread.getLooper(), this);
    }

    @Override
    public abstract boolean handleMessage(Message msg);

    /**
     * Runs the task on the main thread.
     */
    public void post(Runnable task) {
        mainHandler.post(task);
    }
}
