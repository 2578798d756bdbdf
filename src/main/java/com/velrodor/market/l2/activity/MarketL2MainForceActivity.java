/*
 * Hosts one MarketL2MainForceFragment in the single-content layout, marked active before it is
 * added, with the titles, help button and page-enter event set in initView.
 */
package com.velrodor.market.l2.activity;

import android.os.Bundle;

import com.velrodor.common.statistics.ClickStatistics;
import com.velrodor.market.R;
import com.velrodor.market.l2.fragment.MarketL2MainForceFragment;

public class MarketL2MainForceActivity extends MarketL2BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.up_market_l2_tractor_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.up_market_l2_main_force_title);
        setActionBarTitle(R.string.up_market_l2_main_force_title);
        setActionBarRightText(R.string.up_market_l2_help_title);

        MarketL2MainForceFragment fragment = new MarketL2MainForceFragment();
        fragment.setActiveState(true);
        // replace clears any fragment the container already holds, such as one restored after
        // recreation, before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.up_market_content_main, fragment).commit();

        ClickStatistics.uiEnter("1109");
    }

    @Override
    public String getHelpPageUrl() {
        return "https://cdn.market.example/L2_server/v5/list_sz.html?nav=zlcd";
    }
}
