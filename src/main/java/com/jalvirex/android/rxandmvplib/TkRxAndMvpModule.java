/*
 * Keeps one process-wide instance that stores the first non-null Application handed to it and
 * reports fixed build identifiers as constants.
 */
package com.jalvirex.android.rxandmvplib;

import android.app.Application;

public class TkRxAndMvpModule {

    /**
     * The JVM creates INSTANCE only when HOLDER is first initialised, which happens on the first
     * with() call, and class initialisation makes that creation thread-safe.
     */
    static class HOLDER {
        static TkRxAndMvpModule INSTANCE = new TkRxAndMvpModule();
    }

    public static TkRxAndMvpModule with() {
        return HOLDER.INSTANCE;
    }

    /**
     * Only a call that finds the field still null stores its argument, so once set the Application
     * is never replaced; passing null leaves it unset.
     */
    public void initialze(Application application) {
        if (this.application == null) {
            this.application = application;
        }
    }

    private Application application;

    /**
     * Returns null until initialze has stored a non-null Application.
     */
    public Application getApplication() {
        return application;
    }

    public String getApplicationId() {
        return "com.jalvirex.framework.support";
    }

    public String getArchivesBaseName() {
        return "jalvirex-framework-support";
    }

    public String getVersion() {
        return "1.0.8-rc34";
    }

    /**
     * The version code is returned as a String, not a number.
     */
    public String getVersionCode() {
        return "12";
    }

    public String getBuildTime() {
        return "2024-12-11 10:02:47";
    }

    public long getBuildTimeMillis() {
        return 1733882567058L;
    }
}
