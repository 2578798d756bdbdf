/*
 * Hosts the tick-by-tick trade list for one quote. onCreate reads the PayOrder from the "data"
 * extra and closes the screen when it is missing. Otherwise it puts a single MarketTransL1Fragment
 * into a ViewPager whose tab strip is linked but hidden. onClick either closes the screen or opens
 * a help page through UrlRouter.
 */
package com.velrodor.market.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.UPBaseFragment;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.R;
import com.velrodor.market.stock.fragment.MarketTransL1Fragment;
import com.velrodor.market.stock.fragment.MarketTransL2Fragment;

import app.market.PayOrder;

/**
 * 综合界面：分笔成交界面
 */
public class MarketTransActivity extends UPBaseActivity implements View.OnClickListener {

    private PayOrder mData;

    /**
     * Maps "cjmx" to the L1 fragment class and "zbcj" to the L2 fragment class. Any other value,
     * including null, gives null, because equals is called on the literal.
     */
    private static Class<?> mapFragment(String tab) {
        Class<?> clz = null;
        if ("cjmx".equals(tab)) {
            clz = MarketTransL1Fragment.class;
        } else if ("zbcj".equals(tab)) {
            clz = MarketTransL2Fragment.class;
        }
        return clz;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.up_market_trans_close_view) {
            finish();
        } else if (id == R.id.up_market_trans_qa_view) {
            UrlRouter.openUrl(this, "https://cdn.quotes.example/project/gnnhelpcenter20200924/cnt_md/l2-fbcj.html?search=1");
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            mData = intent.getParcelableExtra("data");
            mapFragment(intent.getStringExtra("tab"));
        }

        // Without a quote the fragment would have nothing to show, so the activity closes before
        // setting its layout.
        if (mData == null) {
            finish();
            return;
        }

        setContentView(R.layout.up_market_trans_activity);

        findViewById(R.id.up_market_trans_close_view).setOnClickListener(this);
        findViewById(R.id.up_market_trans_qa_view).setOnClickListener(this);
        UPTabLayout tabLayout = findViewById(R.id.up_market_trans_header_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.up_market_trans_view_pager);
        UPCommonPagerAdapter adapter = new UPCommonPagerAdapter(getSupportFragmentManager());
        // 只有分笔界面
        UPBaseFragment fragment = MarketTransL1Fragment.instance(mData);
        adapter.addFragment(fragment.getFragmentTitle(this), fragment);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);

        viewPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(viewPager);
        // With only one page the tabs add nothing, so the tab layout is set up with the pager and
        // then hidden.
        tabLayout.setVisibility(View.GONE);
    }


}
