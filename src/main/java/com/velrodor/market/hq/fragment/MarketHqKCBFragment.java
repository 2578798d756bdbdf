/*
 * Builds a page that hosts a child rise/fall list fragment under a set of shortcut entries. The
 * intro and trade shortcuts appear only when AppConfig reports trading available. Starting and
 * stopping refresh only switches the child's active state, because this page sends no requests of
 * its own.
 */
package com.velrodor.market.hq.fragment;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.common.AppConfig;
import com.velrodor.common.UrlRouter;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.hq.MarketRiseFallFragment;

import app.util.RouteLauncher;

/**
 * 行情——科创板
 */
public class MarketHqKCBFragment extends MarketBaseFragment implements View.OnClickListener {
    private MarketRiseFallFragment mAllKcbFragment;

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_hq_kcb_fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.market_hq_kcb_title);
    }

    /**
     * The child fragment is added before the shortcuts are wired. Without trading, the intro and
     * trade entries are hidden and get no listener.
     */
    @Override
    public void initView(View rootView) {
        Context context = getContext();
        initAllKcbFragment();

        if (AppConfig.isTradeAvailable(context)) {
            rootView.findViewById(MarketIdRes.kcb_intro).setOnClickListener(this);
            rootView.findViewById(MarketIdRes.kcb_trade).setOnClickListener(this);
        } else {
            rootView.findViewById(MarketIdRes.kcb_intro).setVisibility(View.GONE);
            rootView.findViewById(MarketIdRes.kcb_trade).setVisibility(View.GONE);
        }
        rootView.findViewById(MarketIdRes.kcb_level2).setOnClickListener(this);
        rootView.findViewById(MarketIdRes.kcb_diagnosis).setOnClickListener(this);
        setPullToRefreshListener((UPPullToRefreshBase) rootView.findViewById(MarketIdRes.pull_to_refresh_view));
    }

    /**
     * Four ids are handled: three open web pages and the trade entry opens the trade main screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.kcb_intro) {
            UrlRouter.openUrl(getContext(), "https://i.example/kcb");
        } else if (v.getId() == MarketIdRes.kcb_trade) {
            RouteLauncher.openTradeMain(getContext(), null);
        } else if (v.getId() == MarketIdRes.kcb_level2) {
            UrlRouter.openUrl(getContext(), "https://l2stock.example/index.html#/home");
        } else if (v.getId() == MarketIdRes.kcb_diagnosis) {
            UrlRouter.openUrl(getContext(), "https://diagnosis.example/v2");
        }
    }

    /**
     * The spinner is hidden at once because no request of this page would end it. The child is set
     * active with true, not with mIsActiveState.
     */
    @Override
    public void startRefreshData(int group) {
        hidePullToRefreshView();
        if (mAllKcbFragment != null) {
            mAllKcbFragment.setActiveState(true);
        }
    }

    @Override
    public void stopRefreshData() {
        if (mAllKcbFragment != null) {
            mAllKcbFragment.setActiveState(false);
        }
    }

    /**
     * The child's own pull-to-refresh is disabled, leaving the pull view of this page as the one
     * that responds.
     */
    private void initAllKcbFragment() {
        mAllKcbFragment = MarketRiseFallFragment.newInstance(52, true);
        mAllKcbFragment.setEnablePullToRefresh(false);
        mAllKcbFragment.setActiveState(mIsActiveState);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(MarketIdRes.fragment_container, mAllKcbFragment);
        fragmentTransaction.commit();
    }
}
