/*
 * A process-wide single instance that runs ProcessCounter operations on one background
 * HandlerThread and hands results back on the main thread. Each public method posts a Runnable to
 * workHandler, so the operations run one at a time in the order they were called. Methods that
 * take a Callback2 then post it through postCallback onto the main looper, with an ApiResult built
 * from 0; loadStocks also attaches the record list. Methods given an empty code or key return at
 * once without posting anything, so their callbacks never fire.
 */
package update;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import pushtag.ApiResult;

import pushtag.Callback2;

import app.process.store.ProcessCounter;

import pushmodel.ProcessRecord;

import format.AppContextProvider;

import java.util.List;

public class UpdateTaskManager {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile UpdateTaskManager instance;

    private final Context appContext;
    private final Handler mainHandler;
    private final Handler workHandler;

    private UpdateTaskManager(Context context) {
        // Only the first caller's context is used; contexts passed in later calls to getInstance
        // are ignored.
        appContext = AppContextProvider.getAppContext(context);
        mainHandler = new Handler(Looper.getMainLooper());

        HandlerThread taskThread = new HandlerThread("UPDataTask");
        // The thread must be started before getLooper, which only returns a looper for a started
        // thread.
        taskThread.start();
        workHandler = new Handler(taskThread.getLooper());
    }

    private <T> void postCallback(final Callback2<T> callback, final ApiResult<T> result) {
        // With a null callback the work still runs, but nothing is posted to the main thread.
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }

    public static UpdateTaskManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdateTaskManager.class) {
                if (instance == null) {
                    instance = new UpdateTaskManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 在工作线程中增加code的创建计数，完成后在主线程回调
     *
     * @param callback 结果回调
     */
    public void addStock(final String code, final Callback2<Void> callback) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // addStock raises the create count for code.
                ProcessCounter.increaseCreateCount(appContext, code);
                postCallback(callback, new ApiResult<Void>(0));
            }
        });
    }

    /**
     * 在工作线程中增加code的启动计数，完成后在主线程回调
     *
     * @param code     code
     * @param callback callback
     */
    public void removeStock(final String code, final Callback2<Void> callback) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // removeStock raises the start count; it does not remove the record, which
                // deleteStock does.
                ProcessCounter.increaseStartCount(appContext, code);
                postCallback(callback, new ApiResult<Void>(0));
            }
        });
    }

    /**
     * 在工作线程中删除code对应的记录
     *
     * @param code code
     */
    public void deleteStock(final String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // No callback is taken, so callers cannot learn when the removal has finished.
                ProcessCounter.removeProcess(appContext, code);
            }
        });
    }

    /**
     * 在工作线程中查询全部记录，完成后在主线程回调
     *
     * @param callback 结果回调
     */
    public void loadStocks(final Callback2<List<ProcessRecord>> callback) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                ApiResult<List<ProcessRecord>> result = new ApiResult<List<ProcessRecord>>(0);
                // The list is read on the worker thread and reaches the callback only after the
                // operations posted before it have run.
                result.data = ProcessCounter.getAllProcesses(appContext);
                postCallback(callback, result);
            }
        });
    }


    /**
     * 在工作线程中减少key的创建计数，完成后在主线程回调
     *
     * @param key      key
     * @param callback 结果回调
     */
    public void pinStock(final String key, final Callback2<Void> callback) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // pinStock lowers the create count for key.
                ProcessCounter.decreaseCreateCount(appContext, key);
                postCallback(callback, new ApiResult<Void>(0));
            }
        });
    }

    /**
     * 在工作线程中减少key的启动计数，完成后在主线程回调
     *
     * @param key      key
     * @param callback callback
     */
    public void unpinStock(final String key, final Callback2<Void> callback) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // unpinStock lowers the start count for key.
                ProcessCounter.decreaseStartCount(appContext, key);
                postCallback(callback, new ApiResult<Void>(0));
            }
        });
    }

}
