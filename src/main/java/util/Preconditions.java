/*
 * Static checks that throw unchecked exceptions on bad arguments and return the value when it
 * passes.
 */
package util;

import android.text.TextUtils;

/**
 * Argument checks that throw at the point where a bad value comes in.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Uses a generic message; the two-argument form lets callers name the problem.
     */
    public static <T> T checkNotNull(T arg) {
        return checkNotNull(arg, "Argument must not be null");
    }

    /**
     * Returning arg lets a check sit inside an assignment.
     */
    public static <T> T checkNotNull(T arg, String message) {
        if (arg == null) {
            throw new NullPointerException(message);
        }
        return arg;
    }

    /**
     * Rejects null and ""; whitespace such as " " passes.
     */
    public static String checkNotEmpty(String string) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        return string;
    }
}
