package com.velrodor.sdk.user.internal;

/**
 * Orders watch-list groups and items by position strings: a 19-digit rank followed by the item's
 * key, so positions sort as strings and two items never share one.
 * e: first position; b: after a position; c: before a position; d: between two; a: compare.
 */
public final class UPUniquePositionJNI {
    private static final long MIDDLE = 4_000_000_000_000_000_000L;
    private static final long STEP = 1_000_000_000_000L;

    private UPUniquePositionJNI() {
    }

    public static int a(String lhs, String rhs) {
        if (lhs == null) {
            return rhs == null ? 0 : -1;
        }
        return rhs == null ? 1 : lhs.compareTo(rhs);
    }

    public static String b(String after, String key) {
        long rank = rankOf(after);
        return make(rank <= Long.MAX_VALUE - STEP ? rank + STEP : rank + (Long.MAX_VALUE - rank) / 2, key);
    }

    public static String c(String before, String key) {
        long rank = rankOf(before);
        return make(rank >= STEP ? rank - STEP : rank / 2, key);
    }

    public static String d(String lower, String upper, String key) {
        long low = lower == null ? 0 : rankOf(lower);
        long high = upper == null ? Long.MAX_VALUE : rankOf(upper);
        return make(low + (high - low) / 2, key);
    }

    public static String e(String key) {
        return make(MIDDLE, key);
    }

    private static String make(long rank, String key) {
        return String.format(java.util.Locale.US, "%019d", rank) + "#" + (key == null ? "" : key);
    }

    private static long rankOf(String position) {
        if (position == null || position.length() < 19) {
            return MIDDLE;
        }
        try {
            return Long.parseLong(position.substring(0, 19));
        } catch (NumberFormatException e) {
            return MIDDLE;
        }
    }
}
