/*
 * Hosts the tabbed search results. instance() builds one child fragment per entry of sTabTypes
 * before any view exists, and initView later hands them to a ViewPager and tab strip in the same
 * order. While this page is visible, text changes go to every child, but a network recovery goes
 * only to the first visible child. gotoTab turns a result type into a pager index. Page selection
 * sends a page-end analytics event for the chosen type and updates mCurrentFragment.
 */
package com.velrodor.search;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.analytics.Analytics;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.widget.UPCommonPagerAdapter;

/**
 * 搜索结果主页面，按类型分Tab显示
 */
public class SearchResultMainFragment extends SearchBaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Sets the tab order. Index i here is pager position i and also picks titles[i] from the title
     * array, so that array needs at least as many entries.
     */
    private static final int[] sTabTypes = new int[] {0, 1, 2, 4, 5, 6};

    private UPTabLayout mTabLayout;
    private ViewPager mViewPager;

    private SearchBaseFragment mCurrentFragment;

    private SearchBaseFragment[] mFragments;

    /**
     * Scans sTabTypes linearly and returns -1 for a type that has no tab, such as 3.
     */
    private int findPositionByType(int type) {
        for (int i = 0; i < sTabTypes.length; i++) {
            if (sTabTypes[i] == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Type 0 gets the aggregated SearchResultAllFragment. Every other type goes through
     * SearchResultTabFragment.instance, which picks the stock or the news subclass.
     */
    private void initFragments(Callback2 callback) {
        mFragments = new SearchBaseFragment[sTabTypes.length];
        for (int i = 0; i < sTabTypes.length; i++) {
            int type = sTabTypes[i];
            if (type == 0) {
                mFragments[i] = SearchResultAllFragment.instance(callback);
            } else {
                mFragments[i] = SearchResultTabFragment.instance(type, callback);
            }
        }
    }

    private void initTabAndViewPager() {
        // mFragments is filled only by instance(), so a fragment created any other way shows an
        // empty pager.
        if (mFragments == null) {
            return;
        }
        UPCommonPagerAdapter pagerAdapter = new UPCommonPagerAdapter(getChildFragmentManager());
        String[] titles = getResources().getStringArray(SearchTabTitlesRes.TAB_TITLES_ARRAY);
        for (int i = 0; i < mFragments.length; i++) {
            SearchBaseFragment fragment = mFragments[i];
            pagerAdapter.addFragment(titles[i], fragment);
        }
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        // Keeps one page on each side alive, so the neighbors of the current tab keep their views
        // while hidden.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(0);
        // Set directly so getCurrentFragment is valid before any page change is reported.
        mCurrentFragment = mFragments[0];
        mTabLayout.setupWithViewPager(mViewPager);
        // The tab strip is hidden when there is only one page; with the six types here it is
        // always shown.
        mTabLayout.setVisibility(mFragments.length > 1 ? View.VISIBLE : View.GONE);
    }

    static SearchResultMainFragment instance(Callback2 callback) {
        SearchResultMainFragment fragment = new SearchResultMainFragment();
        fragment.initFragments(callback);
        return fragment;
    }

    @Override
    public void onTextChanged(String current) {
        // Hidden result pages ignore typing. Tab children also check their own visibility, so only
        // the child that is showing starts a search.
        if (!isVisibleToUser()) {
            return;
        }
        SearchBaseFragment[] fragments = mFragments;
        if (fragments == null) {
            return;
        }
        for (SearchBaseFragment subFragment : fragments) {
            subFragment.onTextChanged(current);
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return SearchLayouts.RESULT_MAIN;
    }

    @Override
    public void initView(View rootView) {
        mTabLayout = (UPTabLayout) rootView.findViewById(SearchResIds.tabLayout);
        mViewPager = (ViewPager) rootView.findViewById(SearchResIds.viewPager);
        initTabAndViewPager();
    }

    @Override
    public void onNetworkAvailable() {
        // 网络通知回调只有真正处于顶栏的子Fragment才响应。
        if (!isVisibleToUser()) {
            return;
        }
        SearchBaseFragment[] fragments = mFragments;
        if (fragments == null) {
            return;
        }
        for (SearchBaseFragment subFragment : fragments) {
            if (subFragment.isVisibleToUser()) {
                // 其中只有一个子页面是真正激活的。
                subFragment.onNetworkAvailable();
                return;
            }
        }
    }

    public SearchBaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public void gotoTab(int type) {
        // 类型3没有单独的Tab，跳转到类型2的Tab
        if (type == 3) {
            type = 2;
        }
        final int newIdx = findPositionByType(type);
        mViewPager.setCurrentItem(newIdx);
    }

    @Override
    public void startRefreshData(int action) {

    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        // Type 0 sends no page-end event, and each other tab has its own event id.
        int type = sTabTypes[position];
        if (type == 1) {
            Analytics.onPageEnd("1015203");
        } else if (type == 2) {
            Analytics.onPageEnd("1015204");
        } else if (type == 4) {
            Analytics.onPageEnd("1015205");
        } else if (type == 5) {
            Analytics.onPageEnd("1015206");
        } else if (type == 6) {
            Analytics.onPageEnd("1015207");
        }
        // Only positions inside mFragments update mCurrentFragment, which is the value
        // getCurrentFragment returns.
        if (mFragments != null && position < mFragments.length) {
            mCurrentFragment = mFragments[position];
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
