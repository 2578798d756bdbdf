/*
 * Shows a tree chart of up to 30 concept, industry or region entries built from netInflow data. An
 * empty view covers both no data and network errors. instance stores the type and title in fields
 * and in the arguments, and initView restores them before wiring the views; the base class then
 * calls startRefreshData and stopRefreshData. The type also serves as the monitor tag. Each
 * response either becomes a list of MarketTreeNode items for the chart or switches to the empty
 * view. sNetError records whether the last response failed, which sets the empty view's image and
 * title and whether tapping its title retries.
 */
package com.velrodor.market.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.common.statistics.ClickStatistics;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.util.MarketJumpUtils;
import com.velrodor.market.stock.entity.MarketTreeNode;
import com.velrodor.market.view.MarketTreeChartView;
import com.velrodor.market.view.MarketTreeSubView;
import com.velrodor.sdk.market.MonitorResponse;
import com.velrodor.sdk.market.MonitorResponseListener;
import com.velrodor.sdk.market.StockBlockRequest;
import com.velrodor.sdk.market.StockMonitor;
import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;
import java.util.List;

public class MarketZJFYTypeFragment extends MarketBaseFragment implements MarketTreeSubView.ItemClickListener {
    /**
     * Fragment types. startRefresh maps concept, industry and region to request types 2, 1 and 3
     * respectively.
     */
    public static final int TYPE_CONCEPT = 0;
    public static final int TYPE_INDUSTRY = 1;
    public static final int TYPE_REGION = 2;

    /**
     * Set through instance() and restored from the arguments. It is also the monitor tag, so start
     * and stop must use the same value.
     */
    private int mType = 0;
    private String mTitle;
    private MarketTreeChartView mChartView;
    private View mLoadingView;
    private UPEmptyView mEmptyView;
    private ImageView mExplainIv;
    /**
     * Set to true after a failed response and to false after a successful one.
     */
    private boolean sNetError;
    private StockMonitor mMonitor;

    /**
     * The values go into both the fields and the arguments, so a fragment rebuilt from its
     * arguments alone still gets its type and title in initView.
     */
    public static MarketZJFYTypeFragment instance(int type, String title) {
        MarketZJFYTypeFragment fragment = new MarketZJFYTypeFragment();
        fragment.mType = type;
        fragment.mTitle = title;
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("title", title);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_zjfy_type_fragment;
    }

    @Override
    public void initView(View contentView) {
        Bundle args = getArguments();
        if (args != null) {
            // Falls back to the field values when a key is missing.
            mType = args.getInt("type", mType);
            mTitle = args.getString("title", mTitle);
        }
        // Built with 60 * 1000 as a second argument, unlike the one-argument monitors in the other
        // two fragments.
        mMonitor = new StockMonitor(getContext(), 60 * 1000);
        mLoadingView = contentView.findViewById(R.id.up_market_loading_view);
        mChartView = (MarketTreeChartView) contentView.findViewById(R.id.up_matket_jzfy_chart_view);
        mExplainIv = (ImageView) contentView.findViewById(R.id.up_market_zjfy_explain_iv);
        mEmptyView = (UPEmptyView) contentView.findViewById(R.id.up_market_zjfy_empty_view);
        mEmptyView.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only after a failed request; when the empty view shows no data, the
                // title tap does nothing.
                if (sNetError) {
                    mEmptyView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    startRefresh();
                }
            }
        });
        mChartView.setOnItemClick(this);

        UPPullToRefreshBase pullView = (UPPullToRefreshBase) contentView.findViewById(R.id.up_market_pull_refresh_view);
        setPullToRefreshListener(pullView);
    }

    @Override
    public void onItemClick(MarketTreeNode data) {
        ClickStatistics.uiClick("1116001");
        MarketJumpUtils.gotoZJFYConstituent(getContext(), data);
    }

    @Override
    public void startRefreshData(int delay) {
        startRefresh();
        // The pull indicator is hidden right after the request starts, not when its response
        // arrives.
        hidePullToRefreshView();
    }

    @Override
    public void stopRefreshData() {
        // Stops by mType, the same tag that startRefresh subscribed with.
        mMonitor.stopMonitor(mType);
    }

    private void startRefresh() {
        StockBlockRequest req = new StockBlockRequest();
        req.setSortColumn(23);
        req.setSortOrder(2);
        req.setWantNum(30);
        // A type other than the three constants leaves the request type unset.
        if (mType == TYPE_INDUSTRY) {
            req.setType(1);
        } else if (mType == TYPE_CONCEPT) {
            req.setType(2);
        } else if (mType == TYPE_REGION) {
            req.setType(3);
        }
        mMonitor.startMonitorStockByType(mType, req, new MonitorResponseListener() {
            @Override
            public void onResponse(MonitorResponse response) {
                // The loading view is hidden on every response, whether it succeeded or not.
                mLoadingView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    sNetError = false;

                    boolean isEmpty = true;
                    List<UPMarketData> dataList = response.getDataList();
                    if (dataList != null && !dataList.isEmpty()) {
                        // Nothing to chart when the first entry carries no value
                        isEmpty = dataList.get(0).netInflow == 0.0;

                        List<MarketTreeNode> nodeList = new ArrayList<MarketTreeNode>();
                        for (int i = 0; i < dataList.size(); i++) {
                            UPMarketData data = dataList.get(i);
                            MarketTreeNode node = new MarketTreeNode();
                            node.name = data.name;
                            node.level = data.setCode;
                            node.code = data.code;
                            node.amount = data.netInflow;
                            // amount keeps netInflow with its sign, and volume holds its size. For
                            // example, netInflow -3.5 gives amount -3.5 and volume 3.5.
                            node.volume = data.netInflow < 0.0 ? -data.netInflow : data.netInflow;
                            node.turnover = data.changeRatio;
                            node.highValue = data.changeValue;
                            node.lowValue = data.nowPrice;

                            nodeList.add(node);
                        }
                        if (isEmpty) {
                            showEmptyView();
                        } else {
                            hideEmptyView();
                            mChartView.setData(nodeList);
                        }
                    } else {
                        showEmptyView();
                    }
                } else {
                    sNetError = true;
                    showEmptyView();
                }
            }
        });
    }

    private void showEmptyView() {
        // Chooses the error or the no-data image and title from sNetError, which every caller sets
        // before calling this.
        if (sNetError) {
            mEmptyView.setImageResource(R.drawable.up_common_icon_empty_no_network);
            mEmptyView.setTitle(R.string.up_common_load_error_text);
        } else {
            mEmptyView.setImageResource(R.drawable.up_common_icon_empty_no_data);
            mEmptyView.setTitle(R.string.up_market_no_data);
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
}
