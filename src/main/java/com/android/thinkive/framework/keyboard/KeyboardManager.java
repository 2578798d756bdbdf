package com.android.thinkive.framework.keyboard;

import android.app.Activity;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.android.thinkive.framework.config.ConfigManager;

import java.util.HashMap;

/**
 * The framework's first safe keyboard: one keyboard window at a time; the screens ask it whether
 * the keyboard is up and close it on back.
 */
public class KeyboardManager {
    private static KeyboardManager sInstance;

    /** Layout listeners of the keyboards (keyboard2.TkKeyboardManager) by the activity they watch. */
    public static HashMap<Activity, ViewTreeObserver.OnGlobalLayoutListener> sOnGlobalLayoutListenerHashMap = new HashMap<>();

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

    /** Drawable name of the iOS-style keyboard's header icon in the system configuration ("" when none). */
    public static String getConfig_iOSKeyboardIcon() {
        return ConfigManager.getInstance().getSystemConfigValue("iOSKeyboardIcon", "");
    }
}
