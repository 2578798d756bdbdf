/*
 * Draws a one-pixel underline under the text field. On gaining focus the line grows outward from
 * the centre to full width over 300 ms, in the first colour; on losing focus it is drawn at full
 * width in the second colour. The view registers itself as its own focus listener in init.
 * onFocusChange starts an OverScroller whose x position is the half-length of the line,
 * computeScroll copies that position into mProgress on each frame, and onDraw reads it. A listener
 * set from outside is stored and called after the internal handling.
 */
package com.velrodor.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import resources2.ColorRes;

/**
 * 带有动画的EditText
 */
public class UserAnimEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    /**
     * Used as a linear timer: its x value runs from 0 to half the view width and feeds mProgress
     * instead of scrolling the view.
     */
    private OverScroller mScroller;
    private Paint mPaint;

    private OnFocusChangeListener mListener;

    /**
     * Half-length in pixels of the focused underline; e.g. width 600 animates from 0 to 300, so
     * the line ends up spanning cx-300 to cx+300, the full width.
     */
    private int mProgress;
    private int mColor1;
    private int mColor2;

    // 当前的焦点
    private boolean mHasFocus = false;
    // 执行动画之前View的宽度是否为0，如果为0，当执行动画时直接用View的宽度执行动画
    private boolean mFillWidth = false;

    public UserAnimEditText(Context context) {
        super(context);
        init(context);
    }

    public UserAnimEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserAnimEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame takes its position and invalidates, which schedules
        // another draw and so another computeScroll until the run ends.
        if (mScroller.computeScrollOffset()) {
            mProgress = mScroller.getCurrX();
            invalidate();
        } else {
            super.computeScroll();

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Offsetting by the scroll position keeps the line under the visible area when long text
        // scrolls horizontally.
        int scrollX = getScrollX();

        int width = getWidth();
        int height = getHeight();

        if (mHasFocus) {
            mPaint.setColor(mColor1);
            if (mFillWidth) {
                canvas.drawLine(scrollX, height - 1, scrollX + width, height, mPaint);
            } else {
                int cx = scrollX + width / 2;
                canvas.drawLine(cx - mProgress, height - 1, cx + mProgress, height, mPaint);
            }
        } else {
            mPaint.setColor(mColor2);
            canvas.drawLine(scrollX, height - 1, scrollX + width, height, mPaint);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mHasFocus = hasFocus;
        if (mHasFocus) {
            int width = getWidth();
            // Focus can arrive before the first layout, when the width is 0 and there is nothing
            // to animate toward, so the full line is drawn at once.
            if (width <= 0) {
                // 如果当前的宽度为0，View没有布局，直接按全宽绘制
                mFillWidth = true;
            } else {
                // 否则，执行动画
                mFillWidth = false;
                mProgress = 0;
                // Linear run from 0 to width/2 in 300 ms; e.g. width 401 gives an end value of
                // 200.
                mScroller.startScroll(0, 0, width / 2, 0, 300);
            }
        } else {
            // 停掉动画
            if (!mScroller.isFinished()) {
                // Aborting means the next focus gain restarts the growth from 0.
                mScroller.abortAnimation();
            }
        }
        if (mListener != null) {
            mListener.onFocusChange(v, hasFocus);
        }
        // Redraws so the colour switch shows at once, also when no animation is started.
        invalidate();
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Only the reference is kept, so this view's own focus listener stays registered and the
        // caller's listener is chained from onFocusChange.
        mListener = l;
    }

    private void init(Context context) {
        mScroller = new OverScroller(context, new LinearInterpolator());

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(1.0F);
        mColor1 = ContextCompat.getColor(context, ColorRes.colorFourth);
        mColor2 = 0xFFE7E7E7;

        // Goes to super because the override above only stores the reference.
        super.setOnFocusChangeListener(this);
    }
}
