/*
 * Shows four collapsible sections of sorted quote lists plus a dismissible text advertisement.
 * Sections work by index: expanding one or pulling to refresh starts a StockMonitor subscription
 * keyed by that index for five rows of the section's type, each response fills the matching
 * adapter, and collapsing stops the key. Every refresh also requests the text ad; the first
 * material of a non-empty response fills the banner and is kept for click tracking and navigation.
 * initView must run after onCreate, which loads the titles its setup loop walks.
 */
package com.velrodor.market.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.common.Navigator;
import com.velrodor.common.ad.AdManager;
import com.velrodor.common.ad.AdResponseListener;
import com.velrodor.common.ad.AdTracker;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.ad.UPADResponse;
import com.velrodor.common.statistics.ClickStatistics;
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
 * 期货
 *
 */
public class MarketFutureFragment extends MarketBaseFragment implements View.OnClickListener,
        MarketBaseRecyclerAdapter.OnItemClickListener, MarketExpandableTitleView.OnExpandListener {

    /**
     * Title views in section order; index i here matches index i in mListView, mAdapter, mTitles
     * and mReqType.
     */
    private MarketExpandableTitleView[] mTitleView;
    private MarketVFullyListView[] mListView;
    private MarketRiseFallListAdapter[] mAdapter;
    private String[] mTitles;
    /**
     * Ad container, made visible only once an ad response carries materials and hidden again by
     * the close button.
     */
    private View mTextAdView;
    private TextView mTextAdTv;
    /**
     * Material from the latest non-empty ad response; while it is null, clicks on the ad text do
     * nothing.
     */
    private UPADMaterial mAdMaterial;

    /**
     * Block type sent in each section's request, in title-view order; also passed to the full list
     * screen on a title click.
     */
    private int[] mReqType;
    /**
     * Shared by all sections; the section index is the monitor key used both to start and to stop
     * a section.
     */
    private StockMonitor mMonitor;

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_future_fragment_title);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_future_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitles = getResources().getStringArray(R.array.up_market_future_titles);
    }

    @Override
    public void initView(View root) {
        mMonitor = new StockMonitor(getContext());

        mTextAdView = root.findViewById(R.id.up_market_text_ad_view);
        mTextAdTv = (TextView) root.findViewById(R.id.up_common_text_ad_tv);
        // The ad text and its close button share this fragment as listener; onClick(View) tells
        // them apart by view id.
        mTextAdTv.setOnClickListener(this);
        root.findViewById(R.id.up_common_text_ad_close).setOnClickListener(this);

        mTitleView = new MarketExpandableTitleView[]{
                (MarketExpandableTitleView) root.findViewById(R.id.up_market_zjs_rise_title),
                (MarketExpandableTitleView) root.findViewById(R.id.up_market_sqs_rise_title),
                (MarketExpandableTitleView) root.findViewById(R.id.up_market_dss_rise_title),
                (MarketExpandableTitleView) root.findViewById(R.id.up_market_zss_rise_title),
        };

        mListView = new MarketVFullyListView[]{
                (MarketVFullyListView) root.findViewById(R.id.up_market_zjs_rise_list),
                (MarketVFullyListView) root.findViewById(R.id.up_market_sqs_rise_list),
                (MarketVFullyListView) root.findViewById(R.id.up_market_dss_rise_list),
                (MarketVFullyListView) root.findViewById(R.id.up_market_zss_rise_list),
        };

        mReqType = new int[] { 10, 11, 12, 13 };

        mAdapter = new MarketRiseFallListAdapter[mListView.length];

        for (int i = 0; i < mTitles.length; i++) {
            mTitleView[i].setTitle(mTitles[i]);
            // Passing i as the bind tag makes onExpand and onClick receive the section index back
            // as an Integer.
            mTitleView[i].bindContent(mListView[i], i, this);
            mAdapter[i] = new MarketRiseFallListAdapter(getContext());
            mAdapter[i].setOnItemClickListener(this);
            mListView[i].setAdapter(mAdapter[i]);
        }
        setPullToRefreshListener((UPPullToRefreshBase) root.findViewById(R.id.up_market_pull_refresh_view));
    }

    /**
     * Restarts monitoring only for expanded sections. Example: with sections 1 and 2 open, two
     * subscriptions start and sections 0 and 3 stay idle.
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
        // With nothing expanded no quote response will arrive to hide the indicator, so it is
        // hidden here directly.
        if(!refresh) {
            hidePullToRefreshView();
        }
        // Runs on every refresh, whether or not any section is expanded.
        requestAd();
    }

    @Override
    public void stopRefreshData() {
        for (int i = 0; i < mTitleView.length; i++) {
            stopRefreshWithTag(i);
        }
    }

    private void requestAd() {
        // Returns early when the layout lacks either ad view, so the callback below can use both
        // without further checks.
        if(mTextAdView == null || mTextAdTv == null) {
            return;
        }
        AdManager.getInstance(getContext()).request(AdTracker.MARKET_FUTURE_TEXT_AD, new AdResponseListener() {
            @Override
            public void onResponse(boolean successful, UPADResponse response) {
                // Empty or missing materials leave the banner as it was; otherwise exposure is
                // reported for the whole response before only the first material is shown.
                if(response != null && response.materials != null && !response.materials.isEmpty()) {
                    AdTracker.getInstance(getContext()).exposure(response);
                    mAdMaterial = response.materials.get(0);
                    mTextAdTv.setText(mAdMaterial.content);
                    mTextAdView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.up_common_text_ad_close) {
            // Hides the banner and reports the close to AdManager under the same tracker key used
            // for the request.
            mTextAdView.setVisibility(View.GONE);
            AdManager.getInstance(getContext()).close(AdTracker.MARKET_FUTURE_TEXT_AD);
        } else if(v.getId() == R.id.up_common_text_ad_tv && mAdMaterial != null) {
            // Reached only after a material has loaded: the click is tracked, the material's url
            // is navigated to, and a UI click statistic is recorded under a fixed id.
            AdTracker.getInstance(getContext()).click(mAdMaterial);
            Navigator.navigate(getContext(), mAdMaterial.url);
            ClickStatistics.uiClick("1040001");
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
