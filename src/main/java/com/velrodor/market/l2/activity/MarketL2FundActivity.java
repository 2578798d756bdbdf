/*
 * Shows two tabbed pages, MarketL2FundFragment instances 0 and 1, in the shared L2 layout, with
 * the right button opening this screen's help page. initView sets both titles, binds the tab
 * layout and pager, fills the adapter and reports a page-enter event.
 */
package com.velrodor.market.l2.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.statistics.ClickStatistics;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.l2.fragment.MarketL2FundFragment;

public class MarketL2FundActivity extends MarketL2BaseActivity {

    private UPTabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.up_market_l2_common_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.up_market_l2_fund_title);
        setActionBarTitle(R.string.up_market_l2_fund_title);
        setActionBarRightText(R.string.up_market_l2_help_title);

        mTabLayout = (UPTabLayout) findViewById(R.id.up_market_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.up_market_view_pager);
        // The tab layout and pager must already be bound here, since initTabAndViewPager uses both
        // without checks.
        initTabAndViewPager();

        ClickStatistics.uiEnter("1105");
    }

    private void initTabAndViewPager() {
        UPCommonPagerAdapter adapter = new UPCommonPagerAdapter(getSupportFragmentManager());

        MarketBaseFragment[] fragments = new MarketBaseFragment[]{
                MarketL2FundFragment.newInstance(0),
                MarketL2FundFragment.newInstance(1),
        };

        for (MarketBaseFragment fragment : fragments) {
            // Titles come from each fragment, and adapter order follows the array, so index 0 is
            // the first tab.
            adapter.addFragment(fragment.getFragmentTitle(this), fragment);
        }

        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(0);
        // The tabs are linked only after the adapter is set and the first page selected.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public String getHelpPageUrl() {
        return "https://cdn.market.example/L2_server/v5/list_sz.html?nav=zjxf";
    }
}
