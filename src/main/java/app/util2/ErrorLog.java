package app.util2;

import android.util.Log;

/**
 * Failures that the code swallows, written to the error log so that they stay visible.
 */
public final class ErrorLog {

    private static final String TAG = "UPError";

    private ErrorLog() {
    }

    public static void log(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void log(Throwable tr) {
        Log.e(TAG, String.valueOf(tr), tr);
    }
}
