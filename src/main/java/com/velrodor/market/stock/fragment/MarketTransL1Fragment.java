/*
 * Shows the L1 trade-detail page for one stock: a header with name, change percent, price and
 * volume, above a list of trades. initView creates two requesters, fills the header from the
 * PayOrder passed to instance, and attaches MarketTransL1Adapter to the list. startRefreshData,
 * for tab index 1 only, starts a quote request on mMonitor and a request for up to 500 trades on
 * mLongMonitor, both under id 0. Quote results refresh the header and are also passed to the
 * adapter, while list results switch among content, empty and error views. stopRefreshData cancels
 * both requests and ends the analytics page.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.UPBaseFragment;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.adapter.MarketTransL1Adapter;

import format.NumberFormat2;

import app.analytics.Analytics;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.market.route.MarketDisplayUtils;
import app.quote.util.PriceColors;

import java.util.List;

/**
 * 成交明细页面(L1)
 *
 */
public class MarketTransL1Fragment extends UPBaseFragment {
    /**
     * Set only by instance; a null value makes both refresh methods return early and leaves "--"
     * in the header.
     */
    private PayOrder mData;

    private TextView mNameView;
    private TextView mRatioView;
    private TextView mPriceView;
    private TextView mVolView;
    private RecyclerView mListView;
    private UPEmptyView mEmptyView;
    private View mLoadingView;
    private MarketTransL1Adapter mAdapter;

    private MarketRequester mMonitor;
    /**
     * A separate requester for the trade list, created with an extra 5000 argument, so the list's
     * request id 0 does not clash with the quote's id 0.
     */
    private MarketRequester mLongMonitor;

    public static MarketTransL1Fragment instance(PayOrder data) {
        MarketTransL1Fragment fragment = new MarketTransL1Fragment();
        fragment.mData = data;
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_trans_l1_fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.market_trans_l1_title);
    }

    @Override
    public void initView(View view) {
        Context context = getContext();

        mMonitor = new MarketRequester(context);
        // Both requesters are created here, so initView must run before any refresh starts or
        // stops.
        mLongMonitor = new MarketRequester(context, 5000);

        mNameView = view.findViewById(MarketIdRes.market_trans_name);
        mRatioView = view.findViewById(MarketIdRes.market_trans_ratio);
        mPriceView = view.findViewById(MarketIdRes.market_trans_price);
        mVolView = view.findViewById(MarketIdRes.market_trans_vol);
        mListView = view.findViewById(MarketIdRes.market_trans_list);
        mEmptyView = view.findViewById(MarketIdRes.market_trans_empty_view);
        mLoadingView = view.findViewById(MarketIdRes.market_trans_loading);

        mListView.setLayoutManager(new LinearLayoutManager(context));
        mListView.addItemDecoration(new UPDividerItemDecoration(context));
        mListView.setAdapter(mAdapter = new MarketTransL1Adapter(context));

        // Fills the header from the data passed in, so it shows values before the first quote
        // response arrives.
        updateHq(mData);
    }

    private void showContentView() {
        mListView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        mListView.setVisibility(View.GONE);
        // showType is left to show the empty view; unlike showContentView, the empty view's
        // visibility is not set here.
        mEmptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showErrorView() {
        mListView.setVisibility(View.GONE);
        mEmptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork);
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void startRefreshData(int tabIndex) {
        // Only tab index 1 starts loading and analytics; stopRefreshData still stops and ends them
        // for any tab.
        if (tabIndex == 1) {
            startRefreshHq();
            startRefreshListData();
            // Starts the analytics page that stopRefreshData ends under the same page name.
            Analytics.onPageStart("cjmxL1");
        }
    }

    @Override
    public void stopRefreshData() {
        stopRefreshHq();
        stopRefreshListData();
        Analytics.onPageEnd("cjmxL1");
    }

    private void startRefreshHq() {
        if (mData == null) {
            return;
        }
        QueryParams params = new QueryParams(mData.market, mData.code);
        mMonitor.queryAdaptive(0, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (!isVisibleToUser()) {
                    return;
                }

                if (response.isDefaultMode()) {
                    List<PayOrder> list = response.getItems();
                    if (list != null && !list.isEmpty()) {
                        // Only the first item is used, both for the header and as reference data
                        // for the adapter.
                        PayOrder item = list.get(0);
                        updateHq(item);
                        mAdapter.setData(item);
                    }
                }
            }
        });
    }

    private void stopRefreshHq() {
        mMonitor.cancel(0);
    }

    private void startRefreshListData() {
        if (mData == null) {
            return;
        }
        QueryParams params = new QueryParams(mData.market, mData.code);
        // Asks for trades up to index 500, which caps how many rows one refresh can show.
        params.setEndIndex(500);
        mLongMonitor.queryType7Paged(0, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (!isVisibleToUser()) {
                    return;
                }

                if (response.isDefaultMode()) {
                    // The page list replaces the adapter contents; an empty result shows the
                    // no-data view rather than the list.
                    mAdapter.setData(response.getPageList());
                    if (mAdapter.getItemCount() == 0) {
                        showEmptyView();
                    } else {
                        showContentView();
                    }
                } else if (mAdapter.getItemCount() == 0) {
                    showErrorView();
                }
            }
        });
    }

    private void stopRefreshListData() {
        mLongMonitor.cancel(0);
    }

    private void updateHq(PayOrder data) {
        Context context = getContext();
        String name = data == null ? null : data.name;
        // Null data and an empty name both show "--".
        mNameView.setText(TextUtils.isEmpty(name) ? "--" : name);
        // Both the color and the percent text come from the change (low); null data uses 0.
        double lastClosePrice = data == null ? 0 : data.low;
        // The same color is used for the ratio and price texts, so the two always agree in color.
        int valueColor = PriceColors.getValueColor(context, lastClosePrice);

        // The percent is formatted from open and the low value; an empty formatted result also
        // shows "--".
        String ratio = data == null ? null : MarketDisplayUtils.formatChangePercent(data.open, lastClosePrice);
        mRatioView.setText(TextUtils.isEmpty(ratio) ? "--" : ratio);
        mRatioView.setTextColor(valueColor);

        // The price text is the high field formatted to two decimals.
        String price = data == null ? null : PriceColors.formatValue(data.high, 2);
        mPriceView.setText(TextUtils.isEmpty(price) ? "--" : price);
        mPriceView.setTextColor(valueColor);

        String vol = data == null ? null : NumberFormat2.formatVolume(data.volume);
        mVolView.setText(TextUtils.isEmpty(vol) ? "--" : vol);
    }
}
