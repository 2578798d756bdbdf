package com.jalvirex.framework.support.util;

/**
 * String helpers of the framework support library.
 */
public class TKStringUtils {

    /** The number the text holds (surrounding blanks ignored), or defaultValue when it holds none. */
    public static int stringToInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
