/*
 * Shows eight collapsible sections, each a title view bound to a list view, where index i in the
 * title, list, adapter, title-text and request-type arrays all describe one section. Expanding a
 * section or pulling to refresh starts a StockMonitor subscription keyed by that section index,
 * asking for five sorted rows of the section's type. Each response fills that section's adapter
 * and hides the refresh indicator. Collapsing or stopping cancels the subscription by the same
 * key. initView must run after onCreate, since it loops over the titles loaded there.
 */
package com.velrodor.market.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketRiseFallListAdapter;
import com.velrodor.market.util.MarketJumpUtils;
import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.market.view.MarketVFullyListView;
import com.velrodor.sdk.market.MonitorResponse;
import com.velrodor.sdk.market.MonitorResponseListener;
import com.velrodor.sdk.market.StockBlockRequest;
import com.velrodor.sdk.market.StockMonitor;

import java.util.ArrayList;
import java.util.List;

import app.market.PayOrder;
import app.market.route.MarketNavigator;

/**
 * 基金排行
 *
 */
public class MarketFundFragment extends MarketBaseFragment implements MarketBaseRecyclerAdapter.OnItemClickListener,
        MarketExpandableTitleView.OnExpandListener {

    /**
     * Title views in section order; index i here matches index i in mListView, mAdapter, mTitles
     * and mReqType.
     */
    private MarketExpandableTitleView[] mTitleView;
    private MarketVFullyListView[] mListView;
    private MarketRiseFallListAdapter[] mAdapter;
    private String[] mTitles;

    /**
     * Block type sent in each section's request, in the same order as the title views; also passed
     * to the full list screen when a title is clicked.
     */
    private int[] mReqType;
    /**
     * Shared by all sections; the section index is the monitor key, so each section's subscription
     * can be stopped on its own.
     */
    private StockMonitor mMonitor;

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_fund_fragment_title);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_fund_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before initView, which loops over this array, so it must have no more entries
        // than the eight title and list views.
        mTitles = getResources().getStringArray(R.array.up_market_fund_titles);
    }

    @Override
    public void initView(View root) {
        mMonitor = new StockMonitor(getContext());
        mTitleView = new MarketExpandableTitleView[]{
                (MarketExpandableTitleView) root.findViewById(R.id.up_market_hsf_rise_title),
                (MarketExpandableTitleView) root.findViewById(R.id.up_market_shf_rise_title),
                (MarketExpandableTitleView) root.findViewById(R.id.up_market_szf_rise_title),
                (MarketExpandableTitleView) root.findViewById(R.id.up_market_etf_rise_title),
                (MarketExpandableTitleView) root.findViewById(R.id.up_market_lof_rise_title),
                (MarketExpandableTitleView) root.findViewById(R.id.up_market_fjf_rise_title),
                (MarketExpandableTitleView) root.findViewById(R.id.up_market_fbf_rise_title),
                (MarketExpandableTitleView) root.findViewById(R.id.up_market_hbf_rise_title),
        };

        mListView = new MarketVFullyListView[]{
                (MarketVFullyListView) root.findViewById(R.id.up_market_hsf_rise_list),
                (MarketVFullyListView) root.findViewById(R.id.up_market_shf_rise_list),
                (MarketVFullyListView) root.findViewById(R.id.up_market_szf_rise_list),
                (MarketVFullyListView) root.findViewById(R.id.up_market_etf_rise_list),
                (MarketVFullyListView) root.findViewById(R.id.up_market_lof_rise_list),
                (MarketVFullyListView) root.findViewById(R.id.up_market_fjf_rise_list),
                (MarketVFullyListView) root.findViewById(R.id.up_market_fbf_rise_list),
                (MarketVFullyListView) root.findViewById(R.id.up_market_hbf_rise_list),
        };

        mReqType = new int[] { 14, 15, 16, 17, 18, 19, 20, 21 };

        mAdapter = new MarketRiseFallListAdapter[mListView.length];

        for (int i = 0; i < mTitles.length; i++) {
            mTitleView[i].setTitle(mTitles[i]);
            // Passing i as the bind tag is what makes onExpand and onClick receive the section
            // index back as an Integer.
            mTitleView[i].bindContent(mListView[i], i, this);
            mAdapter[i] = new MarketRiseFallListAdapter(getContext());
            mAdapter[i].setOnItemClickListener(this);
            mListView[i].setAdapter(mAdapter[i]);
        }
        setPullToRefreshListener((UPPullToRefreshBase) root.findViewById(R.id.up_market_pull_refresh_view));
    }

    /**
     * Restarts monitoring only for expanded sections. Example: with only sections 0 and 3 open,
     * two subscriptions start and the other six stay idle.
     */
    @Override
    public void startRefreshData(int requestId) {
        boolean refresh = false;
        for (int i = 0; i < mTitleView.length; i++) {
            if(mTitleView[i].isExpanded()) {
                startRefreshWithTag(i);
                refresh = true;
            }
        }
        // With nothing expanded, no response will arrive to hide the pull-to-refresh indicator, so
        // it is hidden here directly.
        if(!refresh) {
            hidePullToRefreshView();
        }
    }

    @Override
    public void stopRefreshData() {
        // Stops every key, including sections that were never started.
        for (int i = 0; i < mTitleView.length; i++) {
            stopRefreshWithTag(i);
        }
    }

    @Override
    public void onItemClick(ArrayList<PayOrder> list, int position) {
        MarketNavigator.openStockList(getContext(), list, position);
    }

    @Override
    public void onExpand(Object tag, boolean expand) {
        if(tag != null) {
            // The tag is the Integer index given in bindContent; the cast unboxes it.
            int index = (int) tag;
            if(expand) {
                startRefreshWithTag(index);
            } else {
                stopRefreshWithTag(index);
            }
        }
    }

    @Override
    public void onClick(Object tag, int position) {
        if(tag != null) {
            int index = (int) tag;
            // Opens the full list for this section using the same block type and title as the
            // section itself.
            MarketJumpUtils.startRiseFallActivity(getContext(), true, mReqType[index], mTitles[index]);
        }
    }

    private void startRefreshWithTag(final int tag) {
        // Column 1, order 2, five rows and simple data are the same for all sections; only the
        // type set next differs.
        StockBlockRequest req = new StockBlockRequest(0, null);
        req.setType(mReqType[tag]);
        req.setSortColumn(1);
        req.setSortOrder(2);
        req.setWantNum(5);
        req.setSimpleData(true);

        mMonitor.startMonitorStockByType(tag, req, new MonitorResponseListener() {
            @Override
            public void onResponse(MonitorResponse response) {
                // A failed response keeps the previous rows but still hides the indicator, so a
                // pull ends once any reply arrives.
                if(response.isSuccessful()) {
                    setData(tag, response.getItems());
                }
                hidePullToRefreshView();
            }
        });
    }

    private void stopRefreshWithTag(int tag) {
        mMonitor.stopMonitor(tag);
    }

    private void setData(int tag, List<PayOrder> list) {
        // A null item list is ignored so the adapter keeps its last data.
        if (list == null) {
            return;
        }
        mAdapter[tag].setData(list);
    }
}
