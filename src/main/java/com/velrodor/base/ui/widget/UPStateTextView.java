/*
 * Sets the text view's alpha to 0.5 while it is pressed or disabled and to 1 otherwise, updating
 * it on every drawable-state change.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that dims while pressed or disabled.
 */
public class UPStateTextView extends AppCompatTextView {

    public UPStateTextView(Context context) {
        super(context);
    }

    public UPStateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UPStateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Overwrites any alpha the caller set each time the state changes.
        setAlpha(isPressed() || !isEnabled() ? 0.5f : 1f);
    }
}
