package report;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One background thread for the vendor push start-up work (token fetches).
 */
public final class TaskExecutor {
    public static final Executor executor = Executors.newSingleThreadExecutor();

    private TaskExecutor() {
    }
}
