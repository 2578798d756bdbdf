package com.android.thinkive.framework.keyboard2;

/**
 * Told of every key the keyboard handled (its code and the text it put in the field) and of the
 * keyboard being closed (-3/-4 with "").
 */
public interface OnKeyboardResultsListener {
    void onKeyboardResults(int keyCode, String value);
}
