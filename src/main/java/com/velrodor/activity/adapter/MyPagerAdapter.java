/*
 * Serves a list of ready-built views as pager pages. instantiateItem moves the view at a position
 * into the pager's container and returns that view as its own page key, and destroyItem detaches
 * it again. Because getItemPosition answers POSITION_NONE, the pager rebuilds every page after
 * notifyDataSetChanged.
 */
package com.velrodor.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pager over a list of ready views (the stock pages of StockViewPagerActivity).
 */
public class MyPagerAdapter extends PagerAdapter {
    private final ArrayList<View> views;

    public MyPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    /**
     * The view goes into the list passed to the constructor, so the pager sees the new page only
     * after notifyDataSetChanged.
     */
    public void addView(View view) {
        views.add(view);
    }

    public void addView(View view, int index) {
        views.add(index, view);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view still held by another parent has to be detached first, because addView throws for
        // a view that already has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
