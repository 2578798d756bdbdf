/*
 * Two value animators drive the arc: a linear one turns its start angle from 0 to 360 degrees
 * forever, and another swings the sweep length from 20 to 300 degrees and back. Each update stores
 * its value and asks for a redraw, and draw paints the arc from those two fields. A listener on
 * the sweep's repeats steps to the next colour, and start, stop and progressiveStop run both
 * animators together, with mRunning guarding against a repeated start.
 */
package com.jalvirex.fxc.open.base.widget.circularprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * A turning arc that grows and shrinks, taking the next colour of its list on every sweep.
 * progressiveStop lets the current sweep finish, then stops.
 */
public class CircularProgressDrawable extends Drawable implements Animatable {
    /**
     * Base durations in milliseconds, divided by the builder's speeds: rotation speed 2 makes one
     * turn 1000 ms, and sweep speed 0.5 makes one grow or shrink 1200 ms.
     */
    private static final int ROTATION_DURATION = 2000;
    private static final int SWEEP_DURATION = 600;
    /**
     * Sweep range in degrees, so the arc never vanishes and never closes into a full ring.
     */
    private static final float MIN_SWEEP = 20f;
    private static final float MAX_SWEEP = 300f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private final int[] mColors;
    private final float mStrokeWidth;
    private final ValueAnimator mRotation;
    private final ValueAnimator mSweep;
    private int mColorIndex;
    private float mAngle;
    private float mSweepAngle = MIN_SWEEP;
    private boolean mRunning;

    private CircularProgressDrawable(Builder builder) {
        mColors = builder.mColors;
        mStrokeWidth = builder.mStrokeWidth;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeCap(builder.mStyle == 1 ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        // Starts on the first colour; the builder keeps at least one colour, so index 0 exists.
        mPaint.setColor(mColors[0]);

        mRotation = ValueAnimator.ofFloat(0f, 360f);
        mRotation.setInterpolator(new LinearInterpolator());
        mRotation.setDuration((long) (ROTATION_DURATION / builder.mRotationSpeed));
        mRotation.setRepeatCount(ValueAnimator.INFINITE);
        mRotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });

        mSweep = ValueAnimator.ofFloat(MIN_SWEEP, MAX_SWEEP);
        mSweep.setInterpolator(builder.mSweepInterpolator);
        mSweep.setDuration((long) (SWEEP_DURATION / builder.mSweepSpeed));
        mSweep.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE makes each repeat run the other way, so the arc grows in one pass and shrinks in
        // the next.
        mSweep.setRepeatMode(ValueAnimator.REVERSE);
        mSweep.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSweepAngle = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        mSweep.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                // Fires at the end of every grow pass and every shrink pass; with three colours
                // the index goes 0, 1, 2, 0 and so on.
                mColorIndex = (mColorIndex + 1) % mColors.length;
                mPaint.setColor(mColors[mColorIndex]);
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        // Open arc (useCenter false) that starts at the rotation angle and spans the current sweep
        // in degrees.
        canvas.drawArc(mBounds, mAngle, mSweepAngle, false, mPaint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The stroke is centred on the path, so an inset of half its width keeps it inside the
        // bounds: an 8 px stroke in a 0 to 100 box gives an oval from 4 to 96.
        float inset = mStrokeWidth / 2f;
        mBounds.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the arc covers only part of its bounds.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        // Restores endless repeats, which progressiveStop sets to zero.
        mSweep.setRepeatCount(ValueAnimator.INFINITE);
        mRotation.start();
        mSweep.start();
        invalidateSelf();
    }

    @Override
    public void stop() {
        // Cancelling freezes the arc at its last angle and sweep, and draw still paints it there.
        mRunning = false;
        mRotation.cancel();
        mSweep.cancel();
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    /** Lets the sweep under way finish, then stops. */
    public void progressiveStop() {
        if (!mRunning) {
            return;
        }
        // Zero repeats lets the pass under way run to its end; the one-shot end listener then
        // removes itself and calls stop, which clears mRunning so that start works again.
        mSweep.setRepeatCount(0);
        mSweep.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                mSweep.removeListener(this);
                stop();
            }
        });
    }

    public static class Builder {
        private int[] mColors = {0xFF2F85FF};
        private float mSweepSpeed = 1f;
        private float mRotationSpeed = 1f;
        private float mStrokeWidth;
        private int mStyle;
        private Interpolator mSweepInterpolator = new LinearInterpolator();

        public Builder(Context context) {
            // Default stroke is 4 dp, which is 8 px at density 2.
            mStrokeWidth = 4 * context.getResources().getDisplayMetrics().density;
        }

        public Builder colors(int[] colors) {
            // A null or empty array is ignored, which keeps the default single colour.
            if (colors != null && colors.length > 0) {
                mColors = colors;
            }
            return this;
        }

        public Builder sweepSpeed(float sweepSpeed) {
            mSweepSpeed = sweepSpeed;
            return this;
        }

        public Builder rotationSpeed(float rotationSpeed) {
            mRotationSpeed = rotationSpeed;
            return this;
        }

        public Builder strokeWidth(float strokeWidth) {
            mStrokeWidth = strokeWidth;
            return this;
        }

        /** 1: round arc ends; otherwise square ends. */
        public Builder style(int style) {
            mStyle = style;
            return this;
        }

        public Builder sweepInterpolator(Interpolator interpolator) {
            mSweepInterpolator = interpolator;
            return this;
        }

        public CircularProgressDrawable build() {
            return new CircularProgressDrawable(this);
        }
    }
}
