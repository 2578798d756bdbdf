package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.util2.Logger2;

/**
 * Turns the debug log lines on for a debuggable build and off for a release build.
 */
public final class LogInitializer {

    private LogInitializer() {
    }

    public static void init(Context context) {
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Logger2.setDebugEnabled(debuggable);
    }
}
