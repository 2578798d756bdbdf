package com.velrodor.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The app's ViewPager.
 */
public class UPViewPager extends ViewPager {

    public UPViewPager(Context context) {
        super(context);
    }

    public UPViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Jumps: a smooth scroll settles only as frames draw, and UPCommonViewPager activates the page then. */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
