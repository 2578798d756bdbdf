/*
 * Shows two tabbed pages, MarketL2EyeFragment instances 0 and 1, inside the shared L2 layout, with
 * the right button opening this screen's help page. initView sets the window and action-bar
 * titles, binds the tab layout and pager, builds the pages and reports a page-enter event.
 */
package com.velrodor.market.l2.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.statistics.ClickStatistics;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.l2.fragment.MarketL2EyeFragment;

public class MarketL2EyeActivity extends MarketL2BaseActivity {
    private UPTabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.up_market_l2_common_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.up_market_l2_eye_title);
        setActionBarTitle(R.string.up_market_l2_eye_title);
        setActionBarRightText(R.string.up_market_l2_help_title);

        mTabLayout = (UPTabLayout) findViewById(R.id.up_market_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.up_market_view_pager);
        // Both view fields must be assigned before this call, which dereferences them.
        initTabAndViewPager();

        ClickStatistics.uiEnter("1104");
    }

    private void initTabAndViewPager() {
        UPCommonPagerAdapter adapter = new UPCommonPagerAdapter(getSupportFragmentManager());

        MarketBaseFragment[] fragments = new MarketBaseFragment[]{
                MarketL2EyeFragment.newInstance(0),
                MarketL2EyeFragment.newInstance(1),
        };

        for (MarketBaseFragment fragment : fragments) {
            // Each tab title is asked from its fragment, so the array order here is the tab order.
            adapter.addFragment(fragment.getFragmentTitle(this), fragment);
        }

        mViewPager.setAdapter(adapter);
        // With only two pages, a limit of 1 keeps both fragments alive while swiping between them.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(0);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public String getHelpPageUrl() {
        return "https://cdn.market.example/L2_server/v5/list_sz.html?nav=hysz";
    }
}
