/*
 * Fragment pages of the stock news tabs, read by position from the list kept as given, so the page
 * count follows that list; titles come from a parallel array.
 */
package com.velrodor.activity.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velrodor.fragment.stock.StockBaseFragment;
import java.util.List;

/**
 * Pages of the stock news screen, one fragment per tab title.
 */
public class StockNewsAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;
    private final String[] titles;

    public StockNewsAdapter(FragmentManager fm, List<StockBaseFragment> fragments, String[] titles) {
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
        // A null array or a position past its end gives a null title instead of an exception, e.g.
        // three fragments with two titles leave the third tab untitled.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
