/*
 * Halves the view's alpha while it is pressed or disabled, based on an alpha the caller can set.
 * The rule is applied on every drawable-state change and again when that alpha is set.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that dims while pressed or disabled.
 */
public class UPStateImageView extends AppCompatImageView {
    /**
     * The alpha shown when the view is neither pressed nor disabled.
     */
    private float defaultAlpha = 1f;

    public UPStateImageView(Context context) {
        super(context);
    }

    public UPStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultAlpha(float alpha) {
        defaultAlpha = alpha;
        refreshDrawableState();
        // Applied at once; with 0.8, pressed or disabled shows 0.4.
        setAlpha(isPressed() || !isEnabled() ? defaultAlpha * 0.5f : defaultAlpha);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pressed or disabled gives half of defaultAlpha; otherwise defaultAlpha is used.
        setAlpha(isPressed() || !isEnabled() ? defaultAlpha * 0.5f : defaultAlpha);
    }
}
