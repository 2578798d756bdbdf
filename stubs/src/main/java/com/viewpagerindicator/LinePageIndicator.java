/*
 * Line width, gap and height are fixed at 12dp, 4dp and 2dp; the library reads them from XML
 * attributes.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/** Stand-in for ViewPagerIndicator's LinePageIndicator: a centred row of short lines, the current page's highlighted. */
public class LinePageIndicator extends PageIndicator {

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    float markHeight() {
        return dp(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float lineWidth = dp(12);
        float gap = dp(4);
        float total = count * lineWidth + (count - 1) * gap;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - markHeight()) / 2f;
        for (int i = 0; i < count; i++) {
            float x = left + i * (lineWidth + gap);
            canvas.drawRect(x, top, x + lineWidth, top + markHeight(), i == currentPage() ? selectedPaint : pagePaint);
        }
    }
}
