/*
 * Shows the level-2 trade detail tab of a stock page: a header with name, change percent, price
 * and a volume figure, plus a list of trades. The host calls startRefreshData and stopRefreshData
 * around visibility, and these start and cancel two independent queries. One query keeps the
 * header and the content view's quote in step with the latest snapshot. The other loads the trade
 * list and picks which one of four panels is visible: content, empty or network error, no-rights,
 * or loading. Responses that arrive while the tab is hidden are dropped, so stale results never
 * touch the views.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrodor.common.UPBaseFragment;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.view.MarketTransL2WrapView;

import format.NumberFormat2;

import app.account.UserApi;
import app.analytics.Analytics;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.market.route.MarketDisplayUtils;
import app.quote.util.PriceColors;
import app.util.RouteLauncher;
import app.util.UserServiceChecks;

import java.util.List;

/**
 * 个股详情页-成交明细 （L2版）
 */
public class MarketTransL2Fragment extends UPBaseFragment implements View.OnClickListener {
    /**
     * Set only through instance(). It may be null, and updateHq and both refresh methods handle
     * that case.
     */
    private PayOrder mData;
    private TextView mNameView;
    private TextView mRatioView;
    private TextView mPriceView;
    private TextView mVolView;
    private MarketTransL2WrapView mContentView;
    private UPEmptyView mEmptyView;
    private View mNoRightsView;
    private View mLoadingView;
    /**
     * Runs the snapshot query for the header. Each requester issues its query under id 0, and
     * cancel(0) on the same requester stops it.
     */
    private MarketRequester mMonitor;
    /**
     * Runs the trade-list query and is built with an extra argument of 5000, unlike mMonitor.
     */
    private MarketRequester mLongMonitor;

    /**
     * Use this factory instead of the constructor, because mData has no other setter.
     */
    public static MarketTransL2Fragment instance(PayOrder data) {
        MarketTransL2Fragment fragment = new MarketTransL2Fragment();
        fragment.mData = data;
        return fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.market_trans_l2_title);
    }

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_trans_l2_fragment;
    }

    @Override
    public void initView(View view) {
        Context context = getContext();

        mMonitor = new MarketRequester(context);
        // Both requesters need a context, so they are created here rather than at field
        // initialisation.
        mLongMonitor = new MarketRequester(context, 5000);

        mNameView = view.findViewById(MarketIdRes.market_trans_l2_name);
        mRatioView = view.findViewById(MarketIdRes.market_trans_l2_ratio);
        mPriceView = view.findViewById(MarketIdRes.market_trans_l2_price);
        mVolView = view.findViewById(MarketIdRes.market_trans_l2_vol);

        mContentView = view.findViewById(MarketIdRes.market_trans_l2_content);
        mEmptyView = view.findViewById(MarketIdRes.market_trans_l2_empty);
        mNoRightsView = view.findViewById(MarketIdRes.market_trans_l2_no_rights);
        mLoadingView = view.findViewById(MarketIdRes.market_trans_l2_loading);

        mNoRightsView.findViewById(MarketIdRes.market_trans_l2_open_btn).setOnClickListener(this);

        // Fills the header right away from the passed-in data, or with "--" placeholders when it
        // is null, before any query returns.
        updateHq(mData);
    }

    /**
     * Each show method sets all four panels, so exactly one of them stays visible after any call.
     */
    private void showNoRightsView() {
        mContentView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mNoRightsView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        mContentView.setVisibility(View.GONE);
        // The empty view is made visible through showType rather than setVisibility. The type
        // picks the no-data look, and showErrorView reuses the same view with the network type.
        mEmptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        mNoRightsView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showErrorView() {
        mContentView.setVisibility(View.GONE);
        mEmptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork);
        mNoRightsView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showContentView() {
        mContentView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mNoRightsView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void startRefreshData(int actionType) {
        // Only action type 1 starts the queries and the page timing, so any other value leaves the
        // tab idle.
        if (actionType == 1) {
            startRefreshHq();
            startRefreshListData();

            Analytics.onPageStart("cjmxL2");
        }
    }

    @Override
    public void stopRefreshData() {
        stopRefreshHq();
        stopRefreshListData();

        // The page-end event is sent on every stop, even if the matching start was skipped because
        // the action type was not 1.
        Analytics.onPageEnd("cjmxL2");
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (v.getId() == MarketIdRes.market_trans_l2_open_btn) {
            // A signed-out user is sent to login first. Only a signed-in user is taken to the
            // fixed web page for opening the service.
            if (UserApi.getCurrentUser(context) == null) {
                RouteLauncher.openLogin(context);
            } else {
                UrlRouter.openUrl(context, "https://l2stock.example/index.html#/home");
            }
        }
    }

    /**
     * The header query runs for every user, including those without level-2 rights, so the quote
     * stays live even behind the no-rights panel.
     */
    private void startRefreshHq() {
        if (mData == null) {
            return;
        }
        QueryParams params = new QueryParams(mData.marketType, mData.code);
        mMonitor.queryAdaptive(0, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (!isVisibleToUser()) {
                    return;
                }
                if (response.isDefaultMode()) {
                    List<PayOrder> list = response.getItems();
                    // Only the first item of a non-empty result is used. An empty or null list
                    // leaves the previous header values in place.
                    if (list != null && !list.isEmpty()) {
                        PayOrder data = list.get(0);
                        updateHq(data);
                        // The content view also receives the snapshot, alongside the trade list it
                        // gets from startRefreshListData.
                        mContentView.setData(data);
                    }
                }
            }
        });
    }

    private void stopRefreshHq() {
        mMonitor.cancel(0);
    }

    private void startRefreshListData() {
        // The rights check comes before the null-data check, so a user without rights sees the
        // no-rights panel even when there is no stock to query.
        if (!UserServiceChecks.hasLevelTwoAccess(getContext())) {
            showNoRightsView();
            return;
        }

        if (mData == null) {
            return;
        }
        QueryParams params = new QueryParams(mData.marketType, mData.code);
        // The trade-list request is bounded at end index 500.
        params.setEndIndex(500);
        mLongMonitor.queryType8Paged(0, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (!isVisibleToUser()) {
                    return;
                }
                if (response.isDefaultMode()) {
                    // The section list is handed over first, and the panel choice then depends on
                    // whether the view ended up holding anything.
                    mContentView.setData(response.getSectionList());
                    if (mContentView.isEmpty()) {
                        showEmptyView();
                    } else {
                        showContentView();
                    }
                } else if (mContentView.isEmpty()) {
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
        mNameView.setText(TextUtils.isEmpty(name) ? "--" : name);

        // With no data, base is 0, and that value still decides the colour used for both the
        // change percent and the price.
        double base = data == null ? 0 : data.base;

        int color = PriceColors.getValueColor(context, base);

        String diffRate = data == null ? null : MarketDisplayUtils.formatChangePercent(data.change, base);
        mRatioView.setText(TextUtils.isEmpty(diffRate) ? "--" : diffRate);
        mRatioView.setTextColor(color);

        String price = data == null ? null : PriceColors.formatValue(data.price, 2);
        mPriceView.setText(TextUtils.isEmpty(price) ? "--" : price);
        mPriceView.setTextColor(color);

        String vol = data == null ? null : NumberFormat2.formatWithUnit(data.timestamp);
        mVolView.setText(TextUtils.isEmpty(vol) ? "--" : vol);
    }
}
