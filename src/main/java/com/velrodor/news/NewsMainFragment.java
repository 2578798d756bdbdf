/*
 * Hosts the news pages in a ViewPager with a tab strip, one page for each entry in sTabTypes that
 * has a title string. goNews can be called from anywhere and sets a static pending index. onCreate
 * uses that index as the first tab, and onResume, or being shown again, applies it and clears it.
 * mCurrentItem tracks the selected page; it drives page analytics and tells the connectivity
 * receiver which page to notify. The receiver lives from onResume to onStop. An icon marks the
 * subject tab until that tab is opened.
 */
package com.velrodor.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import analytics.AnalyticsUtils;
import app.stock.sample.PreferenceStore;
import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.widget.NetworkAvailableListener;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.news.fragment.NewsBaseFragment;
import com.velrodor.news.fragment.NewsNoticeFragment;
import com.velrodor.news.fragment.NewsRecommendFragment;
import com.velrodor.news.fragment.NewsResearchFragment;
import com.velrodor.news.fragment.NewsWebFragment;
import news.model.FeedItem;
import format.NetworkUtils;
import utils.UPPageContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯主页Fragment
 *
 */
public class NewsMainFragment extends NewsBaseFragment {
    /**
     * Tab order: a page's index is its position in this array, and findIndexByType searches this
     * array.
     */
    private static final int[] sTabTypes = new int[] {
            1,
            85,
            15,
            100
    };

    private UPCommonPagerAdapter mPageAdapter;
    private UPTabLayout mTabLayout;
    private ViewPager mViewPager;

    private List<FeedItem> mColumnInfoList;
    private BroadcastReceiver mReceiver;
    private int mCurrentItem;

    /**
     * Pending tab index shared by every instance; -1 means there is no request. goNews writes it,
     * onCreate reads it, and forceShowTabIfNecessary consumes it.
     */
    private static int sForceShowTabIndex = -1;

    private static int findIndexByType(int type) {
        for (int i = 0; i < sTabTypes.length; i++) {
            if (sTabTypes[i] == type) {
                return i;
            }
        }
        // Any type not in sTabTypes falls back to the first tab; for example, 18 or 30 gives 0.
        return 0;
    }

    private void forceShowTabIfNecessary() {
        if (sForceShowTabIndex < 0) {
            return;
        }
        // When the page actually changes, the jump (made without animation) fires the listener's
        // onPageSelected, which updates mCurrentItem and logs analytics.
        if (sForceShowTabIndex != mViewPager.getCurrentItem()) {
            mViewPager.setCurrentItem(sForceShowTabIndex, false);
        }
        // The index is cleared so the request applies once and later resumes keep the user's tab.
        sForceShowTabIndex = -1;
    }

    @Override
    public int getFragmentLayoutId() {
        return NewsLayoutIds.stock_fragment_main;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the status bar to opaque white before the base class inflates the layout.
        UPPageContext.setStatusBarColor(getActivity().getWindow(), 0xffffffff);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View view) {
        mTabLayout = (UPTabLayout) view.findViewById(NewsViewIds.tabLayout);
        mViewPager = (ViewPager) view.findViewById(NewsViewIds.viewPager);

        Context context = getContext();

        // mCurrentItem is already set by this point, because onCreate runs before the view is
        // created.
        initTabAndPagerAdapter(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            // getInt yields 0 when the key is absent, which happens if the pager did not exist
            // when state was saved.
            mCurrentItem = savedInstanceState.getInt("default");
        } else {
            if (sForceShowTabIndex >= 0) {
                // The pending index is only read here, not cleared; onResume clears it after
                // applying it.
                mCurrentItem = sForceShowTabIndex;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        forceShowTabIfNecessary();

        // A null check guards registration, so resuming without a preceding stop does not add a
        // second receiver.
        registerReceiver(getContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != mViewPager) {
            outState.putInt("default", mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Nulling the field here lets the next onResume register a fresh receiver.
        unRegisterReceiver(getContext());
    }

    private void registerReceiver(Context context) {
        if (null == mReceiver) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts are dropped while this fragment isn't resumed or the network is
                    // still unavailable.
                    if (!isResumed() || !NetworkUtils.isNetworkAvailable(context)) {
                        return;
                    }

                    // Only the fragment the adapter returns for mCurrentItem is notified, and only
                    // if it is resumed and implements NetworkAvailableListener.
                    Fragment fragment = mPageAdapter.getItem(mCurrentItem);
                    if (!fragment.isResumed()) {
                        return;
                    }

                    if (fragment instanceof NetworkAvailableListener) {
                        ((NetworkAvailableListener) fragment).onNetworkAvailable();
                    }
                }

            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(mReceiver, filter);
        }
    }

    private void unRegisterReceiver(Context context) {
        if (null != mReceiver) {
            context.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private void initTabAndPagerAdapter(final Context context) {
        mPageAdapter = new UPCommonPagerAdapter(getChildFragmentManager());

        mColumnInfoList = getColumnList();
        if (null != mColumnInfoList && !mColumnInfoList.isEmpty()) {
            for (int i = 0; i < mColumnInfoList.size(); i++) {
                FeedItem column = mColumnInfoList.get(i);
                // Each page fragment receives its column type under news_type.
                Fragment fragment = getFragmentByType(column.id);

                Bundle data = new Bundle();
                data.putInt("news_type", column.id);
                fragment.setArguments(data);

                mPageAdapter.addFragment(column.name, fragment);
            }
        }

        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setOffscreenPageLimit(1);
        // The initial page is set before the listener below is added, so it fires no
        // onPageSelected. That is why statistics is called directly for it next.
        mViewPager.setCurrentItem(mCurrentItem);

        statistics(mCurrentItem);

        mTabLayout.setupWithViewPager(mViewPager);

        // Uses findIndexByType, so this resolves to 0 while type 41 is absent from sTabTypes.
        final int subjectIndex = findIndexByType(41);
        final boolean isSubjectTabClicked = PreferenceStore.hasSubjectTabClicked(context);
        // Until the preference is set, the subject tab shows an icon. Opening the fragment on that
        // tab counts as a click instead.
        if (!isSubjectTabClicked) {
            if (mCurrentItem == subjectIndex) {
                PreferenceStore.setSubjectTabClicked(context, true);
            } else {
                mTabLayout.setTabIcon(subjectIndex, ContextCompat.getDrawable(context, NewsDrawableIds.ic_partion2));
            }
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;

                statistics(position);
                // isSubjectTabClicked was read once at setup. If it was false, this branch runs on
                // every selection of that tab during this view's lifetime.
                if (position == subjectIndex && !isSubjectTabClicked) {
                    PreferenceStore.setSubjectTabClicked(context, true);
                    mTabLayout.setTabIcon(subjectIndex, null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * Types 85, 16 and 30 get dedicated fragments. Every other type, for example 1, 15 or 100,
     * gets a web fragment built for that type.
     */
    private Fragment getFragmentByType(int newsType) {
        if (newsType == 85) {
            return new NewsRecommendFragment();
        } else if (newsType == 16) {
            return new NewsNoticeFragment();
        } else if (newsType == 30) {
            return new NewsResearchFragment();
        }
        return NewsWebFragment.instance(newsType);
    }

    private void statistics(int currentItem) {
        // currentItem must be a valid index into mColumnInfoList or get throws. Column types
        // without a case log nothing.
        FeedItem columnItem = mColumnInfoList.get(currentItem);

        switch (columnItem.id) {
            case 1:
                AnalyticsUtils.onPageEnd("1007");
                break;
            case 18:
                AnalyticsUtils.onPageEnd("1008");
                break;
            case 30:
                AnalyticsUtils.onPageEnd("1012");
                break;
            case 15:
                AnalyticsUtils.onPageEnd("1009");
                break;
            case 41:
                AnalyticsUtils.onPageEnd("1024");
                break;
            case 100:
                AnalyticsUtils.onPageEnd("1011");
                break;
            case 85:
                AnalyticsUtils.onPageEnd("1023");
                break;
            case 7:
                AnalyticsUtils.onPageEnd("1010");
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // If a pending tab differs from the current one, logging is left to onPageSelected,
            // which the switch below triggers. Otherwise the current page is logged here.
            if (sForceShowTabIndex < 0 || mCurrentItem == sForceShowTabIndex) {
                statistics(mCurrentItem);
            }
            forceShowTabIfNecessary();
        }
    }

    @Override
    public void startRefreshData(int type) {}

    @Override
    public void stopRefreshData() {}

    private List<FeedItem> getColumnList() {
        List<FeedItem> list = new ArrayList<>(sTabTypes.length);
        for (int type : sTabTypes) {
            // Zero marks a type with no title, and that type gets no page. Page indexes match
            // sTabTypes positions only while every type has a title.
            int strRes = 0;
            if (type == 1) {
                strRes = NewsStringIds.stock_news_main_tab_headlines;
            } else if (type == 18) {
                strRes = NewsStringIds.stock_news_main_tab_optional;
            } else if (type == 101) {
                strRes = NewsStringIds.stock_news_main_tab_image;
            } else if (type == 15) {
                strRes = NewsStringIds.stock_news_main_tab_live;
            } else if (type == 41) {
                strRes = NewsStringIds.stock_news_main_tab_subject;
            } else if (type == 30) {
                strRes = NewsStringIds.stock_news_main_tab_research;
            } else if (type == 100) {
                strRes = NewsStringIds.stock_news_main_tab_calendar;
            } else if (type == 85) {
                strRes = NewsStringIds.stock_news_main_tab_social;
            } else if (type == 10) {
                strRes = NewsStringIds.stock_news_main_tab_reminder;
            }
            if (strRes != 0) {
                list.add(new FeedItem(type, getString(strRes), ""));
            }
        }
        return list;
    }

    /**
     * 根据不同的key跳转到不同资讯Tab
     */
    public static void goNews(String key) {
        int newsType = 0; // 默认头条
        // Unrecognised keys leave type 0, which findIndexByType maps to index 0.
        if ("headline".equals(key)) {
            newsType = 1;
        } else if ("optional".equals(key)) {
            newsType = 18;
        } else if ("subject".equals(key)) {
            newsType = 41;
        } else if ("live".equals(key)) {
            newsType = 15;
        } else if ("calendar".equals(key)) {
            newsType = 100;
        } else if ("analysis".equals(key)) {
            newsType = 30;
            // The three research keys share type 30 and differ only in the sub-type passed to
            // NewsResearchFragment.
            NewsResearchFragment.setResearchType(31);
        } else if ("reference".equals(key)) {
            newsType = 30;
            NewsResearchFragment.setResearchType(32);
        } else if ("study".equals(key)) {
            newsType = 30;
            NewsResearchFragment.setResearchType(33);
        }

        // Only records the request. It takes effect in the next onCreate, onResume, or
        // onHiddenChanged with hidden false.
        sForceShowTabIndex = findIndexByType(newsType);
    }
}
