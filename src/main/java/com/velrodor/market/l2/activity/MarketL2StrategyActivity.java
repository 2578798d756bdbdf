/*
 * Tabbed screen for one of four strategy types, 21 to 24, read from the KEY_STRATEGY_TYPE intent
 * extra. The type selects the titles, page-enter code, tab mode, tab title array, per-tab
 * sub-types and help address. initTabAndViewPager then creates one MarketL2StrategyFragment per
 * tab from the parent type, the tab's sub-type and its title.
 */
package com.velrodor.market.l2.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.statistics.ClickStatistics;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.l2.fragment.MarketL2StrategyFragment;

/**
 * L2策略页Activity
 */
public class MarketL2StrategyActivity extends MarketL2BaseActivity {

    /**
     * Package-private so MarketL2MainActivity can put the extra under the same key.
     */
    static final String KEY_STRATEGY_TYPE = "strategy_type";

    private UPTabLayout mTabLayout;
    private ViewPager mViewPager;
    private UPCommonPagerAdapter mAdapter;
    private int mType;

    @Override
    public int getLayoutId() {
        return R.layout.up_market_l2_common_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActionBarRightText(R.string.up_market_l2_help_title);

        mTabLayout = (UPTabLayout) findViewById(R.id.up_market_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.up_market_view_pager);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to type 21; if the intent itself is null, mType stays 0, no
            // title is set and no tabs are built.
            mType = intent.getIntExtra(KEY_STRATEGY_TYPE, 21);
        }

        // Tab mode 1 is the default for all types; only type 24 switches to mode 0 below.
        mTabLayout.setTabMode(1);
        switch (mType) {
            case 21:
                setActionBarTitle(R.string.up_market_l2_dyyh_title);
                setTitle(R.string.up_market_l2_dyyh_title);
                ClickStatistics.uiEnter("1110");
                break;
            case 22:
                setActionBarTitle(R.string.up_market_l2_dyeh_title);
                setTitle(R.string.up_market_l2_dyeh_title);
                ClickStatistics.uiEnter("1111");
                break;
            case 23:
                setActionBarTitle(R.string.up_market_l2_hjy_title);
                setTitle(R.string.up_market_l2_hjy_title);
                ClickStatistics.uiEnter("1112");
                break;
            case 24:
                setActionBarTitle(R.string.up_market_l2_pks_title);
                setTitle(R.string.up_market_l2_pks_title);
                mTabLayout.setTabMode(0);
                ClickStatistics.uiEnter("1113");
                break;
        }
        initTabAndViewPager();
    }

    private void initTabAndViewPager() {
        mAdapter = new UPCommonPagerAdapter(getSupportFragmentManager());
        String[] titles = getTabTitles();
        int[] types = getTabTypes();
        // Any type outside 21 to 24 yields null arrays and leaves the pager without an adapter.
        if (titles == null || types == null) {
            return;
        }
        MarketBaseFragment[] fragments = new MarketBaseFragment[titles.length];
        // Titles and sub-types are paired by index, so each title array must have no more entries
        // than getTabTypes returns for its type; for type 22, tab i gets sub-type 5 + i.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = MarketL2StrategyFragment.newInstance(mType, types[i], titles[i]);
        }
        for (int i = 0; i < fragments.length; i++) {
            mAdapter.addFragment(titles[i], fragments[i]);
        }
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(0);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private String[] getTabTitles() {
        switch (mType) {
            case 21:
                return getResources().getStringArray(R.array.up_market_l2_strategy_dyyh_tab_titles);
            case 22:
                return getResources().getStringArray(R.array.up_market_l2_strategy_dyeh_tab_titles);
            case 23:
                return getResources().getStringArray(R.array.up_market_l2_strategy_hjy_tab_titles);
            case 24:
                return getResources().getStringArray(R.array.up_market_l2_strategy_pks_tab_titles);
        }
        return null;
    }

    /**
     * Sub-types run in consecutive blocks: 0 to 4, 5 to 9 and 10 to 14, with type 24 taking only
     * four, 15 to 18; each fragment receives its sub-type along with mType.
     */
    private int[] getTabTypes() {
        switch (mType) {
            case 21:
                return new int[]{0, 1, 2, 3, 4};
            case 22:
                return new int[]{5, 6, 7, 8, 9};
            case 23:
                return new int[]{10, 11, 12, 13, 14};
            case 24:
                return new int[]{15, 16, 17, 18};

        }
        return null;
    }

    /**
     * These addresses match the ones MarketL2MainActivity opens for non-members on child ids 6 to
     * 9; an unknown type returns null, so the right button does nothing.
     */
    @Override
    public String getHelpPageUrl() {
        String url = null;
        switch (mType) {
            case 21:
                url = "https://cdn.market.example/L2_server/v5/list_cl.html?nav=dyyh";
                break;
            case 22:
                url = "https://cdn.market.example/L2_server/v5/list_cl.html?nav=dyeh";
                break;
            case 23:
                url = "https://cdn.market.example/L2_server/v5/list_cl.html?nav=hjy";
                break;
            case 24:
                url = "https://cdn.market.example/L2_server/v5/list_cl.html?nav=pks";
                break;
        }
        return url;
    }
}
