package com.android.thinkive.framework.keyboard2;

/**
 * How a bound keyboard shows: read by TkKeyboardManager when the field gets focus or a click.
 */
public class KeyBoardOptions {
    /** Show a bar above the keyboard that switches to the system keyboard and back. */
    public boolean hasTopSwitchSysKeyboard = false;
    /** Without a header of its own, the keyboard gets the standard title bar. */
    public boolean hasStandardHeader = true;
    /** Focus alone does not bring the keyboard up; a click on the field does. */
    public boolean isForceGetFocus = false;
    /** false: the first focus after binding does not show the keyboard. */
    public boolean isFirstBindingShow = true;
    /** Show the keyboard in a window of its own instead of in the current activity's content. */
    public boolean isWindowModeShow = false;
}
