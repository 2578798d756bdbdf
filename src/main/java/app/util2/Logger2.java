package app.util2;

import android.content.Context;
import android.util.Log;

/**
 * The app's log lines, through android.util.Log. A message with arguments is a
 * {@link String#format} pattern, e.g. d("PAY", "Start Pay: %d|%s", mode, tradeNo).
 */
public final class Logger2 {

    /** Debug lines (d, debug) are written only while this is on; see util.LogInitializer. */
    private static volatile boolean debugEnabled = true;

    private Logger2() {
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    static String text(String message, Object... args) {
        if (message == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            return String.format(message, args);
        } catch (RuntimeException e) {
            // a pattern that does not fit its arguments still shows its text
            return message;
        }
    }

    public static void d(String tag, String message, Object... args) {
        if (debugEnabled) {
            Log.d(tag, text(message, args));
        }
    }

    public static void log(String tag, String message, Object... args) {
        Log.i(tag, text(message, args));
    }

    public static void warn(String tag, String message, Object... args) {
        Log.w(tag, text(message, args));
    }

    public static void d(Context context, String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, text(message));
        }
    }

    public static void debug(Context context, String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, text(message));
        }
    }

    public static void log(Context context, String tag, String message) {
        Log.i(tag, text(message));
    }

    public static void info(Context context, String tag, String message) {
        Log.i(tag, text(message));
    }

    public static void warn(Context context, String tag, String message) {
        Log.w(tag, text(message));
    }

    public static void error(Context context, String tag, String message) {
        Log.e(tag, text(message));
    }

    public static void error(Context context, String tag, String message, Throwable tr) {
        Log.e(tag, text(message), tr);
    }

    // The market engine logs a message with the request it concerns, under one tag.

    public static void log(Context context, String message, Object request) {
        Log.i("UPMarket", text(message) + " " + request);
    }

    public static void info(Context context, String message, Object request) {
        Log.i("UPMarket", text(message) + " " + request);
    }

    public static void error(Context context, String message, Object request) {
        Log.e("UPMarket", text(message) + " " + request);
    }

    public static void logError(Context context, String message, Object request) {
        error(context, message, request);
    }
}
