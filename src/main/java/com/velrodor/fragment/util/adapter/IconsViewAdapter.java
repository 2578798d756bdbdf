/*
 * Feeds a ViewPager from a caller-supplied list of ready-made page views. Each page is the list's
 * view at that position, detached from any earlier parent before it joins the pager's container.
 * Because getItemPosition answers POSITION_NONE, a notifyDataSetChanged call after setViews makes
 * the pager drop and rebuild every page.
 */
package com.velrodor.fragment.util.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pager over pages of icons (menu grids, banners); the views can be replaced.
 */
public class IconsViewAdapter extends PagerAdapter {
    private ArrayList<View> views;

    public IconsViewAdapter(ArrayList<View> views) {
        this.views = views;
    }

    public void setViews(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view reused from the list may still sit in another container, and adding a view that
        // already has a parent throws IllegalStateException.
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
