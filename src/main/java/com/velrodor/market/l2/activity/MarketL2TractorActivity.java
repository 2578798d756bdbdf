/*
 * Hosts one MarketL2TractorFragment in the single-content layout, marked active before it is
 * added, with titles, help button and page-enter event set in initView.
 */
package com.velrodor.market.l2.activity;

import android.os.Bundle;

import com.velrodor.common.statistics.ClickStatistics;
import com.velrodor.market.R;
import com.velrodor.market.l2.fragment.MarketL2TractorFragment;

public class MarketL2TractorActivity extends MarketL2BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.up_market_l2_tractor_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.up_market_l2_tractor_title);
        setActionBarTitle(R.string.up_market_l2_tractor_title);
        setActionBarRightText(R.string.up_market_l2_help_title);

        MarketL2TractorFragment fragment = new MarketL2TractorFragment();
        fragment.setActiveState(true);
        // Using replace keeps one fragment in the container even when a restored instance is
        // already attached after recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.up_market_content_main, fragment).commit();
        ClickStatistics.uiEnter("1107");
    }

    @Override
    public String getHelpPageUrl() {
        return "https://cdn.market.example/L2_server/v5/list_sz.html?nav=tljd";
    }
}
