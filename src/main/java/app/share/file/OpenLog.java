/*
 * Forwards a format string and its arguments to Logger2.d under the fixed "UPOpen" tag.
 */
package app.share.file;

import app.util2.Logger2;

public class OpenLog {
    public static void log(String logFormat, Object... args) {
        Logger2.d("UPOpen", logFormat, args);
    }

}
