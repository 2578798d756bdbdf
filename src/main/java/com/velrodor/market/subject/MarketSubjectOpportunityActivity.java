/*
 * Shows a pull-to-refresh list of themes, loaded in pages of 20, with live quote figures written
 * into each theme before it is displayed. startRefreshData does the work in two steps.
 * ThemeRequests returns a page of themes. MarketFacade.request6 then fetches quotes for every
 * theme and every linked stock, and those figures are copied into the StockQuote objects before
 * MarketSubjectListAdapter receives them. The show* helpers switch between the loading, error,
 * empty and list views, and the adapter's item count serves as the offset of the next page.
 */
package com.velrodor.market.subject;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.subject.adapter.MarketSubjectListAdapter;

import app.market.MarketFacade;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.quote.model.PriceLevel;
import app.quote.model.StockQuote;
import app.theme.DataCenterResult;
import app.theme.StockLabelListener;
import app.theme.ThemeRequests;
import app.util.QuoteColors;
import app.util.RouteLauncher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情中心——挖掘机会
 *
 */
public class MarketSubjectOpportunityActivity extends UPBaseActivity implements View.OnClickListener, UPPullToRefreshBase.OnPullRefreshListener {

    private UPEmptyView mEmptyView;
    private UPEmptyView mErrorView;
    private View mLoadingView;
    private UPPullToRefreshRecyclerView mRefreshView;
    /**
     * Holds the loaded themes; its item count is both the empty-state test and the offset of the
     * next page.
     */
    private MarketSubjectListAdapter mAdapter;

    private void showEmptyView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mRefreshView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * The error view appears only when both the empty view and the list are hidden, which is the
     * state showLoadingView leaves. A failed reload while content or the empty view is on screen
     * keeps that content and shows only the toast.
     */
    private void showErrorView() {
        if (mEmptyView.getVisibility() != View.VISIBLE && mRefreshView.getVisibility() != View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used before a retry from the error view, so a second failure passes the check in
     * showErrorView.
     */
    private void showLoadingView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRefreshView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showRecyclerView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRefreshView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Loads 20 themes starting at offset; offset 0 replaces the list and any larger offset
     * appends. Every branch ends in onRefreshComplete, including empty pages, failures and a quote
     * reply without items, so the pull indicator is always released.
     */
    private void startRefreshData(final int offset) {
        ThemeRequests.requestThemeList(this, offset, 20, new StockLabelListener() {
            @Override
            public void onResult(DataCenterResult result) {
                if (result.isSuccess()) {
                    final List<StockQuote> quotes = result.getThemeList();
                    // An empty page with no rows yet shows the empty view. An empty later page
                    // means the end was reached, e.g. 40 rows loaded and offset 40 returning
                    // nothing, so only the no-more-data toast appears.
                    if (quotes == null || quotes.isEmpty()) {
                        if (mAdapter.getItemCount() == 0) {
                            showEmptyView();
                        } else if(offset > 0) {
                            ToastUtils.makeText(MarketSubjectOpportunityActivity.this, MarketStringIds.market_no_more_data, Toast.LENGTH_SHORT).show();
                        }
                        mRefreshView.onRefreshComplete();
                        return;
                    }

                    // One quote request covers each theme plus each of its price levels, whose
                    // count and source fields are passed as the market and code of a linked stock.
                    QueryParams queryParams = new QueryParams();
                    queryParams.setRightTypeFlag(true);
                    for(StockQuote quote : quotes) {
                        queryParams.addStock(quote.market, quote.code);
                        PriceLevel[] levels = quote.levels;
                        if (levels != null) {
                            for (PriceLevel level : levels) {
                                queryParams.addStock(level.count, level.source);
                            }
                        }
                    }
                    MarketFacade.request6(MarketSubjectOpportunityActivity.this, queryParams, new OrderCallback() {
                        @Override
                        public void onResult(MarketResponse response) {
                            if (response.getItems() != null) {
                                // 用行情数据补全主题及其关联股票的涨跌幅
                                Map<String, PayOrder> map = new HashMap<>(response.getItems().size());
                                // Keys are built with QuoteColors.joinKey from the same pairs used
                                // in the request, so the lookups below find a theme or level by
                                // market and code. A pair missing from the reply leaves that field
                                // unchanged.
                                for(PayOrder stock : response.getItems()) {
                                    map.put(QuoteColors.joinKey(stock.marketType, stock.code), stock);
                                }
                                for(StockQuote quote : quotes) {
                                    PayOrder stock = map.get(QuoteColors.joinKey(quote.market, quote.code));
                                    if (stock != null) {
                                        // The adapter shows open as the theme's percentage and
                                        // colors it by close, which here receives the quote's low
                                        // field.
                                        quote.open = stock.open;
                                        quote.close = stock.low;
                                    }

                                    PriceLevel[] levels = quote.levels;
                                    if (levels != null) {
                                        for (PriceLevel level : levels) {
                                            PayOrder ps = map.get(QuoteColors.joinKey(level.count, level.source));
                                            if (ps != null) {
                                                // Each linked stock's percentage in the list comes
                                                // from its quote's open field.
                                                level.price = ps.open;
                                            }
                                        }
                                    }
                                }

                                // If the quote reply has no items, this page of themes is dropped
                                // and the current list stays as it was.
                                mAdapter.addDataList(quotes, offset > 0 ? true : false);
                                showRecyclerView();
                            }
                            mRefreshView.onRefreshComplete();
                        }
                    });
                } else {
                    showErrorView();
                    ToastUtils.makeText(MarketSubjectOpportunityActivity.this, MarketStringIds.market_network_error, Toast.LENGTH_SHORT).show();
                    mRefreshView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.market_subject_opportunity_back) {
            finish();
        } else if (v.getId() == MarketIdRes.market_subject_opportunity_search) {
            RouteLauncher.openMarketSearch(this);
        } else if (v.getId() == MarketIdRes.market_subject_opportunity_error_view) {
            // Retry shows the loading view and restarts from offset 0.
            showLoadingView();
            startRefreshData(0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MarketLayoutIds.market_subject_opportunity_activity);

        findViewById(MarketIdRes.market_subject_opportunity_back).setOnClickListener(this);
        findViewById(MarketIdRes.market_subject_opportunity_search).setOnClickListener(this);

        mErrorView = findViewById(MarketIdRes.market_subject_opportunity_error_view);
        mErrorView.setButtonClickListener(this);

        mEmptyView = findViewById(MarketIdRes.market_subject_opportunity_empty_view);
        mLoadingView = findViewById(MarketIdRes.market_subject_opportunity_loading_view);
        mRefreshView = findViewById(MarketIdRes.market_subject_opportunity_list);
        mRefreshView.setOnRefreshListener(this);
        // BOTH enables pull-down, which reloads from offset 0, and pull-up, which loads the next
        // page.
        mRefreshView.setMode(UPPullToRefreshBase.Mode.BOTH);
        mRefreshView.setEmptyView(mEmptyView);

        RecyclerView recyclerView = mRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter = new MarketSubjectListAdapter(this));
        recyclerView.addItemDecoration(new UPDividerItemDecoration(this, getResources().getDimensionPixelSize(MarketResourceIds.market_divider_height)));

        // Called last so the adapter and refresh listener exist before the first load can run.
        mRefreshView.autoRefresh();
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        startRefreshData(0);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        // The current row count is the next offset, e.g. 20 rows loaded requests the page starting
        // at 20.
        startRefreshData(mAdapter.getItemCount());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding every row re-reads the added state from AccountApi.isEnabled, so changes made
        // on another screen show on return.
        mAdapter.notifyDataSetChanged();
    }
}
