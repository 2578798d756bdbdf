/*
 * Exposes one process-wide instance that reports the support library's build constants and passes
 * on the application context, project id and privacy-agreement state from the framework's
 * initializer and project manager. Building the instance installs a global RxJava error handler,
 * so that handler exists once getInstance has been called.
 */
package com.jalvirex.framework.support;

import android.app.Application;

import com.android.jalvirex.framework.ProjectManager;
import com.android.jalvirex.framework.JalvirexInitializer;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class TKFrameworkSupport {

    /**
     * Replaces RxJava's global error handler with one that discards every error, so errors no
     * longer reach the default handler; if installing fails, the failure is only printed.
     */
    public TKFrameworkSupport(){
        try {
            RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    //什么也不干
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The holder class is loaded, and the instance built, on the first getInstance call.
     */
    static class HOLDER{
        static TKFrameworkSupport INSTANCE = new TKFrameworkSupport();
    }

    public static TKFrameworkSupport getInstance() {
        return HOLDER.INSTANCE;
    }

    public Application getApplication(){
        // The cast throws ClassCastException if the initializer's context is not an Application.
        return (Application) JalvirexInitializer.getInstance().getContext();
    }

    public int getProjectId(){
        // Any Throwable from the project manager, including linkage errors, yields 0.
        try {
            return ProjectManager.getProjectId();
        } catch (Throwable throwable) {
        }
        return 0;
    }

    public String getSupportVersionCode(){
        return BuildConfig.FRAMWORK_SUPPORT_VERSION_CODE;
    }

    public String getSupportVersion(){
        return BuildConfig.FRAMWORK_SUPPORT_VERSION;
    }

    public boolean isSignPrivacyAgreement() {
        // Defaults to true and stays true when the initializer lacks this method at runtime; other
        // errors propagate.
        boolean isSignProtocol = true;
        try {
            isSignProtocol = JalvirexInitializer.getInstance().isSignPrivacyAgreement();
        } catch (NoSuchMethodError e) {
        }
        return isSignProtocol;
    }

    public String getSupportApplicationId(){
        return BuildConfig.APPLICATION_ID;
    }

    public String getArchivesBaseName(){
        return BuildConfig.FRAMWORK_SUPPORT_ARCHIVESBASENAME;
    }

    public String getSupportBuildTime(){
        return BuildConfig.FRAMWORK_SUPPORT_BUILD_TIME;
    }

    public long getSupportBuildTimeMillis(){
        return BuildConfig.FRAMWORK_SUPPORT_BUILD_TIME_MILLIS;
    }
}
