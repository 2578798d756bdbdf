/*
 * Feeds a FragmentPagerAdapter from a fragment list and a parallel title array, so page i shows
 * fragments.get(i) under titles[i].
 */
package com.velrodor.understand.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velrodor.fragment.BaseFragment;
import java.util.List;

/**
 * Pages under a tab indicator, one fragment per tab title.
 */
public class TabPageIndicatorAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, not copied, so the page count follows the caller's list.
     */
    private final List<? extends Fragment> fragments;
    private final String[] titles;

    public TabPageIndicatorAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles may be null or shorter than the list, and pages past its end get a null title.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
