/*
 * Supplies a view pager with one AdvisorWebFragment page per title, building each page on demand
 * from three parallel lists that are held by reference, not copied, so setUrl writes into the
 * caller's URL list. The page count comes from the titles alone, and the URL and type lists are
 * read at the same index.
 */
package com.velrodor.advisor.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velrodor.advisor.fragment.AdvisorWebFragment;

import java.util.List;

public class AdvisorFragmentAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitleList;
    private List<String> mUrlList;
    private List<String> mTypeList;

    public AdvisorFragmentAdapter(FragmentManager manager, List<String> titles, List<String> types, List<String> urls) {
        super(manager);
        mTitleList = titles;
        mTypeList = types;
        mUrlList = urls;
    }

    /**
     * Affects only pages created afterwards, because getItem reads the URL when it builds a
     * fragment; an out-of-range position is ignored.
     */
    public void setUrl(int position, String data) {
        if (mUrlList != null && position >= 0 && position < mUrlList.size()) {
            mUrlList.set(position, data);
        }
    }

    @Override
    public Fragment getItem(int position) {
        AdvisorWebFragment fragment = new AdvisorWebFragment();
        Bundle bundle = new Bundle();
        // This lookup has no bounds check, so the URL list must be at least as long as the title
        // list that getCount uses.
        bundle.putString(AdvisorWebFragment.PRIVATE_URL_KEY, mUrlList.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mTitleList == null ? 0 : mTitleList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitleList != null && position >= 0 && position < mTitleList.size()) {
            return mTitleList.get(position);
        }
        return null;
    }

    public String getPageType(int position) {
        if (mTypeList != null && position >= 0 && position < mTypeList.size()) {
            return mTypeList.get(position);
        }
        return null;
    }
}
