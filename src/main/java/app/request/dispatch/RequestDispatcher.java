/*
 * Runs repeating requests keyed by an int tag. submit builds a task, stores it with the caller's
 * receiver and posts it at once on a main-looper Handler, whose handleMessage enqueues it. Every
 * result passes through one shared callback that drops stale results, forwards the rest and posts
 * the same task again, 3000 ms after a failure or after resolveTimeout otherwise. Polling
 * therefore continues until cancel or a new submit for that tag.
 */
package app.request.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import format.AppContextProvider;
import app.garlazo.parse.PendingRequest;
import app.garlazo.parse.RequestTypeRouter;
import app.market.MarketFacade;
import app.market.QueryParams;

public class RequestDispatcher implements Handler.Callback {
    private final ResultCallback callback;
    private final Context context;
    private final Handler handler;
    private final int defaultTimeout;
    private final SparseArray<Subscription> pending = new SparseArray<>();

    /**
     * A non-positive i falls back to a 3000 ms default delay.
     */
    public RequestDispatcher(Context context, int i) {
        this.callback = new ResultCallback() {
            @Override
            public void onResult(RequestResult result) {

                int tag = (Integer) result.key.tag;
                Subscription request = pending.get(tag);
                if (request == null) {
                    return;
                }

                // 只处理当前仍在订阅中的请求结果
                if (result.key != request.task) {
                    return;
                }

                request.callback.onResult(result);

                // Read again because the receiver may have cancelled or resubmitted this tag, in
                // which case the old task must not be rescheduled.
                request = pending.get(tag);
                if (request == null || request.task != result.key) {
                    return;
                }

                if (!result.isSuccess()) {
                    scheduleMessage(tag, request.task, 3000);
                    return;
                }

                long timeout = resolveTimeout();
                scheduleMessage(tag, request.task, timeout);
            }
        };
        this.context = AppContextProvider.getAppContext(context);
        this.handler = new Handler(Looper.getMainLooper(), this);
        this.defaultTimeout = i > 0 ? i : 3000;
    }

    /**
     * A positive cached timestamp from MarketFacade is used as the delay; zero or less gives
     * defaultTimeout.
     */
    private long resolveTimeout() {
        long primary = MarketFacade.getCacheTimestamp(this.context, 0);
        if (primary <= 0L) {
            primary = defaultTimeout;
        }
        return primary;
    }

    /**
     * The message's what is the tag, so removing first keeps at most one queued message per tag.
     */
    private void scheduleMessage(int i, PendingRequest task, long delay) {
        this.handler.removeMessages(i);
        Message o = this.handler.obtainMessage(i, task);
        this.handler.sendMessageDelayed(o, delay);
    }

    private void submit(int i, int reqType, QueryParams params, ResultCallback receiver) {
        // Once replaced, a result from the old task no longer matches pending and is dropped.
        cancel(i);

        PendingRequest task = RequestTypeRouter
                .buildRequestWithTag(context, i, reqType, params, callback);
        pending.put(i, new Subscription(task, receiver));

        scheduleMessage(i, task, 0L);
    }

    public void requestMode1(int i, QueryParams params, ResultCallback receiver) {
        submit(i, 1, params, receiver);
    }

    public void requestMode11(int i, QueryParams params, ResultCallback receiver) {
        submit(i, 11, params, receiver);
    }

    public void requestMode10(int i, QueryParams params, ResultCallback receiver) {
        submit(i, 10, params, receiver);
    }

    @Override
    public boolean handleMessage(Message message) {
        PendingRequest task = (PendingRequest) message.obj;
        app.garlazo.parse.RequestDispatcher.enqueue(this.context, task);
        return true;
    }

    /**
     * Removing the subscription makes any result still in flight for this tag be ignored.
     */
    public void cancel(int i) {
        this.handler.removeMessages(i);

        Subscription existing = this.pending.get(i);
        if (existing == null) {
            return;
        }

        this.pending.remove(i);
    }

    final class Subscription {
        final ResultCallback callback;
        PendingRequest task;

        Subscription(PendingRequest task, ResultCallback receiver) {
            this.task = task;
            this.callback = receiver;
        }
    }
}
