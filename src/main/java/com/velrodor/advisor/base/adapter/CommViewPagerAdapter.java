/*
 * One fragment page per entry of the list passed in; the list is kept by reference, so its changes
 * reach the pager only with notifyDataSetChanged.
 */
package com.velrodor.advisor.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the advisor tab screens, one fragment each.
 */
public class CommViewPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public CommViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
