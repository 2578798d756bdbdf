/*
 * Holds the framework's process-wide state, set up by initialze in four steps that run in order.
 * Step 1 stores the application and a main-thread handler, and getRequestQueue, prefs and
 * runOnUiThread depend on those, so step 1 must run before the others and before any other call.
 * Volley queues are created on first use, one per name, and shared by every caller. Activities are
 * tracked two ways: lifecycle callbacks keep the current one, and an insertion-ordered map holds
 * those pushed by name. exit notifies the listeners, finishes the stacked activities, cancels the
 * requests that carry the default tag and shuts the scheduler down.
 */
package com.android.thinkive.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.thinkive.framework.compatible.TaskScheduler;
import com.android.thinkive.framework.util.Log;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The state behind JalvirexInitializer: the app context and main-thread handler, the named Volley
 * request queues, the stack of framework activities by name, the current activity, the task
 * scheduler and the exit listeners.
 */
public class JalvirexInitializerCoreProxy {
    private static final String DEFAULT_TAG = "JalvirexInitializer";
    private static final String DEFAULT_QUEUE = "default";
    private static final String PREFS_NAME = "jalvirex_framework";
    private static final String KEY_PRIVACY = "isSignPrivacyAgreement";

    /**
     * Static and volatile so that isExit, a static method, sees the flag from any thread; step 1
     * clears it again on a new start.
     */
    private static volatile boolean sExit;

    private Application mContext;
    private Handler mHandler;
    private TaskScheduler mScheduler;
    private Activity mCurActivity;
    private boolean mX5CoreInit;
    /**
     * Read and filled under this object's lock in getRequestQueue and cancelPendingRequests.
     */
    private final Map<String, RequestQueue> mRequestQueues = new HashMap<>();
    /**
     * Insertion-ordered, so iteration runs from the oldest pushed entry to the newest;
     * pushActivity relies on this to move a name that is pushed again to the end.
     */
    private final LinkedHashMap<String, Activity> mActivityStack = new LinkedHashMap<>();
    private final List<JalvirexInitializer.JalvirexAppExitListener> mExitListeners = new ArrayList<>();

    public void initialze(Application context) {
        initialzeStep1(context);
        initialzeStep2(context);
        initialzeStep3(context);
        initialzeStep4(context);
    }

    /** Keeps the application and a handler on the main thread; the framework's debug switch follows the app's. */
    public void initialzeStep1(Application context) {
        sExit = false;
        // FLAG_DEBUGGABLE is set on debuggable builds, so framework logging follows the app's
        // build type.
        Log.isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        mContext = context;
        // Bound to the main looper, so runnables posted through runOnUiThread run on the UI
        // thread, whichever thread posted them.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /** Follows the app's activities so that getCurActivity answers the resumed one. */
    public void initialzeStep2(Application context) {
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Also set on creation, so a screen is current before its first resume; a later
                // resume moves the reference back when the user returns to an earlier screen.
                mCurActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mCurActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is still the current one, so destroying
                // a background screen after another has resumed keeps the newer reference.
                if (mCurActivity == activity) {
                    mCurActivity = null;
                }
            }
        });
    }

    /** Starts the task scheduler. */
    public void initialzeStep3(Application context) {
        // Guarded so that a repeated initialze keeps the running scheduler instead of replacing
        // it.
        if (mScheduler == null) {
            mScheduler = new TaskScheduler();
        }
    }

    /** Opens the default request queue. */
    public void initialzeStep4(Application context) {
        getRequestQueue();
    }

    public synchronized RequestQueue getRequestQueue() {
        return getRequestQueue(DEFAULT_QUEUE);
    }

    public synchronized RequestQueue getRequestQueue(String name) {
        // Null and empty names fall back to the default queue, so getRequestQueue(null) and
        // getRequestQueue("default") return the same queue.
        if (TextUtils.isEmpty(name)) {
            name = DEFAULT_QUEUE;
        }
        RequestQueue queue = mRequestQueues.get(name);
        if (queue == null) {
            // Each new name starts a separate Volley queue with its own threads; this needs
            // mContext from step 1.
            queue = Volley.newRequestQueue(mContext);
            mRequestQueues.put(name, queue);
        }
        return queue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag, String key) {
        // An empty tag becomes the default tag, which is the tag that exit cancels.
        req.setTag(TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag);
        getRequestQueue(key).add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, DEFAULT_TAG, DEFAULT_QUEUE);
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        addToRequestQueue(req, tag, DEFAULT_QUEUE);
    }

    public synchronized void cancelPendingRequests(Object tag) {
        for (RequestQueue queue : mRequestQueues.values()) {
            // cancelAll matches by tag in every named queue, not only the default one.
            queue.cancelAll(tag);
        }
    }

    public TaskScheduler getScheduler() {
        return mScheduler;
    }

    public Activity getActivity(String name) {
        return mActivityStack.get(name);
    }

    public void pushActivity(String name, Activity act) {
        // A name pushed again moves to the top of the stack.
        mActivityStack.remove(name);
        // Example: pushing A, then B, then A again leaves the order B, A.
        mActivityStack.put(name, act);
    }

    public void popActivity(String name) {
        mActivityStack.remove(name);
    }

    public void clearActivityStack() {
        // Iterates over a copy, so changes to the map made during finish don't disturb the loop;
        // activities that are already finishing are skipped.
        for (Activity activity : new ArrayList<>(mActivityStack.values())) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivityStack.clear();
    }

    /** The X5 web core is not loaded here; the web views run on the system WebView. */
    public void initX5Core(Context context) {
        mX5CoreInit = true;
    }

    public boolean isX5CoreInit() {
        return mX5CoreInit;
    }

    public void exit() {
        // Set first, so code that polls isExit sees the exit while the listeners and the teardown
        // are still running.
        sExit = true;
        // Listeners run over a copy, so a listener that adds another one during its callback
        // doesn't disturb the loop.
        for (JalvirexInitializer.JalvirexAppExitListener listener : new ArrayList<>(mExitListeners)) {
            listener.onExitApp();
        }
        clearActivityStack();
        // Only requests with the default tag are cancelled; requests added under their own tag
        // keep running.
        cancelPendingRequests(DEFAULT_TAG);
        if (mScheduler != null) {
            mScheduler.shutdown();
            // Nulled, so getScheduler returns null after exit and a later initialzeStep3 builds a
            // new scheduler.
            mScheduler = null;
        }
    }

    public static boolean isExit() {
        return sExit;
    }

    public boolean isSignPrivacyAgreement() {
        // Kept in the app's private preferences, so the answer survives a restart of the process;
        // it reads false until it is set.
        return prefs().getBoolean(KEY_PRIVACY, false);
    }

    public void setSignPrivacyAgreement(boolean flag) {
        // apply writes to disk in the background, but the next read already sees the new value.
        prefs().edit().putBoolean(KEY_PRIVACY, flag).apply();
    }

    public void onTerminate() {
        for (RequestQueue queue : mRequestQueues.values()) {
            // stop halts each queue's threads; clearing the map lets a later getRequestQueue
            // create new queues.
            queue.stop();
        }
        mRequestQueues.clear();
    }

    public void addAppExitListener(JalvirexInitializer.JalvirexAppExitListener listener) {
        // Nulls and listeners already present (by equals) are ignored, so each listener gets
        // onExitApp once per exit.
        if (listener != null && !mExitListeners.contains(listener)) {
            mExitListeners.add(listener);
        }
    }

    public final void runOnUiThread(Runnable r) {
        // On the main thread the runnable runs at once, synchronously; from any other thread it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    public final void runOnUiThread(Runnable r, long delayMillis) {
        // Always posts, even when called on the main thread, so the delay is honoured.
        mHandler.postDelayed(r, delayMillis);
    }

    public Handler getHandler() {
        return mHandler;
    }

    public Context getContext() {
        return mContext;
    }

    public Activity getCurActivity() {
        return mCurActivity;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
