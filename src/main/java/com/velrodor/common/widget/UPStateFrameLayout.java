/*
 * Fades the frame and all its children to half opacity while pressed or disabled, restoring full
 * opacity on the next state change that clears both.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * 按下或禁用时半透明的 FrameLayout
 *
 */

public class UPStateFrameLayout extends FrameLayout {

    public UPStateFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UPStateFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() || !isEnabled() ? 0.5f : 1f);
    }
}
