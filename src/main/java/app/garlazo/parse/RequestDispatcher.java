/*
 * Public entry point that builds requests, serializes them on one background HandlerThread and
 * routes network results back through that same thread to CallbackDelivery. Messages use what 1 to
 * send, 2 for a success and 3 for a failure. Network callbacks arrive on pool threads and are
 * re-posted, so parsing and delivery start on the HandlerThread.
 */
package app.garlazo.parse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.market.QueryParams;
import app.request.dispatch.ResultCallback;
import format.AppContextProvider;
import rpc.Response2;
import app.util2.Logger2;

/**
 * 复盘模块请求下发器
 */
public class RequestDispatcher implements Handler.Callback, NetworkExecutor.ResultListener {
    @SuppressLint("StaticFieldLeak")
    private static RequestDispatcher instance;

    private final Context context;
    private final Handler handler;
    private final NetworkExecutor executor;

    /**
     * The HandlerThread is started here and never quit, so the singleton's worker thread lives for
     * the rest of the process.
     */
    private RequestDispatcher(@NonNull Context context) {
        this.context = AppContextProvider.getAppContext(context); // 获取全局的上下文
        HandlerThread handlerThread = new HandlerThread("UPMarketFP_WorkThread"); // 异步线程
        handlerThread.start();
        Looper lp = handlerThread.getLooper();
        this.handler = new Handler(lp, this);
        this.executor = new NetworkExecutor(this.context, this);
    }

    /**
     * 获取 RequestDispatcher 对象
     */
    private static RequestDispatcher getInstance(@NonNull Context context) {
        // Created lazily on first use. Only the context passed on that first call is used;
        // contexts passed later are ignored.
        if (instance == null) {
            synchronized (RequestDispatcher.class) {
                if (instance == null) {
                    instance = new RequestDispatcher(context);
                }
            }
        }
        return instance;
    }

    /**
     * 请求失败
     */
    private void onFailure2(PendingRequest request, int errCode, Throwable error) {
        // A null request is dropped without logging or a callback.
        if (request != null) {
            CallbackDelivery.deliverFailure(context, request, errCode, error);
        }
    }

    /**
     * 请求成功
     */
    private void onSuccess2(PendingRequest request, Response2 response) {
        if (request != null) {
            CallbackDelivery.deliverResponse(context, request, response);
        }
    }

    private void createAndEnqueue(int reqType, QueryParams params, ResultCallback callback) {
        PendingRequest request = RequestTypeRouter.buildRequest(context, reqType, params, callback);
        postMessage(request);
    }

    /**
     * Building happens on the caller's thread, so an unknown reqType throws
     * IllegalArgumentException here, before anything is queued.
     */
    public static void send(Context context, int reqType, @NonNull QueryParams params, @NonNull ResultCallback callback) {
        getInstance(context).createAndEnqueue(reqType, params, callback);
    }

    /**
     * For requests built beforehand, for example with RequestTypeRouter.buildRequestWithTag.
     */
    public static void enqueue(Context context, PendingRequest request) {
        getInstance(context).postMessage(request);
    }

    private void postMessage(PendingRequest request) {
        handler.obtainMessage(1, request).sendToTarget();
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Every message is reported as handled, including unknown what values, which are dropped.
        switch (msg.what) {
            case 1: { // 下发请求
                doSendRequest((PendingRequest) msg.obj);
                break;
            }

            case 2: { // 收到响应
                Object[] params = (Object[]) msg.obj;
                onSuccess2((PendingRequest) params[0], (Response2) params[1]);
                break;
            }

            case 3: { // 请求失败
                Object[] params = (Object[]) msg.obj;
                onFailure2((PendingRequest) params[0], msg.arg1, (Throwable) params[1]);
                break;
            }
        }
        return true;
    }

    private void doSendRequest(PendingRequest request) {
        Logger2.debug(context, "UPMarketFP", "---sendRequest---" + request.toString());
        executor.send(request);
    }

    @Override
    public void onSuccess(PendingRequest request, Response2 response) {
        // Called on a pool thread; re-posting keeps parsing off the network threads.
        handler.obtainMessage(2, new Object[]{request, response}).sendToTarget();
    }

    @Override
    public void onFailure(PendingRequest request, int errCode, Throwable error) {
        // The error code travels in arg1, while the request and the error share obj.
        handler.obtainMessage(3, errCode, 0, new Object[]{request, error}).sendToTarget();
    }
}
