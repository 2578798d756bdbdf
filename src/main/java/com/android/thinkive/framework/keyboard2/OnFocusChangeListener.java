package com.android.thinkive.framework.keyboard2;

import android.view.View;

import com.android.thinkive.framework.keyboard2.header.BaseKeyHeader;

/**
 * Focus changes of a field bound to the keyboard, with the header the keyboard shows for it.
 */
public interface OnFocusChangeListener {
    void onFocusChange(View view, boolean hasFocus, BaseKeyHeader header);
}
