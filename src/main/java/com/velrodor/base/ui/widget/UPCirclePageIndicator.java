/*
 * Draws one dot per adapter page, centred in the view, and fills the dot of the current page. It
 * registers as a page-change listener on the pager it is given, and onPageSelected keeps
 * currentPage in step. The dot count is read from the pager's adapter on each draw, so a change in
 * page count shows on the next invalidate.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page, the current one filled.
 */
public class UPCirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels, 3dp.
     */
    private final float radius;
    /**
     * Distance between the centres of neighbouring dots in pixels, 8dp.
     */
    private final float gap;
    private ViewPager viewPager;
    private int currentPage;

    public UPCirclePageIndicator(Context context) {
        this(context, null);
    }

    public UPCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
        fillPaint.setColor(0xFFE63535);
        pagePaint.setColor(0xFFCCCCCC);
    }

    public void setViewPager(ViewPager pager) {
        // Returning early stops the same listener from being added twice.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            // Detaches from the old pager so it no longer updates this indicator.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            // Starts in step with the pager's current page.
            currentPage = pager.getCurrentItem();
        }
        invalidate();
    }

    public void setViewPager(ViewPager pager, int initialPosition) {
        setViewPager(pager);
        setCurrentItem(initialPosition);
    }

    public void setCurrentItem(int item) {
        if (viewPager != null) {
            // Moves the pager too, so the indicator and pager agree.
            viewPager.setCurrentItem(item);
        }
        // Set even with no pager, and without range checks; an index outside the pages fills no
        // dot.
        currentPage = item;
        invalidate();
    }

    private int getCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // No pager, no adapter or no pages draws nothing.
        if (count <= 0) {
            return;
        }
        // Simplifies to (count - 1) * gap + 2 * radius; with 3 dots, radius 3 and gap 8 this is 16
        // + 6 = 22.
        float total = count * radius * 2 + (count - 1) * (gap - radius * 2);
        // Centre of the first dot; in a 100 px wide view, (100 - 22) / 2 + 3 = 42, so the dots sit
        // at 42, 50 and 58.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == currentPage ? fillPaint : pagePaint);
            x += gap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Called by the pager when a page is selected, whether by a swipe or by code.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
