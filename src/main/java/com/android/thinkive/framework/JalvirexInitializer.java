/*
 * Provides a process-wide facade over network request queues, the task scheduler, a named activity
 * stack, UI-thread posting, staged startup, exit handling and a privacy-agreement flag, all served
 * by one core proxy. It also reports fixed framework build values from BuildConfig. Startup order
 * matters: initialze runs the hot fix (main process only), then creates and initializes the proxy,
 * then may enable crash logging.
 */
package com.android.thinkive.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.android.thinkive.framework.compatible.TaskScheduler;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.hotfix.HotFixHelper;
import com.android.thinkive.framework.util.AppUtil;
import com.android.thinkive.framework.util.logger.CrashLogHandler;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Forwards calls to a JalvirexInitializerCoreProxy. coreProxy is only assigned in initialze, so
 * every forwarding method except getContext and getCurActivity throws NullPointerException until
 * initialze has run.
 */
public class JalvirexInitializer {
    private JalvirexInitializerCoreProxy coreProxy;

    public interface ICompleteCallback {
        void onCompleted();
    }

    /**
     * Holder is loaded on the first getInstance call, so the JVM's class initialization creates
     * INSTANCE exactly once without explicit locking.
     */
    static class Holder {
        static JalvirexInitializer INSTANCE = new JalvirexInitializer();
    }

    public static JalvirexInitializer getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Like the other synchronized members, this locks on the singleton, so it serializes with the
     * runOnUiThread calls.
     */
    public synchronized RequestQueue getRequestQueue() {
        return this.coreProxy.getRequestQueue();
    }

    public synchronized RequestQueue getRequestQueue(String name) {
        return this.coreProxy.getRequestQueue(name);
    }

    public <T> void addToRequestQueue(Request<T> req, String tag, String key) {
        this.coreProxy.addToRequestQueue(req, tag, key);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        this.coreProxy.addToRequestQueue(req);
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        this.coreProxy.addToRequestQueue(req, tag);
    }

    public TaskScheduler getScheduler() {
        return this.coreProxy.getScheduler();
    }

    public void cancelPendingRequests(Object tag) {
        this.coreProxy.cancelPendingRequests(tag);
    }

    public Activity getActivity(String name) {
        return this.coreProxy.getActivity(name);
    }

    public void pushActivity(String name, Activity act) {
        this.coreProxy.pushActivity(name, act);
    }

    public void popActivity(String name) {
        this.coreProxy.popActivity(name);
    }

    public void clearActivityStack() {
        this.coreProxy.clearActivityStack();
    }

    public void initialzeStep1(Application context) {
        this.coreProxy.initialzeStep1(context);
    }

    public void initialzeStep2(Application context) {
        this.coreProxy.initialzeStep2(context);
    }

    public void initialzeStep3(Application context) {
        this.coreProxy.initialzeStep3(context);
    }

    public void initialzeStep4(Application context) {
        this.coreProxy.initialzeStep4(context);
    }

    public void initX5Core(Context context) {
        this.coreProxy.initX5Core(context);
    }

    public boolean isX5CoreInit() {
        return this.coreProxy.isX5CoreInit();
    }

    /**
     * Each call builds a fresh proxy and replaces the reference, so later forwarding calls reach
     * only the newest proxy.
     */
    public void initialze(Application context) {
        // The hot fix runs before the proxy exists, and only in the main process.
        if (AppUtil.isCurrentMainProcess(context)) {
            HotFixHelper.startHotFix(context);
        }
        this.coreProxy = new JalvirexInitializerCoreProxy();
        this.coreProxy.initialze(context);
        // Crash logging is on by default, and only the exact string "false" turns it off; for
        // example "False" still enables it, because equals is case-sensitive.
        String isOpenCrash = ConfigManager.getInstance().getSystemConfigValue("isOpenCrashHandler", "true");
        if (!"false".equals(isOpenCrash)) {
            CrashLogHandler.getInstance().init(context);
        }
    }

    /**
     * Despite its name, this runs synchronously: initialze finishes on the calling thread before
     * the callback fires, and a null callback is skipped.
     */
    @Deprecated
    public void initialzeForAsync(Application context, ICompleteCallback completeCallback) {
        initialze(context);
        if (completeCallback != null) {
            completeCallback.onCompleted();
        }
    }

    public void exit() {
        this.coreProxy.exit();
    }

    /**
     * This is static and delegates to a static method of the proxy class, so it needs neither the
     * singleton nor a prior initialze.
     */
    public static boolean isExit() {
        return JalvirexInitializerCoreProxy.isExit();
    }

    public boolean isSignPrivacyAgreement() {
        return this.coreProxy.isSignPrivacyAgreement();
    }

    public void setSignPrivacyAgreement(boolean flag) {
        this.coreProxy.setSignPrivacyAgreement(flag);
    }

    public void onTerminate() {
        this.coreProxy.onTerminate();
    }

    public void addAppExitListener(JalvirexAppExitListener listener) {
        this.coreProxy.addAppExitListener(listener);
    }

    public final synchronized void runOnUiThread(Runnable r) {
        this.coreProxy.runOnUiThread(r);
    }

    public final synchronized void runOnUiThread(Runnable r, long delayMillis) {
        this.coreProxy.runOnUiThread(r, delayMillis);
    }

    public Handler getHandler() {
        return this.coreProxy.getHandler();
    }

    public Context getContext() {
        // The field is read once into a local, so the null check and the call use the same proxy
        // even if initialze replaces it meanwhile.
        JalvirexInitializerCoreProxy jalvirexInitializerCoreProxy = this.coreProxy;
        if (jalvirexInitializerCoreProxy == null) {
            return null;
        }
        return jalvirexInitializerCoreProxy.getContext();
    }

    public Activity getCurActivity() {
        JalvirexInitializerCoreProxy jalvirexInitializerCoreProxy = this.coreProxy;
        if (jalvirexInitializerCoreProxy == null) {
            return null;
        }
        return jalvirexInitializerCoreProxy.getCurActivity();
    }

    /**
     * These getters return BuildConfig constants directly, so they work before initialze.
     */
    public int getVersionCode() {
        return BuildConfig.FRAMWORK_VERSION_CODE;
    }

    public String getVersion() {
        return BuildConfig.FRAMWORK_VERSION;
    }

    public String getBuildTime() {
        return BuildConfig.FRAMWORK_BUILD_TIME;
    }

    public long getBuildTimeMillis() {
        return BuildConfig.FRAMWORK_BUILD_TIME_MILLIS;
    }

    public String getApplicationId() {
        return BuildConfig.APPLICATION_ID;
    }

    public String getArchivesBaseName() {
        return BuildConfig.FRAMWORK_ARCHIVESBASENAME;
    }

    /**
     * Callback type that the proxy stores through addAppExitListener.
     */
    public interface JalvirexAppExitListener {
        void onExitApp();
    }
}
