package com.android.thinkive.framework.keyboard2;

/**
 * Told of each key the user presses on the keyboard content, with the keyboard xml the key was
 * parsed from and the key's current code.
 */
public interface OnClickKeyListener {
    void onKeyEvent(Key key, int keyboardXmlId, int primaryCode);
}
