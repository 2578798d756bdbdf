package com.android.thinkive.framework.keyboard2;

import android.view.ViewGroup;

/**
 * Told when the keyboard is shown or closed, with its parent view and its height in pixels.
 */
public interface OnShowStateChangeListener {
    void onShowStateChanged(ViewGroup keyboardParent, int keyboardHeight, boolean isShow);
}
