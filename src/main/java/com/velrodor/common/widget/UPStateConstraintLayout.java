/*
 * Draws the layout, children included, at half opacity while pressed or disabled and at full
 * opacity otherwise; the alpha is recomputed from the current state on each drawable state change.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 按下或禁用时半透明的 ConstraintLayout
 *
 */
public class UPStateConstraintLayout extends ConstraintLayout {

    public UPStateConstraintLayout(Context context) {
        super(context);
    }

    public UPStateConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UPStateConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() || !isEnabled() ? 0.5f : 1f);
    }
}
