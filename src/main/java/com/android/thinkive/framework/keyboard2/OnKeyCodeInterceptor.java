package com.android.thinkive.framework.keyboard2;

import android.text.Editable;

/**
 * Sees each key before the keyboard acts on it; returning true consumes the key.
 */
public interface OnKeyCodeInterceptor {
    boolean onKeyInterceptor(int keyboardXmlId, int primaryCode, Editable editable, int selectionStart,
                             int selectionEnd);
}
