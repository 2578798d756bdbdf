/*
 * Records how long screens and caller-defined paths are shown by queuing start and end events to
 * the background writer inherited from StatisticsBase. After init registers the single instance
 * for activity callbacks, each resume starts a view and each stop ends it. Callers mark paths
 * separately with startPath and endPath. Views and paths each keep one current value in a static
 * field, and once initialised every public entry point requires the main thread.
 */
package app.stats;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

public class ViewTracker extends StatisticsBase implements Application.ActivityLifecycleCallbacks {
    /**
     * Stays null until init runs; until then every start and end call returns without recording
     * anything.
     */
    private static volatile ViewTracker instance;
    private static String currentViewPath;
    private static String currentPath;

    private ViewTracker(Context context) {
        super(context);
    }

    public static void startView(String viewPath) {
        startViewWithParam(viewPath, "");
    }

    public static void startViewWithParam(String viewPath, String params) {
        if (instance == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Must be called in UI thread!");
        }

        if (TextUtils.isEmpty(viewPath)) {
            throw new RuntimeException("viewPath is empty");
        }

        // Only one view is open at a time: starting a new one first ends the current one, which
        // emits its type-1 event.
        if (!TextUtils.isEmpty(currentViewPath)) {
            endView(currentViewPath);
        }

        currentViewPath = viewPath;

        instance.queueEvent(viewPath, params, 0);
    }

    public static void endView(String viewPath) {
        endViewWithParam(viewPath, "");
    }

    public static void endViewWithParam(String viewPath, String params) {
        if (instance == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Must be called in UI thread!");
        }

        if (TextUtils.isEmpty(viewPath)) {
            throw new RuntimeException("viewPath is empty");
        }

        // Ends are ignored unless they name the open view, so a stale or repeated end records
        // nothing.
        if (!TextUtils.equals(viewPath, currentViewPath)) {
            return;
        }
        instance.queueEvent(viewPath, params, 1);
        currentViewPath = null;
    }

    /**
     * Type 0 marks a start and 1 an end. The event name matches the path that
     * StatisticsService.insertRecord sends to its event table, and that method also replaces time
     * with its own clock.
     */
    private void queueEvent(String viewPath, String params, int type) {
        StatisticsBase.WriteTask task = StatisticsBase.pool.acquire();
        if (task == null) {
            task = new StatisticsBase.WriteTask();
        }

        ContentValues values = new ContentValues(3);
        values.put("type", type);
        values.put("key", viewPath);
        values.put("value", params);
        values.put("time", System.currentTimeMillis());
        task.set(context, "statisticsEvent", values);

        handler.post(task);
    }

    public static void init(Application context) {
        // Double-checked locking on the volatile field creates and registers the instance only
        // once, even if init runs again.
        if (instance == null) {
            synchronized (ViewTracker.class) {
                if (instance == null) {
                    instance = new ViewTracker(context);
                    context.registerActivityLifecycleCallbacks(instance);
                }
            }
        }
    }

    public static void startPath(String path, String params) {
        if (instance == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Must be called in UI thread!");
        }

        if (TextUtils.isEmpty(path)) {
            throw new RuntimeException("path is empty");
        }

        if (!TextUtils.isEmpty(currentPath)) {
            endPath(currentPath);
        }

        currentPath = path;

        instance.queueEvent(path, params, 0);
    }

    public static void endPath(String path) {
        endPathWithParam(path, "");
    }

    public static void endPathWithParam(String path, String params) {
        if (instance == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Must be called in UI thread!");
        }

        if (TextUtils.isEmpty(path)) {
            throw new RuntimeException("path is empty");
        }

        if (!TextUtils.equals(path, currentPath)) {
            return;
        }
        instance.queueEvent(path, params, 1);
        currentPath = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // When one activity opens another, the new one's resume ends the old view first, so the
        // old one's later stop finds it no longer current and adds nothing.
        startView(activity.toString());
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        endView(activity.toString());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
