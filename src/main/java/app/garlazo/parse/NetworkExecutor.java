/*
 * Runs each PendingRequest's prebuilt call on a shared pool of two worker threads. Packets marked
 * as compressed are decompressed, and the outcome is reported to a ResultListener on the worker
 * thread. All NetworkExecutor instances share the static queue and pool.
 */
package app.garlazo.parse;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velrodor.taf.wup.WupDataMap;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.network.ApiClient;
import wupcall.Call2;
import rpc.Response2;
import app.codec.Decompressor;
import app.util2.Logger2;

/**
 * Jce网络请求执行器
 */
public final class NetworkExecutor {
    /**
     * Holds at most 256 waiting requests; once it is full, the rejection handler below decides
     * what is kept.
     */
    private static final BlockingQueue<Runnable> REQUEST_QUEUE = new LinkedBlockingQueue<>(256);
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "UPMarketFPHttpNetwork-thread-" + threadNumber.getAndIncrement());
        }
    };
    /**
     * Dropping the head and appending keeps the newest work. With 256 requests queued and a new
     * one rejected, the oldest queued request is lost and its listener is never called. The new
     * runnable goes straight into the queue rather than through execute, so it runs when a worker
     * next takes from the queue.
     */
    private static final RejectedExecutionHandler REJECTION_HANDLER = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // drop the oldest queued request, add the new request
            executor.getQueue().poll();
            executor.getQueue().add(r);
        }
    };
    /**
     * Core and maximum size are both 2, so the 10-second keep-alive does not retire core threads
     * and at most two requests run at once.
     */
    private static final Executor THREAD_POOL = new ThreadPoolExecutor(2, 2, 10,
            TimeUnit.SECONDS, REQUEST_QUEUE, THREAD_FACTORY, REJECTION_HANDLER);

    private final Context context;
    private final ResultListener listener;

    public interface ResultListener {
        void onSuccess(PendingRequest request, Response2 response);

        void onFailure(PendingRequest request, int errCode, Throwable error);
    }

    NetworkExecutor(@NonNull Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private static void executeRequest(final Context context, final PendingRequest request, final ResultListener listener) {
        THREAD_POOL.execute(new Runnable() {
            @Override
            public void run() {
                Call2 call = request.client;
                Response2 response = ApiClient.getInstance(context).execute(call);
                WupDataMap data = response.packet;
                // Packets with encode type 103 are decompressed and parsed again. If that throws,
                // the error is logged and the original response is kept.
                if(data != null && data.getEncodeType() == 103) {
                    try {
                        byte[] dd = data.getData();
                        data.setData(Decompressor.decompress(dd));// 解压缩
                        Object resp = call.parseResponse(data);
                        response = Response2.create(resp, data);
                    } catch (Exception e) {
                        Logger2.error(context, "UPMarketFPHttpNetwork", e.getMessage());
                    }
                }
                if (listener != null) {
                    // Unsuccessful responses are reported with error code -3 and response.error.
                    // Both callbacks run on this pool thread, not on the caller's thread.
                    if (response.isSuccess()) {
                        listener.onSuccess(request, response);
                    } else {
                        listener.onFailure(request, -3, response.error);
                    }
                }
            }
        });
    }

    void send(PendingRequest request) {
        executeRequest(context, request, listener);
    }
}
