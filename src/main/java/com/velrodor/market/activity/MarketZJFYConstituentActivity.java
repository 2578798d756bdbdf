/*
 * Shows the constituents of one block, picked by the "setcode" and "code" intent extras, as a tree
 * chart with pull-to-refresh and an empty or error view. startRefreshData asks the StockMonitor
 * for the block's stocks. Its listener turns each UPMarketData into a MarketTreeNode, then either
 * hands the list to the chart or switches to the empty view. sNetError is shared by that listener,
 * showEmptyView and the empty view's title click: it picks the error or no-data artwork and
 * decides whether a tap retries. Monitoring starts in onStart and stops in onStop, and both calls
 * pass 0 as the first argument.
 */
package com.velrodor.market.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.router.CommonRouter;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.R;
import com.velrodor.market.stock.entity.MarketTreeNode;
import com.velrodor.market.view.MarketTreeChartView;
import com.velrodor.market.view.MarketTreeSubView;
import com.velrodor.sdk.market.MonitorResponseListener;
import com.velrodor.sdk.market.MonitorResponse;
import com.velrodor.sdk.market.StockBlockRequest;
import com.velrodor.sdk.market.StockMonitor;
import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;
import java.util.List;

public class MarketZJFYConstituentActivity extends UPBaseFragmentActivity implements View.OnClickListener, UPPullToRefreshBase.RefreshListener,
        MarketTreeSubView.ItemClickListener {
    /**
     * Block market and code are read from the intent in onCreate and go into every
     * StockBlockRequest; code becomes null if the "code" extra is absent, replacing the empty
     * default.
     */
    public int setCode = 0;
    public String code = "";

    private MarketTreeChartView mChartView;
    private View mLoadingView;
    private ImageView mExplainIv;
    private UPEmptyView mEmptyView;
    private UPPullToRefreshBase mPullToRefreshView;
    private StockMonitor mMonitor;

    /**
     * True after the last response failed; any successful response clears it, even one that
     * carries no data.
     */
    private boolean sNetError;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_market_zjfy_consituent_activity);
        setCode = getIntent().getIntExtra("setcode", 0);
        code = getIntent().getStringExtra("code");
        initView();
        startRefreshData();
    }

    private void initView() {
        // Created before the first startRefreshData call in onCreate, since every refresh and
        // onStop use it.
        mMonitor = new StockMonitor(this, 60000);

        ((TextView) findViewById(R.id.up_market_title_view)).setText(getIntent().getStringExtra("name"));
        mLoadingView = findViewById(R.id.up_market_loading_view);
        mChartView = (MarketTreeChartView) findViewById(R.id.up_matket_jzfy_chart_view);
        mExplainIv = (ImageView) findViewById(R.id.up_market_zjfy_explain_iv);
        mEmptyView = (UPEmptyView) findViewById(R.id.up_market_zjfy_empty_view);
        mEmptyView.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries only after a network failure; for a plain no-data result the empty
                // view stays as it is.
                if (sNetError) {
                    mEmptyView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    startRefreshData();
                }
            }
        });
        findViewById(R.id.up_market_back_btn).setOnClickListener(this);
        mChartView.setOnItemClick(this);
        mPullToRefreshView = (UPPullToRefreshBase) findViewById(R.id.up_market_pull_refresh_view);
        mPullToRefreshView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_back_btn) {
            finish();
        }
    }

    @Override
    public void onItemClick(MarketTreeNode mtn) {
        // Opens the tapped stock with the node's level, which was filled from setCode, and its
        // code, passing "money" as the extra argument.
        CommonRouter.gotoStockActivity(this, mtn.level, mtn.code, "money");
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        startRefreshData();
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        // do nothing
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts monitoring each time the activity becomes visible, paired with stopRefreshData
        // in onStop; on first launch onCreate has already called startRefreshData just before.
        startRefreshData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopRefreshData();
    }

    public void stopRefreshData() {
        mMonitor.stopMonitor(0);
    }

    private void startRefreshData() {
        // Requests up to 30 stocks of the block, sorted by column 23 in order 2 as the SDK defines
        // them.
        StockBlockRequest blockRequest = new StockBlockRequest(setCode, code);
        blockRequest.setSortColumn(23);
        blockRequest.setSortOrder(2);
        blockRequest.setWantNum(30);
        mMonitor.startMonitorStockByBlock(0, blockRequest, new MonitorResponseListener() {
            @Override
            public void onResponse(MonitorResponse response) {
                // Every response hides the spinner, and onRefreshComplete at the end releases the
                // pull gesture in every branch.
                mLoadingView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    sNetError = false;
                    List<UPMarketData> dataList = response.getDataList();
                    if (dataList != null && !dataList.isEmpty()) {
                        // Only the first item decides whether the result counts as empty: if its
                        // vwap is 0, nodes are still built but the chart is hidden.
                        boolean isEmpty = dataList.get(0).vwap == 0;
                        List<MarketTreeNode> nodeList = new ArrayList<>();
                        for (int i = 0; i < dataList.size(); i++) {
                            UPMarketData marketData = dataList.get(i);
                            MarketTreeNode node = new MarketTreeNode();
                            node.name = marketData.name;
                            node.level = marketData.setCode;
                            node.code = marketData.code;
                            // amount keeps the sign of vwap while volume holds its magnitude, e.g.
                            // a vwap of -1500 gives amount -1500 and volume 1500.
                            node.amount = marketData.vwap;
                            node.volume = marketData.vwap < 0 ? -marketData.vwap : marketData.vwap;
                            node.turnover = marketData.turnover;
                            node.highValue = marketData.highValue;
                            node.lowValue = marketData.lowValue;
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
                    // Marks a network error so showEmptyView picks the no-network image and a
                    // title tap retries.
                    sNetError = true;
                    showEmptyView();
                }
                mPullToRefreshView.onRefreshComplete();
            }
        });
    }

    /**
     * Picks its artwork from sNetError, so callers must set that flag first; the chart and the
     * explain image are hidden with it.
     */
    private void showEmptyView() {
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
