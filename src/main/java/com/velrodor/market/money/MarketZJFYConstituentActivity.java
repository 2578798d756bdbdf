/*
 * Shows a treemap of the entries returned for one set code and code, both read from the launching
 * intent. Every load goes through startRefreshData, which requests the list and turns each entry
 * into a TreeMapItem sized by the magnitude of its main inflow. onCreate, onStart, pull-down and
 * the empty view's retry all start a load, and onStop cancels request 0. The result picks either
 * the chart or an empty view showing a network error or no data, and sNetError decides whether the
 * retry tap acts. Tapping a tile opens stock detail for that tile's set code and code.
 */
package com.velrodor.market.money;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketDrawableIds;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.tree.MarketTreeChartView;
import com.velrodor.market.tree.MarketTreeItemView;

import app.market.MarketRequester;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.market.MarketResponse;
import app.util.RouteLauncher;

import app.treemap.TreeMapItem;

import java.util.ArrayList;
import java.util.List;

public class MarketZJFYConstituentActivity extends UPBaseFragmentActivity implements View.OnClickListener, UPPullToRefreshBase.OnPullRefreshListener, MarketTreeItemView.OnItemClickListener {
    private MarketTreeChartView mChartView;
    private ImageView mExplainIv;
    private UPEmptyView mEmptyView;
    private View mLoadingView;

    /**
     * Every query here uses request id 0, the id stopRefreshData cancels.
     */
    private MarketRequester mMonitor;
    /**
     * True only after a non-default response. It picks the empty view's content and enables the
     * retry tap.
     */
    private boolean sNetError;
    private UPPullToRefreshBase mPullToRefreshView;
    /**
     * Filled from the "setcode" and "code" intent extras in onCreate before the first request.
     * Missing extras give 0 and null.
     */
    public int setCode = 0;
    public String code = "";


    private void initView() {
        mMonitor = new MarketRequester(this, 60000);
        TextView nameView = findViewById(MarketIdRes.title_text);
        nameView.setText(getIntent().getStringExtra("name"));
        mLoadingView = findViewById(MarketIdRes.loading_view);
        mChartView = findViewById(MarketIdRes.tree_chart_view);
        mExplainIv = findViewById(MarketIdRes.explain_image);
        mEmptyView = findViewById(MarketIdRes.empty_view);
        mEmptyView.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry works only for network errors; on a no-data page the tap is ignored.
                if (sNetError) {
                    mEmptyView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    startRefreshData();
                }
            }
        });
        findViewById(MarketIdRes.back_button).setOnClickListener(this);
        mChartView.setOnItemClick(this);

        mPullToRefreshView = findViewById(MarketIdRes.pull_refresh_view);
        mPullToRefreshView.setOnRefreshListener(this);
    }

    private void startRefreshData() {
        // Built from the current setCode and code on each call, so every refresh queries the same
        // target.
        QueryParams param = new QueryParams(setCode, code);
        param.setPeriod(23);
        param.setLimit(2);
        param.setEndIndex(30);
        // Request id 0 matches stopRefreshData, so onStop drops a request still in flight.
        mMonitor.queryType5(0, param, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // The loading indicator is hidden on every outcome.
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
                            // the stock's set code and code, as the quote converter fills them
                            item.level = payOrder.marketType;
                            item.label = payOrder.code;
                            if (payOrder.metrics != null) {
                                // low keeps the signed inflow while weight holds its magnitude: an
                                // inflow of -3.5 gives low -3.5 and weight 3.5. Entries without
                                // metrics keep TreeMapItem's defaults for both.
                                item.low = payOrder.metrics.mainInflow;
                                item.weight = payOrder.metrics.mainInflow < 0 ? -payOrder.metrics.mainInflow : payOrder.metrics.mainInflow;
                            }

                            item.high = payOrder.high;
                            item.open = payOrder.open;
                            item.close = payOrder.close;

                            datas.add(item);
                        }

                        // When the first entry is zero, the list is still built but then dropped,
                        // and the no-data view is shown instead.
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
                    // Any non-default response counts as a network error.
                    sNetError = true;
                    showEmptyView();
                }
                // Ends the pull-to-refresh state in every branch, errors included.
                mPullToRefreshView.onRefreshComplete();
            }
        });
    }

    private void showEmptyView() {
        // sNetError is set just before each call, and it picks the image and title.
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

    /**
     * The explanation image is shown and hidden together with the chart.
     */
    private void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
        mChartView.setVisibility(View.VISIBLE);
        mExplainIv.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.back_button) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(MarketLayoutIds.market_zjfy_constituent_activity);
        setCode = getIntent().getIntExtra("setcode", 0);
        code = getIntent().getStringExtra("code");
        initView();
        startRefreshData();
    }

    @Override
    public void onItemClick(TreeMapItem data) {
        // level and label carry the set code and code copied from the response entry; "money" is
        // passed as the source.
        RouteLauncher.openStockDetail(this, data.level, data.label, "money");
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase view) {
        startRefreshData();
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase view) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes each time the activity becomes visible again. On first launch this follows the
        // request already started in onCreate.
        startRefreshData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopRefreshData();
    }

    public void stopRefreshData() {
        mMonitor.cancel(0);
    }
}
