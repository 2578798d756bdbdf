/*
 * Draws a 3x3 grid of dots and turns a touch drag into a digit string. dotAt maps each touch point
 * to a dot, and a dot not yet used is appended to mPattern. On lift the string goes to the
 * listener and is cleared. onDraw reads the same mPattern to colour the joined dots.
 */
package com.android.thinkive.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/** 3x3 dots; a drag joins dots, and lifting the finger hands on the joined dots as digits "0".."8". */
public class GestureLockView extends View {

    public interface OnPatternListener {
        void onPatternDrawn(String pattern);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds dot indices 0..8 as single characters, each at most once, so it never grows past nine
     * characters.
     */
    private final StringBuilder mPattern = new StringBuilder();
    private OnPatternListener mListener;

    public GestureLockView(Context context) {
        super(context);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    /** The dot under (x, y), or -1 when the point is not near one. */
    int dotAt(float x, float y) {
        // Each dot sits at the centre of one ninth of the view; before layout the size is zero and
        // no dot can be hit.
        float cellW = getWidth() / 3f;
        float cellH = getHeight() / 3f;
        if (cellW <= 0 || cellH <= 0) {
            return -1;
        }
        int col = (int) (x / cellW);
        int row = (int) (y / cellH);
        if (col < 0 || col > 2 || row < 0 || row > 2) {
            return -1;
        }
        float dx = x - (col + 0.5f) * cellW;
        float dy = y - (row + 0.5f) * cellH;
        // The hit circle's radius is a third of the smaller cell side. In a 300x300 view the cells
        // are 100 and the radius is 33.3. A touch at (160,140) falls in col 1, row 1, with dx 10
        // and dy -10. Since 200 <= 1111, that touch is dot 4.
        float radius = Math.min(cellW, cellH) / 3f;
        return dx * dx + dy * dy <= radius * radius ? row * 3 + col : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPattern.setLength(0);
                // fall through: the first dot may be under the finger
            case MotionEvent.ACTION_MOVE:
                int dot = dotAt(event.getX(), event.getY());
                // indexOf on the digit keeps each dot once; passing back over a used dot adds
                // nothing.
                if (dot >= 0 && mPattern.indexOf(String.valueOf(dot)) < 0) {
                    mPattern.append(dot);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                String pattern = mPattern.toString();
                // Cleared before the listener call so the next drag starts empty and the redraw
                // shows no joined dots; a drag that hit no dot reports nothing.
                mPattern.setLength(0);
                invalidate();
                if (mListener != null && pattern.length() > 0) {
                    mListener.onPatternDrawn(pattern);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 3f;
        float cellH = getHeight() / 3f;
        // Visible dots are half the hit radius, so a touch counts a little outside the drawn
        // circle.
        float radius = Math.min(cellW, cellH) / 6f;
        for (int i = 0; i < 9; i++) {
            mPaint.setColor(mPattern.indexOf(String.valueOf(i)) >= 0 ? Color.BLUE : Color.GRAY);
            canvas.drawCircle((i % 3 + 0.5f) * cellW, (i / 3 + 0.5f) * cellH, radius, mPaint);
        }
    }
}
