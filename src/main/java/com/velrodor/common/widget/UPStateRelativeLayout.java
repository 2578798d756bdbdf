/*
 * Renders the relative layout and its children at half opacity while pressed or disabled; only the
 * constructor taking attributes exists, as used when inflating.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

/**
 * 按下或禁用时半透明的 RelativeLayout
 *
 */
public class UPStateRelativeLayout extends RelativeLayout {

    public UPStateRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() || !isEnabled() ? 0.5f : 1f);
    }
}
