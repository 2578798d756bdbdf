/*
 * Each page is the list's view at its position. It is added to the pager when shown and removed
 * when dropped, while the list keeps it for reuse.
 */
package com.velrodor.market.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pager over a fixed list of views: page i shows views.get(i).
 */
public class MarketViewPagerAdapter extends PagerAdapter {
    private final ArrayList<View> mViews;

    public MarketViewPagerAdapter(ArrayList<View> views) {
        // A null list gives zero pages; otherwise the list is kept, not copied.
        mViews = views != null ? views : new ArrayList<View>();
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // Skipped when already attached, because ViewGroup.addView throws for a child that has a
        // parent.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in mViews, so it can be added again.
        container.removeView((View) object);
    }
}
