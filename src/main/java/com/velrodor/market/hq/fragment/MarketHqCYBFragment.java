/*
 * Hosts a MarketRiseFallFragment, created with 51 and true, in this fragment's container and makes
 * no requests of its own. Starting and stopping refresh only switch the child's active state on
 * and off, so the child decides what to fetch.
 */
package com.velrodor.market.hq.fragment;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.hq.MarketRiseFallFragment;

/**
 * 行情中心创业板Fragment
 */
public class MarketHqCYBFragment extends MarketBaseFragment {

    private MarketRiseFallFragment mAllCybFragment;

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_hq_cyb_fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.market_hq_cyb_title);
    }

    @Override
    public void initView(View view) {
        // The child takes this fragment's current active state at creation, so it matches whether
        // refreshing was already on.
        mAllCybFragment = MarketRiseFallFragment.newInstance(51, true);
        mAllCybFragment.setActiveState(mIsActiveState);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(MarketIdRes.market_cyb_fragment_container, mAllCybFragment);
        transaction.commit();
    }

    @Override
    public void startRefreshData(int state) {
        // The null check covers refresh calls made before initView has created the child.
        if (mAllCybFragment != null) {
            mAllCybFragment.setActiveState(true);
        }
    }

    @Override
    public void stopRefreshData() {
        if (mAllCybFragment != null) {
            mAllCybFragment.setActiveState(false);
        }
    }
}
