package com.android.thinkive.framework.keyboard;

import android.widget.PopupWindow;

/**
 * The framework's first safe keyboard: one keyboard window at a time; the screens ask it whether
 * the keyboard is up and close it on back.
 */
public class KeyboardManager {
    private static KeyboardManager sInstance;

    private PopupWindow mKeyboardWindow;

    public static synchronized KeyboardManager getInstance() {
        if (sInstance == null) {
            sInstance = new KeyboardManager();
        }
        return sInstance;
    }

    public boolean isShowing() {
        return mKeyboardWindow != null && mKeyboardWindow.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mKeyboardWindow.dismiss();
        }
        mKeyboardWindow = null;
    }
}
