/*
 * A circular arc that shows loading progress. setProgress sets the sweep as a fraction of a full
 * circle. startAnimation fixes the sweep at 80 percent and turns the arc once every 800 ms until
 * stopAnimation or detaching from the window. onDraw combines progress and rotation into one
 * drawArc call.
 */
package com.velrodor.base.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A loading arc: {@link #setProgress(float)} grows it while pulling, {@link #startAnimation()}
 * spins it while loading. Style 0 draws it dark, any other style light.
 */
public class UPLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Fraction of a full circle to sweep, kept within 0 to 1.
     */
    private float progress;
    /**
     * Current turn in degrees, 0 to 360, set by the animator.
     */
    private float rotation;
    private ValueAnimator animator;

    public UPLoadingView(Context context) {
        this(context, null);
    }

    public UPLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke of 2dp; onDraw also uses it as the inset.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setStyle(0);
    }

    public void setStyle(int style) {
        paint.setColor(style == 0 ? 0xFF999999 : 0xFFFFFFFF);
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamped, so 1.3 gives a full circle and -0.2 gives nothing.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void startAnimation() {
        // Cancels any running animator so only one updates rotation.
        stopAnimation();
        // 0.8 sweeps 288 degrees, leaving a gap that shows the turning.
        progress = 0.8f;
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Linear timing keeps the speed even across the repeat from 360 back to 0.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Resets the start of the arc to the top for the next setProgress.
        rotation = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the infinite animator so it stops invalidating a detached view.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the stroke width keeps the stroke inside the view bounds.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 0.25 draws from the top
        // to the right-hand side.
        canvas.drawArc(oval, rotation - 90f, 360f * progress, false, paint);
    }
}
