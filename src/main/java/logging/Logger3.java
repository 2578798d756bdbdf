/*
 * Static wrappers that send a message or throwable to android.util.Log at debug, info, warn or
 * error level. The Context arguments are not read, and String.valueOf turns a null message into
 * the text "null".
 */
package logging;

import android.content.Context;
import android.util.Log;

/**
 * Log lines of the user SDK, through android.util.Log.
 */
public final class Logger3 {

    private Logger3() {
    }

    public static void debug(Context context, String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(Context context, String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(Context context, String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(Context context, String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(Context context, String tag, Throwable tr) {
        Log.e(tag, String.valueOf(tr), tr);
    }

    public static void exception(Context context, String tag, Throwable tr) {
        Log.e(tag, String.valueOf(tr), tr);
    }

    public static void logException(Throwable tr) {
        // Unlike the other methods, this one takes no tag and always logs under the fixed tag
        // UPException.
        Log.e("UPException", String.valueOf(tr), tr);
    }
}
