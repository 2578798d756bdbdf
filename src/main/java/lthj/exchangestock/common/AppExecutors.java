package lthj.exchangestock.common;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The trade module's executors: one disk thread (database, files) and a small pool for network
 * requests. init keeps the application context for the module's helpers.
 */
public class AppExecutors {
    private static volatile AppExecutors instance;
    private static Context appContext;

    private final ExecutorService diskIO = Executors.newSingleThreadExecutor();
    private final ExecutorService networkIO = Executors.newFixedThreadPool(3);

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor getDiskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }
}
