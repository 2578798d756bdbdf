/*
 * Draws dots of radius 3dp with centres 12dp apart, centred in the padded area, using the pager
 * state the base class keeps.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/** Stand-in for ViewPagerIndicator's CirclePageIndicator: a centred row of dots, the current page's filled. */
public class CirclePageIndicator extends PageIndicator {

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    float markHeight() {
        return dp(3) * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float radius = dp(3);
        float step = radius * 4;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - step * (count - 1)) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, i == currentPage() ? selectedPaint : pagePaint);
        }
    }
}
