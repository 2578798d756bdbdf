/*
 * Hosts the market tabs in a ViewPager, one MarketBaseFragment per tab; isUTGOrUTeachApp apps get
 * only the HS tab and other apps get the full set. goMarket stores a requested fragment class in a
 * static field. onCreate uses that class to pick the starting tab, and onResume jumps to it and
 * clears it, so each request takes effect once. Page selections record entry statistics.
 */
package com.velrodor.market.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.AppTypeUtil;
import com.velrodor.common.statistics.ClickStatistics;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;

import java.util.ArrayList;

public class MarketHqMainFragment extends MarketBaseFragment implements ViewPager.OnPageChangeListener {

    private UPTabLayout mTabLayout;
    private ViewPager mViewPager;

    private MarketBaseFragment[] mFragments;
    private int mDefaultItem;

    /**
     * The field is static so goMarket can run before any instance exists. Only
     * forceShowTabIfNecessary clears it.
     */
    private static Class<?> sForceShowFragment;

    /**
     * Any unrecognised or null item maps to the HS tab. A class with no matching tab later
     * resolves to tab 0 through getTabIndex.
     */
    public static void goMarket(String item) {
        if ("shj".equals(item)) {
            sForceShowFragment = MarketSHJFragment.class;
        } else if("block".equals(item)) {
            sForceShowFragment = MarketBlockFragment.class;
        } else if("global".equals(item)) {
            sForceShowFragment = MarketGlobalFragment.class;
        } else if("hk".equals(item)) {
            sForceShowFragment = MarketHKFragment.class;
        } else if("us".equals(item)) {
            sForceShowFragment = MarketUSFragment.class;
        }else if("future".equals(item)){
            sForceShowFragment = MarketFutureFragment.class;
        }else if("fund".equals(item)){
            sForceShowFragment=MarketFundFragment.class;
        } else if("szb".equals(item)){
            sForceShowFragment = MarketSZBFragment.class;
        } else{
            sForceShowFragment = MarketHSFragment.class;
        }
    }

    private void initFragments() {
        ArrayList<MarketBaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(new MarketHSFragment());
        if (!AppTypeUtil.isUTGOrUTeachApp(getContext())) {
            fragmentList.add(new MarketBlockFragment());
            fragmentList.add(new MarketGlobalFragment());
            fragmentList.add(new MarketHKFragment());
            fragmentList.add(new MarketUSFragment());
            fragmentList.add(new MarketFutureFragment());
            fragmentList.add(new MarketSZBFragment());
            fragmentList.add(new MarketFundFragment());
        }

        mFragments = fragmentList.toArray(new MarketBaseFragment[0]);
    }

    /**
     * Compares exact runtime classes, so a subclass does not match. Returns the first hit, or 0
     * when no tab matches.
     */
    private int getTabIndex(Class<?> fragmentClass) {
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i].getClass() == fragmentClass) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFragments();

        // On restore, the saved tab takes priority over a pending goMarket request. With neither,
        // mDefaultItem stays at 0.
        if (savedInstanceState != null) {
            mDefaultItem = savedInstanceState.getInt("default");
        } else {
            if (sForceShowFragment != null) {
                mDefaultItem = getTabIndex(sForceShowFragment);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Records entry here only when nothing is forced or the forced tab is already current.
        // Otherwise the jump in onResume changes the page, and onPageSelected records the entry
        // instead.
        if (sForceShowFragment == null || getTabIndex(sForceShowFragment) == mViewPager.getCurrentItem()) {
            statistics(mViewPager.getCurrentItem());
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_hq_main_fragment;
    }

    @Override
    public void initView(View view) {
        mTabLayout = (UPTabLayout) view.findViewById(R.id.up_market_tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.up_market_view_pager);

        initTabAndViewPager();
    }

    private void initTabAndViewPager() {
        UPCommonPagerAdapter adapter = new UPCommonPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < mFragments.length; i++) {
            MarketBaseFragment fragment = mFragments[i];
            adapter.addFragment(fragment.getFragmentTitle(getContext()), fragment);
        }
        mViewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(mDefaultItem);
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setupWithViewPager(mViewPager);
        // The tab bar is hidden when there is only one tab, as in the isUTGOrUTeachApp case.
        mTabLayout.setVisibility(mFragments.length <= 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        forceShowTabIfNecessary();
    }

    private void forceShowTabIfNecessary() {
        if (sForceShowFragment == null) {
            return;
        }

        mViewPager.setCurrentItem(getTabIndex(sForceShowFragment), false);
        sForceShowFragment = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver(getContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mViewPager != null) {
            // Saved under "default", the key that onCreate reads back.
            outState.putInt("default", mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        //nothing
    }

    @Override
    public void onPageSelected(int i) {
        statistics(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        //nothing
    }

    @Override
    public void startRefreshData(int type) {
        //nothing
    }

    @Override
    public void stopRefreshData() {
        //nothing
    }

    /**
     * Maps the fragment type at this position to an entry event code. A type with no branch here
     * records nothing.
     */
    private void statistics(int index) {
        MarketBaseFragment fragment = mFragments[index];
        if (fragment instanceof MarketHSFragment) {
            ClickStatistics.uiEnter("1002");
        } else if (fragment instanceof MarketBlockFragment) {
            ClickStatistics.uiEnter("1003");
        } else if (fragment instanceof MarketSHJFragment) {
            ClickStatistics.uiEnter("1004");
        } else if (fragment instanceof MarketGlobalFragment) {
            ClickStatistics.uiEnter("1005");
        } else if (fragment instanceof MarketSZBFragment) {
            ClickStatistics.uiEnter("1022");
        } else if (fragment instanceof MarketFutureFragment) {
            ClickStatistics.uiEnter("1040");
        }
    }
}
