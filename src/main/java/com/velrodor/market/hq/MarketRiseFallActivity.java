/*
 * Shows one MarketRiseFallFragment as a rise or fall ranking screen. onCreate reads the settings
 * from the intent: a data URI gives only the direction, where "type" equal to "1" means rise.
 * Without a URI, the boolean "type", int "business" and string "title" extras are used. The title
 * falls back to the rise or fall string when none is given, and the fragment gets sort type 2 for
 * rise and 1 for fall.
 */
package com.velrodor.market.hq;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.UPBaseActivity;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketStringIds;

import app.util.RouteLauncher;

public class MarketRiseFallActivity extends UPBaseActivity implements View.OnClickListener {
    private boolean mIsRiseType = false;
    private int mBusiness = 0;
    /**
     * Set only from extras; when the activity is opened by URI it stays null and mBusiness stays
     * 0.
     */
    private String mActivityTitle = null;

    private void initActivityTitle() {
        TextView titleView = (TextView) findViewById(MarketIdRes.activity_title);
        // A null or empty title falls back to the string resource for the chosen direction.
        if (TextUtils.isEmpty(mActivityTitle)) {
            titleView.setText(mIsRiseType ? MarketStringIds.market_rise_list_title : MarketStringIds.market_fall_list_title);
        } else {
            titleView.setText(mActivityTitle);
        }
    }

    private void initFragment() {
        MarketRiseFallFragment f = MarketRiseFallFragment.newInstance(mBusiness);
        // Uses the same sort codes as the block list, where 2 shows the descending icon: rise
        // becomes 2 and fall becomes 1.
        f.setSortType(mIsRiseType ? 2 : 1);
        f.setActiveState(true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(MarketIdRes.fragment_container, f);
        // Unlike commit, this does not throw if the activity state has already been saved, but the
        // change may then be lost when the activity is restored.
        ft.commitAllowingStateLoss();
    }

    private void initView() {
        findViewById(MarketIdRes.back_button).setOnClickListener(this);
        findViewById(MarketIdRes.search_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.back_button) {
            finish();
        } else if (v.getId() == MarketIdRes.search_button) {
            RouteLauncher.openMarketSearch(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            if (getIntent().getData() != null) {
                // Any value other than "1", including a missing parameter, means the fall list.
                mIsRiseType = "1".equals(getIntent().getData().getQueryParameter("type"));
            } else {
                mIsRiseType = getIntent().getBooleanExtra("type", false);
                mBusiness = getIntent().getIntExtra("business", 0);
                mActivityTitle = getIntent().getStringExtra("title");
            }
        }
        // The layout must be set before the title view, the buttons and fragment_container are
        // looked up.
        setContentView(MarketLayoutIds.market_rise_fall_activity);
        initActivityTitle();
        initView();
        initFragment();
    }
}
