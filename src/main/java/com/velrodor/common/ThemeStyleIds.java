/*
 * Holds two fixed integer theme identifier constants.
 */
package com.velrodor.common;

public final class ThemeStyleIds {

    public static final int bottomDialogTheme        = 2130772005;
    public static final int dialogTheme              = 2130772006;
}
