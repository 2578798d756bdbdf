/*
 * Hosts one MarketL2TopLevelFragment in the single-content layout, activated before the
 * transaction, with titles, help button and page-enter event set in initView.
 */
package com.velrodor.market.l2.activity;

import android.os.Bundle;

import com.velrodor.common.statistics.ClickStatistics;
import com.velrodor.market.R;
import com.velrodor.market.l2.fragment.MarketL2TopLevelFragment;

public class MarketL2TopLevelActivity extends MarketL2BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.up_market_l2_tractor_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.up_market_l2_top_level_title);
        setActionBarTitle(R.string.up_market_l2_top_level_title);
        setActionBarRightText(R.string.up_market_l2_help_title);

        MarketL2TopLevelFragment fragment = new MarketL2TopLevelFragment();
        fragment.setActiveState(true);
        // replace drops any fragment already in the container, including one restored by the
        // fragment manager, so only this instance remains.
        getSupportFragmentManager().beginTransaction().replace(R.id.up_market_content_main, fragment).commit();

        ClickStatistics.uiEnter("1108");
    }

    @Override
    public String getHelpPageUrl() {
        return "https://cdn.market.example/L2_server/v5/list_sz.html?nav=djgd";
    }
}
