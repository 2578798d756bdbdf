/*
 * Shows futures quotes in four collapsible sections, with a text ad banner above them and, when
 * trading is available, two trade entry buttons. Titles are read in onCreate, and initView then
 * binds each title view to its list and adapter, using the section index as the tag. Expanding a
 * section queries its data through the shared MarketRequester under that same index, and
 * collapsing it cancels the query. startRefreshData queries every expanded section and then asks
 * for the ad. The ad's listener fills or hides the banner, and query results reach the adapters
 * through setData.
 */
package com.velrodor.market.hq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velrodor.common.AppConfig;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketRiseFallListAdapter;
import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.market.view.MarketVFullyListView;

import ad.cache.AdInfoListener;
import ad.cache.AdManager;
import ad.cache.AdPrefs;
import ad.cache.AdResponse;

import app.analytics.Analytics;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.market.route.MarketNavigator;
import app.util.RouteLauncher;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives expand, collapse and "more" events from the section titles, row clicks from the
 * adapters, and view clicks from the ad banner and the trade buttons.
 */
public class MarketHqFutureFragment extends MarketBaseFragment implements MarketExpandableTitleView.OnExpandListener, MarketBaseRecyclerAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * One requester serves all four sections. Each query is tagged with its section index, and
     * cancel() takes the same tag.
     */
    private MarketRequester mMonitor;

    private View mTextAdView;
    private TextView mTextAdTv;

    private String[] mTitles;
    private MarketExpandableTitleView[] mTitleView;
    private MarketVFullyListView[] mListView;

    private MarketRiseFallListAdapter[] mAdapter;

    /**
     * Field id for each section, indexed like mTitles. It is used when querying and when opening
     * the full list.
     */
    private int[] mReqType;

    /**
     * The material currently shown in the banner. A tap on the banner text reports and opens it
     * only while this is non-null.
     */
    private UPADMaterial mAdMaterial;

    private AdInfoListener mCallback = new AdInfoListener() {
        @Override
        public void onAdInfo(AdResponse response) {
            // The ad reply arrives asynchronously and may come after the fragment has been
            // detached. In that case no view is touched.
            if (!isAdded()) {
                return;
            }

            // A failed response leaves the banner in whatever state it already had.
            if (response.isOk()) {
                mAdMaterial = response.firstMaterial();
                if (mAdMaterial == null) {
                    mTextAdView.setVisibility(View.GONE);
                } else {
                    // The show is reported before the text is displayed, once for each successful
                    // load that carries a material.
                    AdManager.getInstance(getContext()).reportShow(mAdMaterial);
                    mTextAdTv.setText(mAdMaterial.content);
                    mTextAdView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public int getFragmentLayoutId() {
        return MarketLayoutIds.market_hq_future_fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.market_hq_future_title);
    }

    @Override
    public void initView(View rootView) {
        Context context = getContext();

        mMonitor = new MarketRequester(context);

        mTextAdView = rootView.findViewById(MarketIdRes.market_text_ad_layout);
        mTextAdTv = rootView.findViewById(MarketIdRes.market_text_ad_content);
        mTextAdTv.setOnClickListener(this);
        rootView.findViewById(MarketIdRes.market_text_ad_close).setOnClickListener(this);

        // Without trade availability the whole trade row is hidden, and its two buttons get no
        // listener.
        if (AppConfig.isTradeAvailable(getContext())) {
            rootView.findViewById(MarketIdRes.market_future_zjqh).setOnClickListener(this);
            rootView.findViewById(MarketIdRes.market_future_hlqh).setOnClickListener(this);
        } else {
            rootView.findViewById(MarketIdRes.market_future_trade_layout).setVisibility(View.GONE);
        }

        mTitleView = new MarketExpandableTitleView[4];
        mTitleView[0] = rootView.findViewById(MarketIdRes.market_future_title_first);
        mTitleView[1] = rootView.findViewById(MarketIdRes.market_future_title_second);
        mTitleView[2] = rootView.findViewById(MarketIdRes.market_future_title_third);
        mTitleView[3] = rootView.findViewById(MarketIdRes.market_future_title_fourth);

        mListView = new MarketVFullyListView[] {
                rootView.findViewById(MarketIdRes.market_future_list_first),
                rootView.findViewById(MarketIdRes.market_future_list_second),
                rootView.findViewById(MarketIdRes.market_future_list_third),
                rootView.findViewById(MarketIdRes.market_future_list_fourth)
        };

        // One field id per title and list pair. For example, the third section queries field 12.
        mReqType = new int[] {10, 11, 12, 13};

        mAdapter = new MarketRiseFallListAdapter[mListView.length];
        // The loop bound is mTitles, which onCreate reads before initView runs. The resource array
        // is expected to hold no more entries than the four title and list views. Each title gets
        // its index as its tag, and onExpand and onClick(Object, int) cast it back to an int.
        for (int i = 0; i < mTitles.length; i++) {
            mTitleView[i].setTitle(mTitles[i]);
            mTitleView[i].bindContent(mListView[i], i, this);

            mAdapter[i] = new MarketRiseFallListAdapter(context);
            mAdapter[i].setOnItemClickListener(this);
            mListView[i].setAdapter(mAdapter[i]);
        }

        setPullToRefreshListener(rootView.findViewById(MarketIdRes.market_pull_to_refresh_view));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == MarketIdRes.market_text_ad_close) {
            mTextAdView.setVisibility(View.GONE);
            // The closed flag is persisted. requestAd checks it, so later refreshes stop loading
            // this ad position.
            AdPrefs.setPositionClosed(getContext(), AdPrefs.textRetry);
        } else if (view.getId() == MarketIdRes.market_text_ad_content) {
            if (null != mAdMaterial) {
                AdManager.getInstance(getContext()).reportClick(mAdMaterial);
                UrlRouter.openUrl(getContext(), mAdMaterial.url);
                Analytics.onPageStart("1040001");
            }
        } else if (view.getId() == MarketIdRes.market_future_zjqh) {
            RouteLauncher.openTradeOpen(getContext(), 0, 0, "future", "zjqh");
        } else if (view.getId() == MarketIdRes.market_future_hlqh) {
            RouteLauncher.openTradeOpen(getContext(), 0, 0, "future", "hlqh");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so that mTitles exists before initView builds the sections from it.
        mTitles = getResources().getStringArray(MarketArrayIds.market_future_titles);
    }

    /**
     * Expanding the second title passes tag 1. That starts a query for field 11 under tag 1, and
     * collapsing the same title cancels tag 1.
     */
    @Override
    public void onExpand(Object tag, boolean isExpand) {
        if (tag != null) {
            int index = (Integer) tag;
            if (isExpand) {
                startRefreshWithTag(index);
            } else {
                stopRefreshWithTag(index);
            }
        }
    }

    @Override
    public void onItemClick(ArrayList<PayOrder> list, int index) {
        MarketNavigator.openStockList(getContext(), list, index);
    }

    @Override
    public void startRefreshData(int checkId) {
        boolean hasExpanded = false;
        for (int i = 0; i < mTitleView.length; i++) {
            if (mTitleView[i].isExpanded()) {
                startRefreshWithTag(i);
                hasExpanded = true;
            }
        }
        // When no section is expanded, no query callback will run to hide the pull-to-refresh
        // indicator, so it is hidden here.
        if (!hasExpanded) {
            hidePullToRefreshView();
        }
        // The ad is requested on every refresh, whether or not any section was queried.
        requestAd();
    }

    @Override
    public void stopRefreshData() {
        for (int i = 0; i < mTitleView.length; i++) {
            stopRefreshWithTag(i);
        }
    }

    /**
     * The title's "more" action opens the full rise/fall list for that section's field id and
     * title.
     */
    @Override
    public void onClick(Object tag, int type) {
        if (tag != null) {
            int index = (Integer) tag;
            MarketNavigator.openRiseFallList(getContext(), true, mReqType[index], mTitles[index]);
        }
    }

    private void requestAd() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (mTextAdView == null || mTextAdTv == null) {
            return;
        }

        if (AdPrefs.isPositionClosed(context, AdPrefs.textRetry)) {
            return;
        }

        // The listener is wrapped in a SoftReference. The mCallback field keeps a strong reference
        // to it, so it stays reachable as long as this fragment does.
        AdManager.loadAds(context, AdPrefs.textRetry, new SoftReference<AdInfoListener>(mCallback));
    }


    private void setData(final int index, List<PayOrder> data) {
        // A null or empty result shows the list's header and a non-empty one removes it. The
        // adapter receives the data in both cases.
        if (data == null || data.isEmpty()) {
            mListView[index].addHeader();
        } else {
            mListView[index].removeHeader();
        }
        mAdapter[index].setData(data);
    }

    private void startRefreshWithTag(final int index) {
        QueryParams params = new QueryParams(0, null);
        params.setFieldId(mReqType[index]);
        params.setPeriod(1);
        params.setLimit(2);
        params.setEndIndex(5);
        params.setRightTypeFlag(true);
        // Tagging the query with index lets stopRefreshWithTag(index) cancel only this section.
        // Only default-mode responses replace the rows, but the pull-to-refresh indicator is
        // hidden on every reply.
        mMonitor.queryType4(index, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (response.isDefaultMode()) {
                    setData(index, response.getItems());
                }
                hidePullToRefreshView();
            }
        });
    }

    private void stopRefreshWithTag(final int index) {
        mMonitor.cancel(index);
    }
}
