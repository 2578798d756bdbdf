/*
 * animateText sets the text and records the start time; for the LINE type each later onDraw
 * measures how far the animation has run, draws both lines to that length and asks for another
 * frame.
 */
package com.jalvirex.fxc.open.base.widget.htextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that brings new text in with an animation (animateText): for LINE the text shows at
 * once and a line in the text colour runs round it while the animation lasts.
 */
public class HTextView extends TextView {

    private static final long DURATION = 800;

    private HTextViewType mType;
    private long mStart;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HTextView(Context context) {
        super(context);
    }

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimateType(HTextViewType type) {
        mType = type;
    }

    public void animateText(CharSequence text) {
        setText(text);
        mStart = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero start time means animateText has not been called yet, so only the plain text is
        // drawn.
        if (mType != HTextViewType.LINE || mStart == 0) {
            return;
        }
        // Progress is elapsed time over 800 ms, capped at 1: at 400 ms it is 0.5, so on a 200 px
        // wide view the top line runs from 0 to 100 and the bottom line from 200 back to 100.
        float progress = Math.min(1f, (System.currentTimeMillis() - mStart) / (float) DURATION);
        int w = getWidth();
        int h = getHeight();
        mLinePaint.setColor(getCurrentTextColor());
        mLinePaint.setStrokeWidth(2f);
        canvas.drawLine(0, 0, w * progress, 0, mLinePaint);
        canvas.drawLine(w, h, w - w * progress, h, mLinePaint);
        // Once progress reaches 1, no more frames are requested and both lines stay at full width.
        if (progress < 1f) {
            postInvalidateOnAnimation();
        }
    }
}
