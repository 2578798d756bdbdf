package logging;

import android.util.Log;

/**
 * Log lines of the camera and account-opening web views, through android.util.Log.
 */
public final class Log2 {

    private Log2() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
