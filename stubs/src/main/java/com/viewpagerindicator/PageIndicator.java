/*
 * Keeps currentPage in step with the bound ViewPager through a listener that redraws on each page
 * selection. Subclasses draw from pageCount and currentPage, and their height is markHeight plus
 * padding.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for ViewPagerIndicator: the part its indicators share. It follows a ViewPager (one mark
 * per page, the current one highlighted) and setCurrentItem moves the pager.
 */
abstract class PageIndicator extends View {
    final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;

    private final ViewPager.OnPageChangeListener follower = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            invalidate();
        }
    };

    PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(0xFFFFFFFF);
        selectedPaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(0x66FFFFFF);
        pagePaint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager view) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(follower);
        }
        viewPager = view;
        // There is no adapter check here, unlike the library, which throws when the pager has no
        // adapter.
        viewPager.addOnPageChangeListener(follower);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    int currentPage() {
        return currentPage;
    }

    float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The height the marks need, without padding. */
    abstract float markHeight();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(markHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected abstract void onDraw(Canvas canvas);
}
