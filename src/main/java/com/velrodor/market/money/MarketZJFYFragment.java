/*
 * Shows a treemap of one block list, concept, industry or region, chosen through instance(). The
 * type and title are also stored in the fragment arguments and reread in initView, so a fragment
 * rebuilt by the system keeps them. startRefresh maps the type to a field id and requests the list
 * with the type as request id. It turns the entries into TreeMapItems sized by the magnitude of
 * main inflow, then shows either the chart or an empty view. The base fragment's startRefreshData
 * and stopRefreshData start and cancel that request. Tapping a tile logs a page-start event and
 * passes the tile to MarketNavigator.
 */
package com.velrodor.market.money;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketDrawableIds;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.tree.MarketTreeChartView;
import com.velrodor.market.tree.MarketTreeItemView;

import app.analytics.Analytics;
import app.market.MarketRequester;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.market.MarketResponse;
import app.market.route.MarketNavigator;

import app.treemap.TreeMapItem;

import java.util.ArrayList;
import java.util.List;

public class MarketZJFYFragment extends MarketBaseFragment implements MarketTreeItemView.OnItemClickListener {
    /**
     * These values also serve as request ids in queryType4 and cancel. The field ids sent to the
     * server differ; startRefresh maps them.
     */
    public static final int TYPE_CONCEPT = 0;
    public static final int TYPE_INDUSTRY = 1;
    public static final int TYPE_REGION = 2;

    private MarketTreeChartView mChartView;
    private ImageView mExplainIv;
    private UPEmptyView mEmptyView;
    private int mType = TYPE_CONCEPT;
    private String mTitle;
    private MarketRequester mMonitor;
    private boolean sNetError;
    private View mLoadingView;

    /**
     * Sets the fields and mirrors them in the arguments, which initView later prefers.
     */
    public static MarketZJFYFragment instance(int type, String title) {
        MarketZJFYFragment marketZJFYFragment = new MarketZJFYFragment();
        marketZJFYFragment.mType = type;
        marketZJFYFragment.mTitle = title;
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("title", title);
        marketZJFYFragment.setArguments(args);
        return marketZJFYFragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return MarketLayoutIds.market_zjfy_fragment;
    }

    @Override
    public void initView(View rootView) {
        Bundle args = getArguments();
        if (args != null) {
            // Argument values win; the fields serve only as defaults when a key is absent.
            mType = args.getInt("type", mType);
            mTitle = args.getString("title", mTitle);
        }
        mMonitor = new MarketRequester(getContext(), 60000);
        mLoadingView = rootView.findViewById(MarketIdRes.loading_view);
        mChartView = rootView.findViewById(MarketIdRes.tree_chart_view);
        mExplainIv = rootView.findViewById(MarketIdRes.explain_image);
        mEmptyView = rootView.findViewById(MarketIdRes.empty_view);
        mEmptyView.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry works only for network errors; on a no-data page the tap is ignored.
                if (sNetError) {
                    mEmptyView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    startRefresh();
                }
            }
        });
        mChartView.setOnItemClick(this);
        setPullToRefreshListener((UPPullToRefreshBase) rootView.findViewById(MarketIdRes.pull_refresh_view));

    }

    private void startRefresh() {
        QueryParams queryParams = new QueryParams();
        queryParams.setPeriod(23);
        queryParams.setLimit(2);
        queryParams.setEndIndex(30);
        // The field ids are industry 1, concept 2 and region 3, the same numbers
        // MarketMoneyMainFragment's sTypes uses for those list types. An unknown type sets no
        // field id.
        if (mType == TYPE_INDUSTRY) {
            queryParams.setFieldId(1);
        } else if (mType == TYPE_CONCEPT) {
            queryParams.setFieldId(2);
        } else if (mType == TYPE_REGION) {
            queryParams.setFieldId(3);
        }
        // mType is the request id, so stopRefreshData cancels only this type's query.
        mMonitor.queryType4(mType, queryParams, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                mLoadingView.setVisibility(View.GONE);
                if (response.isDefaultMode()) {
                    sNetError = false;
                    List<PayOrder> items = response.getItems();
                    if (items != null && !items.isEmpty()) {
                        boolean isZero = false;
                        PayOrder first = items.get(0);
                        PayOrder.Metrics metrics = first.metrics;
                        // Only the first entry decides the zero check, and missing metrics count
                        // as zero.
                        double value = metrics == null ? 0 : metrics.mainInflow;
                        if (value == 0) {
                            // 首项为0时视为无数据
                            isZero = true;
                        }
                        List<TreeMapItem> datas = new ArrayList<>();
                        for (int i = 0; i < items.size(); i++) {
                            PayOrder payOrder = items.get(i);
                            TreeMapItem item = new TreeMapItem();
                            item.name = payOrder.name;
                            // the block's set code and code, as the quote converter fills them
                            item.level = payOrder.marketType;
                            item.label = payOrder.code;
                            if (payOrder.metrics != null) {
                                // low keeps the signed inflow while weight holds its magnitude:
                                // -3.5 gives low -3.5 and weight 3.5. Entries without metrics keep
                                // TreeMapItem's defaults.
                                item.low = payOrder.metrics.mainInflow;
                                item.weight = payOrder.metrics.mainInflow < 0 ? -payOrder.metrics.mainInflow : payOrder.metrics.mainInflow;
                            }

                            item.high = payOrder.high;
                            item.open = payOrder.open;
                            item.close = payOrder.close;

                            datas.add(item);
                        }

                        // A zero first entry discards the built list and shows the no-data view.
                        if (isZero) {
                            showEmptyView();
                        } else {
                            hideEmptyView();
                            mChartView.setData(datas);
                        }

                    } else {
                        showEmptyView();
                    }
                } else {
                    // Any non-default response counts as a network error and enables the retry
                    // tap.
                    sNetError = true;
                    showEmptyView();
                }
            }
        });
    }

    private void showEmptyView() {
        if (sNetError) {
            mEmptyView.setImageResource(MarketDrawableIds.empty_network_error);
            mEmptyView.setTitle(MarketStringIds.network_error);
        } else {
            mEmptyView.setImageResource(MarketDrawableIds.empty_no_data);
            mEmptyView.setTitle(MarketStringIds.no_data);
        }
        mChartView.setVisibility(View.GONE);
        mExplainIv.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
        mChartView.setVisibility(View.VISIBLE);
        mExplainIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void startRefreshData(int flag) {
        // The flag is ignored. hidePullToRefreshView runs right after the request starts, not when
        // its result arrives.
        startRefresh();
        hidePullToRefreshView();
    }

    @Override
    public void stopRefreshData() {
        mMonitor.cancel(mType);
    }


    @Override
    public void onItemClick(TreeMapItem data) {
        // The page-start event is logged before navigating, with the tapped tile passed on whole.
        Analytics.onPageStart("1116001");
        MarketNavigator.openZjfyConstituent(getContext(), data);
    }
}
