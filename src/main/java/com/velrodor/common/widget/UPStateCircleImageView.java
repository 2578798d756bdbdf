/*
 * Shows the circular image view at half opacity while it is pressed or disabled, and at full
 * opacity otherwise.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.velrodor.base.ui.widget.UPCircleImageView;

/**
 * 按下或禁用时半透明的 {@link UPCircleImageView}
 *
 */

public class UPStateCircleImageView extends UPCircleImageView {

    public UPStateCircleImageView(Context context) {
        this(context, null);
    }

    public UPStateCircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPStateCircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // drawableStateChanged runs when the pressed or enabled state changes, so the alpha
        // follows the current state.
        setAlpha(isPressed() || !isEnabled() ? 0.5f : 1f);
    }
}
