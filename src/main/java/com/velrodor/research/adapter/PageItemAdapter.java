/*
 * Serves a caller-owned list of fragments to a pager by position; the list is held by reference,
 * so count and pages follow whatever the caller puts in it.
 */
package com.velrodor.research.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velrodor.fragment.BaseFragment;
import java.util.List;

/**
 * Pages of a tabbed screen, one fragment per page.
 */
public class PageItemAdapter extends FragmentPagerAdapter {
    /**
     * Typed with a Fragment wildcard, although the constructor only accepts lists of BaseFragment.
     */
    private final List<? extends Fragment> fragments;

    public PageItemAdapter(FragmentManager fm, List<BaseFragment> fragments) {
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
