/*
 * Static wrappers over android.util.Log; every method passes the message through String.valueOf,
 * so a null message is logged as the text null.
 */
package app.log2;

import android.content.Context;
import android.util.Log;

/**
 * The app's plain logger over android.util.Log.
 */
public final class Logger {

    private Logger() {
    }

    /**
     * The context argument is not used.
     */
    public static void debug(Context context, String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(Context context, String tag, String msg) {
        debug(context, tag, msg);
    }

    public static void error(Context context, String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
