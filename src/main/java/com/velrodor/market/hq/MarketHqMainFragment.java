/*
 * Hosts the market tabs in a child ViewPager. onCreate builds the tab list: the HS tab always,
 * plus six more unless the app is the advisor or teach variant. Any caller can ask for a tab
 * through the static goMarket. onCreate uses that request for the first page when there is no
 * saved state, and onResume jumps to it and then clears it. Each page selection sends an Analytics
 * page-end event keyed by the tab's fragment class, and the current page is saved under "default"
 * so it survives recreation.
 */
package com.velrodor.market.hq;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.analytics.Analytics;
import app.util.RouteLauncher;
import app.util.UiUtil;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.AppConfig;
import com.velrodor.common.LiveWindowHelper;
import com.velrodor.common.UPBaseFragment;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.hq.fragment.MarketHqBlockFragment;
import com.velrodor.market.hq.fragment.MarketHqCYBFragment;
import com.velrodor.market.hq.fragment.MarketHqFundFragment;
import com.velrodor.market.hq.fragment.MarketHqFutureFragment;
import com.velrodor.market.hq.fragment.MarketHqGlobalFragment;
import com.velrodor.market.hq.fragment.MarketHqHSFragment;
import com.velrodor.market.hq.fragment.MarketHqKCBFragment;
import com.velrodor.market.hq.fragment.MarketHqSHJFragment;

import java.util.ArrayList;
import java.util.List;

public class MarketHqMainFragment extends MarketBaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Pending tab request shared by all instances; null means no jump is pending. goMarket sets it
     * and forceShowTabIfNecessary clears it after one jump.
     */
    private static Class<?> sForceShowFragment;
    private UPTabLayout mTabLayout;
    private ViewPager mViewPager;
    private Fragment[] mFragments;
    private int mDefaultItem;

    /**
     * Called from onResume, so a goMarket call made while the fragment already exists is applied
     * the next time it resumes.
     */
    private void forceShowTabIfNecessary() {
        Class<?> className = sForceShowFragment;
        if (className == null) {
            return;
        }
        int position = getTabIndex(className);
        // Jumps without animation and then clears the request, so each goMarket call moves the
        // pager at most once.
        mViewPager.setCurrentItem(position, false);
        sForceShowFragment = null;
    }

    /**
     * Matches the exact class, not a subclass, and falls back to 0 when nothing matches. For
     * example, goMarket("shj") asks for MarketHqSHJFragment, which initFragments never adds, so
     * the HS tab at index 0 is chosen; in the advisor or teach app every request resolves to 0.
     */
    private int getTabIndex(Class<?> target) {
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i].getClass() == target) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Any value not listed, including null, selects the HS tab.
     */
    public static void goMarket(String market) {
        if ("shj".equals(market)) {
            sForceShowFragment = MarketHqSHJFragment.class;
        } else if ("block".equals(market)) {
            sForceShowFragment = MarketHqBlockFragment.class;
        } else if ("global".equals(market)) {
            sForceShowFragment = MarketHqGlobalFragment.class;
        } else if ("future".equals(market)) {
            sForceShowFragment = MarketHqFutureFragment.class;
        } else if ("fund".equals(market)) {
            sForceShowFragment = MarketHqFundFragment.class;
        } else if ("kcb".equals(market)) {
            sForceShowFragment = MarketHqKCBFragment.class;
        } else if ("cyb".equals(market)) {
            sForceShowFragment = MarketHqCYBFragment.class;
        } else {
            sForceShowFragment = MarketHqHSFragment.class;
        }
    }

    private void initFragments() {
        List<Fragment> fl = new ArrayList<>();
        fl.add(new MarketHqHSFragment());
        // The advisor or teach app gets only the HS tab, which later hides the tab strip because
        // there is a single page.
        if (!AppConfig.isAdvisorOrTeachApp(getContext())) {
            fl.add(new MarketHqCYBFragment());
            fl.add(new MarketHqKCBFragment());
            fl.add(new MarketHqBlockFragment());
            fl.add(new MarketHqGlobalFragment());
            fl.add(new MarketHqFutureFragment());
            fl.add(new MarketHqFundFragment());
        }

        // The list order sets the tab indices: HS 0, CYB 1, KCB 2, Block 3, Global 4, Future 5,
        // Fund 6.
        mFragments = fl.toArray(new Fragment[0]);
    }

    private void initTabAndViewPager(Context context) {
        UPCommonPagerAdapter adapter = new UPCommonPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < mFragments.length; i++) {
            Fragment f = mFragments[i];
            // Stays null for a fragment that is neither base type, and is passed to the adapter as
            // null.
            String title = null;
            if (f instanceof MarketBaseFragment) {
                title = ((MarketBaseFragment) f).getFragmentTitle(context);
            } else if (f instanceof UPBaseFragment) {
                title = ((UPBaseFragment) f).getFragmentTitle(context);
            }
            adapter.addFragment(title, f);
        }
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(mDefaultItem);
        // The listener is added after setCurrentItem, so selecting the first page does not call
        // onPageSelected; onViewCreated sends the analytics for the first page instead.
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setVisibility(mFragments.length <= 1 ? View.GONE : View.VISIBLE);
    }

    private void requestLiveWindow() {
        // 直播浮窗
        LiveWindowHelper.requestLiveWindow(getContext(), new LiveWindowHelper.ActiveCheck() {
            @Override
            public boolean isActive() {
                return isVisible();
            }
        });
    }

    /**
     * Only some tab classes send an event; selecting the CYB or Fund tab sends nothing.
     */
    private void statistics(int position) {
        Fragment f = mFragments[position];
        if (f instanceof MarketHqHSFragment) {
            Analytics.onPageEnd("1002");
        } else if (f instanceof MarketHqBlockFragment) {
            Analytics.onPageEnd("1003");
        } else if (f instanceof MarketHqSHJFragment) {
            Analytics.onPageEnd("1004");
        } else if (f instanceof MarketHqGlobalFragment) {
            Analytics.onPageEnd("1005");
        } else if (f instanceof MarketHqFutureFragment) {
            Analytics.onPageEnd("1040");
        } else if (f instanceof MarketHqKCBFragment) {
            Analytics.onPageEnd("1041");
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return MarketLayoutIds.market_hq_main_fragment;
    }

    @Override
    public void initView(View v) {
        Context context = getContext();
        setActiveState(true);
        v.findViewById(MarketIdRes.hq_search_button).setOnClickListener(this);
        if (AppConfig.isAdvisorOrTeachApp(context)) {
            v.findViewById(MarketIdRes.hq_robot_button).setVisibility(View.GONE);
        } else {
            v.findViewById(MarketIdRes.hq_robot_button).setOnClickListener(this);
        }
        mTabLayout = (UPTabLayout) v.findViewById(MarketIdRes.hq_tab_layout);
        mViewPager = (ViewPager) v.findViewById(MarketIdRes.hq_view_pager);
        initTabAndViewPager(context);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // getContext returns null once the fragment is detached, so a late click does nothing.
        if (context == null) {
            return;
        }
        int id = v.getId();
        if (id == MarketIdRes.hq_search_button) {
            RouteLauncher.openMarketSearch(context);
            Analytics.onPageStart("1001013");
        } else if (id == MarketIdRes.hq_robot_button) {
            RouteLauncher.openSmartRobot(context, "");
            Analytics.onPageStart("1001004");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragments();
        // Saved state takes priority over a pending goMarket request. The request is not cleared
        // here, so onResume still jumps to it and clears it.
        if (savedInstanceState != null) {
            mDefaultItem = savedInstanceState.getInt("default");
        } else if (sForceShowFragment != null) {
            mDefaultItem = getTabIndex(sForceShowFragment);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver(getContext());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        statistics(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        forceShowTabIfNecessary();
        requestLiveWindow();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mViewPager != null) {
            // mViewPager is null if the view was never created, and then no page is saved.
            outState.putInt("default", mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtil.setStatusBarColor(getActivity(), ColorRes.hq_status_bar);

        // Sends analytics for the shown page only when no jump is pending or the pending tab is
        // already current. Otherwise the jump in onResume calls onPageSelected, which sends the
        // event for the target tab instead.
        if (sForceShowFragment == null || getTabIndex(sForceShowFragment) == mViewPager.getCurrentItem()) {
            statistics(mViewPager.getCurrentItem());
        }
    }

    @Override
    public void startRefreshData(int delayMillis) {
    }

    @Override
    public void stopRefreshData() {
    }
}
