/*
 * Runs a frame animation drawn as this view's background, but only while the view is attached to a
 * window and shown; it stops on detach, on hiding and when the background is replaced.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UPFrameAnimView extends View {
    /**
     * A background set from XML reaches setBackground while the View constructor runs; since this
     * field has no initializer, the value stored then is kept.
     */
    private AnimationDrawable animation;
    private boolean attached = false;

    public UPFrameAnimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPFrameAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void startAnimation() {
        // isShown also needs every ancestor to be visible, so the animation stays stopped inside a
        // hidden parent.
        if (attached && isShown() && animation != null) {
            animation.start();
        }
    }

    private void stopAnimation() {
        if (animation != null) {
            animation.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (isShown()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // The old animation is stopped before it is replaced, then the new one starts only if the
        // view is attached and shown.
        stopAnimation();
        super.setBackground(background);
        if (background instanceof AnimationDrawable) {
            animation = (AnimationDrawable) background;
        } else {
            animation = null;
        }
        startAnimation();
    }
}
