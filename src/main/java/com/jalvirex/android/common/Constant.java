/*
 * Shared static values: the main activity's simple class name, the intent extra key that carries
 * the entry URL, and several numeric function codes.
 */
package com.jalvirex.android.common;

import com.jalvirex.android.ui.OpenMainActivity;

public class Constant {

    public static String OPEN_MAIN_ACTIVITY = OpenMainActivity.class.getSimpleName();

    public static String TARGET_URL = "url";

    public static int FUNCTION_60050 = 60050;
    public static int FUNCTION_60051 = 60051;
    public static int FUNCTION_60054 = 60054;
    public static int FUNCTION_60052 = 60052;
    public static int FUNCTION_60053 = 60053;
}
