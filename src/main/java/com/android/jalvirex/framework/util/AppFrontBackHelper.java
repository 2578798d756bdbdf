/*
 * Reports when the app as a whole moves to the foreground or background by counting started
 * activities through Application lifecycle callbacks. register stores the listener and hooks the
 * callbacks. A start raises the count and fires onFront when it reaches one, and a stop lowers it
 * and fires onBack at zero. Activities are tracked by hash code, so a stop lowers the count only
 * for an activity seen starting.
 */
package com.android.jalvirex.framework.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.thinkive.framework.keyboard2.TkKeyboardManager;

import java.util.concurrent.ConcurrentHashMap;

public class AppFrontBackHelper {

    public static final String ACTION_APPFRONT = "com.android.jalvirex.APP_FRONT";

    public static final String ACTION_APPBACK = "com.android.jalvirex.APP_BACK";

    /**
     * Key and value are both the activity's hash code as a string; an entry marks a started
     * activity that has not stopped yet.
     */
    private ConcurrentHashMap<String, String> mFrontBackMaps = new ConcurrentHashMap<String, String>();

    private OnAppStatusListener mOnAppStatusListener;

    /**
     * The listener must be set through register before any transition can be reported to it.
     */
    public void register(Application application, OnAppStatusListener listener) {
        mOnAppStatusListener = listener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public void unRegister(Application application) {
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }


    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        // 标识activity开启个数，变身用户态前台和后台状态变量
        private int activityStartCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityStartCount++;

            String TAG = "" + activity.hashCode();
            mFrontBackMaps.put(TAG, TAG);

            // For example: A starts (count 1, onFront), B starts (2), A stops (1), then B stops
            // (0, onBack).
            if ((activityStartCount == 1) && (mOnAppStatusListener != null)) {
                mOnAppStatusListener.onFront();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            String TAG = "" + activity.hashCode();
            if (mFrontBackMaps.containsKey(TAG)) {
                activityStartCount--;
                mFrontBackMaps.remove(TAG);
            }

            // This check runs on every stop, even for an untracked activity, so onBack fires
            // whenever the count is already zero; the reset keeps the count from going negative.
            if (activityStartCount <= 0) {
                activityStartCount = 0;
                if (mOnAppStatusListener != null) {
                    mOnAppStatusListener.onBack();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Drops the keyboard manager kept for this activity, separately from the front and
            // back count.
            TkKeyboardManager.removeCurKeyboardManager(activity);
        }
    };

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
