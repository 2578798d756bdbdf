/*
 * Hosts the subject-switching fragment under a bar with back and search buttons. Its lifecycle
 * controls refreshing: resume starts the fragment's refresh with action type 0, and stop ends it.
 * So data keeps refreshing while the activity is paused but still partly visible.
 */
package com.velrodor.market.subject;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;

import app.util.RouteLauncher;

/**
 * 主题切换页面
 */
public class MarketSubjectChangeActivity extends UPBaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MarketResourceIdsGroupI.market_subject_change_activity);

        findViewById(MarketIdRes.market_subject_change_back).setOnClickListener(this);
        findViewById(MarketIdRes.market_subject_change_search).setOnClickListener(this);

        // Replacing the fragment on every create means a recreated activity swaps the restored
        // fragment for a new instance. State loss is allowed, so the commit does not throw if
        // state is already saved.
        getSupportFragmentManager().beginTransaction()
                .replace(MarketIdRes.market_subject_change_container, new MarketSubjectChangeFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.market_subject_change_back) {
            finish();
        } else if (v.getId() == MarketIdRes.market_subject_change_search) {
            RouteLauncher.openMarketSearch(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The container's fragment is cast to MarketBaseFragment, so whatever fills it must extend
        // that class. A null result, when nothing is attached yet, is skipped.
        MarketBaseFragment fragment = (MarketBaseFragment) getSupportFragmentManager().findFragmentById(MarketIdRes.market_subject_change_container);
        if (fragment != null) {
            fragment.startRefreshData(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This looks the fragment up again rather than keeping a field, so it always acts on
        // whatever currently fills the container.
        MarketBaseFragment fragment = (MarketBaseFragment) getSupportFragmentManager().findFragmentById(MarketIdRes.market_subject_change_container);
        if (fragment != null) {
            fragment.stopRefreshData();
        }
    }
}
