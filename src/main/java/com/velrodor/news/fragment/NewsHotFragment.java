/*
 * Shows a hot-news feed made of a top section and a paged flow section in a pull-up-to-load list,
 * and keeps market data current for the stocks in the rows on screen. requestTopData and
 * requestFlowData each load their section, then choose between the empty, error and content views,
 * re-evaluate the tip banner and post a market query for after layout. Every market query goes
 * through one MarketRequester under request id 0, so starting one cancels the last, and scrolling
 * cancels it until the list comes to rest. The fragment is an optional-stock listener from
 * onCreate to onDestroy, so the tip banner follows watchlist changes while it is visible.
 */
package com.velrodor.news.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsLayoutRes;
import com.velrodor.news.adapter.NewsHotAdapter;
import com.velrodor.news.view.NewsHotTipsView;

import api.ResponseCallback;
import api.ApiResponse;

import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;

import app.model.feed.FeedData;

import app.stock.sample.PreferenceStore;
import app.stock.sample.StockSampleData;

import app.account.AccountApi;
import app.account.OptionalDataListener;
import app.account.UserApi;

import app.account2.OptionalStock;

import app.eltelor.ElteLor;

import java.util.List;

public class NewsHotFragment extends NewsBaseFragment implements OptionalDataListener {
    private UPPullToRefreshRecyclerView mRefreshView;
    private RecyclerView mListView;
    private LinearLayoutManager mLayoutManager;
    private NewsHotAdapter mAdapter;
    private NewsHotTipsView mTipsView;
    private UPEmptyView mEmptyView;
    private View mLoadingView;

    /**
     * Shared requester; every query uses id 0, so cancel(0) in stopRefreshHqData stops whichever
     * query is running.
     */
    private MarketRequester mMonitor;

    /**
     * Set by mScrollListener; while true, startRefreshHqData issues no query, so rows passing by
     * during a fling are not requested.
     */
    private boolean mIsScrolling = false;

    @Override
    public int getFragmentLayoutId() {
        return NewsLayoutRes.news_hot_fragment;
    }

    @Override
    public void initView(View rootView) {
        Context context = getContext();
        mMonitor = new MarketRequester(context);
        mRefreshView = rootView.findViewById(NewsIdRes.hot_refresh_view);
        mEmptyView = rootView.findViewById(NewsIdRes.hot_empty_view);
        mLoadingView = rootView.findViewById(NewsIdRes.hot_loading_view);
        mTipsView = rootView.findViewById(NewsIdRes.hot_tips_view);

        // Only pull-up is enabled, and it loads the next page; reloads from the start come from
        // startRefreshData and onNetworkAvailable.
        mRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_END);
        mRefreshView.setOnRefreshListener(this);
        // Stays hidden until a response picks the content or empty view.
        mRefreshView.setVisibility(View.GONE);
        mListView = mRefreshView.getRefreshableView();
        mListView.setLayoutManager(mLayoutManager = new LinearLayoutManager(context));
        mListView.addOnScrollListener(mScrollListener);
        mAdapter = new NewsHotAdapter(context, mListView);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Any non-idle state, dragging or settling, cancels the running query; returning to idle
     * queries again for the rows now on screen.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mIsScrolling = false;
                startRefreshHqData();
            } else {
                mIsScrolling = true;
                stopRefreshHqData();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountApi.setOptionalListener(getContext(), this);
    }

    @Override
    public void onDestroy() {
        AccountApi.removeOptionalListener(getContext(), this);
        super.onDestroy();
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        // The id of the last flow item is the paging cursor; requestFlowData appends when it is
        // positive and replaces the flow list when it is 0.
        requestFlowData(mAdapter.getEndId());
    }

    @Override
    public void startRefreshData(int type) {
        // Type 1 also re-evaluates the tip banner first, type 2 only reloads, and any other value
        // does nothing; both reload the flow from the start (lastId 0).
        if (type == 1) {
            updateTipsView();
            requestTopData();
            requestFlowData(0);
        } else if (type == 2) {
            requestTopData();
            requestFlowData(0);
        }
    }

    @Override
    public void stopRefreshData() {
        stopRefreshHqData();
    }

    @Override
    public void onNetworkAvailable() {
        // Reloads only when visible and nothing is loaded, so a network recovery leaves a filled
        // list alone.
        if (isVisibleToUser()) {
            if (mAdapter.getItemCount() == 0) {
                requestTopData();
                requestFlowData(0);
            }
        }
    }

    @Override
    public void onOptionalDataChange(List<OptionalStock> optionalStock) {
        // Watchlist changes move the tip banner only while the fragment is visible.
        if (isVisibleToUser()) {
            updateTipsView();
        }
    }

    private void showContentView() {
        mRefreshView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        mRefreshView.setVisibility(View.GONE);
        mEmptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showErrorView() {
        mRefreshView.setVisibility(View.GONE);
        mEmptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mRefreshView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    // Tip types: 0 none, 1 not logged in, 2 no optional stocks, 3 optional news older than a day
    private void updateTipsView() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // The type stays 0 while the list is empty; otherwise the first matching case wins: no
        // user, then an empty watchlist, then optional-news items, each only if its tip has not
        // been closed.
        int type = 0;
        if (mAdapter.getItemCount() != 0) {
            if (UserApi.getCurrentUser(context) == null) {
                if (!PreferenceStore.isLoginTipClosed(context)) {
                    type = 1;
                }
            } else if (isEmptyOptional(context)) {
                if (!PreferenceStore.isOptionalTipClosed(context)) {
                    type = 2;
                }
            } else if (mAdapter.hasZXDT()) {
                // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int; a stored time 25
                // hours ago is below now minus a day and gives type 3, while 23 hours ago leaves
                // type 0.
                if (PreferenceStore.getZxdtTipTime(context) < System.currentTimeMillis() - 24 * 60 * 60 * 1000) {
                    type = 3;
                }
            }
        }
        mTipsView.setType(type);
    }

    /**
     * A null list and an empty list both count as having no optional stocks.
     */
    private boolean isEmptyOptional(Context context) {
        List<OptionalStock> optionalStock = AccountApi.getOptionalList(context);
        return optionalStock == null || optionalStock.isEmpty();
    }

    private void requestTopData() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        ElteLor.queryTgList(context, new ResponseCallback<List<FeedData>>() {
            @Override
            public void onResult(ApiResponse<List<FeedData>> response) {
                // The callback can arrive after the fragment is detached; returning early keeps it
                // off the views.
                if (!isAdded()) {
                    return;
                }
                response.setSource(0);
                response.setDefaultData(StockSampleData.buildFeedItems());
                if (response.isSuccess()) {
                    // The rows are about to change, so the running query is cancelled; the restart
                    // is posted so it runs after the list has laid out the new items and visible
                    // positions are current.
                    stopRefreshHqData();
                    mAdapter.setTopData(response.getData());
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Visibility is checked again because the posted task runs later, when
                            // the fragment may be hidden.
                            if (isVisibleToUser()) {
                                startRefreshHqData();
                            }
                        }
                    });
                    updateTipsView();
                    if (mAdapter.getItemCount() == 0) {
                        showEmptyView();
                    } else {
                        showContentView();
                    }
                } else {
                    // A failure shows the error view only when the list has nothing to show;
                    // existing items stay on screen.
                    if (mAdapter.getItemCount() == 0) {
                        showErrorView();
                    }
                }
            }
        });
    }

    private void requestFlowData(final long lastId) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Requests pages of 10 items after lastId.
        ElteLor.queryTgPage(context, lastId, 10, new ResponseCallback<List<FeedData>>() {
            @Override
            public void onResult(ApiResponse<List<FeedData>> response) {
                if (!isAdded()) {
                    return;
                }
                response.setSource(0);
                response.setDefaultData(StockSampleData.buildMixedFeedItems());
                if (response.isSuccess()) {
                    stopRefreshHqData();
                    List<FeedData> data = response.getData();
                    // A positive cursor means a pull-up page, added after existing items; 0
                    // replaces the flow list.
                    if (lastId > 0) {
                        mAdapter.addFlowData(data);
                    } else {
                        mAdapter.setFlowData(data);
                    }
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isVisibleToUser()) {
                                startRefreshHqData();
                            }
                        }
                    });
                    updateTipsView();
                    if (mAdapter.getItemCount() == 0) {
                        showEmptyView();
                    } else {
                        showContentView();
                    }
                } else {
                    if (mAdapter.getItemCount() == 0) {
                        showErrorView();
                    }
                }
                // Reached on success and failure alike, so the pull-up indicator is reset either
                // way.
                mRefreshView.onRefreshComplete();
            }
        });
    }

    private void startRefreshHqData() {
        // Cancelling first keeps at most one query under id 0, even when no new one is started.
        stopRefreshHqData();
        if (!mIsScrolling && mAdapter.getItemCount() != 0) {
            int first = mLayoutManager.findFirstVisibleItemPosition();
            int last = mLayoutManager.findLastVisibleItemPosition();
            int count = mAdapter.getItemCount();
            // Both positions are -1 when nothing is laid out, and the bounds check also skips
            // positions outside the adapter; e.g. with 12 items, first 3 and last 7, rows 3 to 7
            // inclusive give their stocks.
            if (first >= 0 && first < count && last >= 0 && last < count) {
                QueryParams params = new QueryParams();
                params.setRightTypeFlag(true);
                for (int i = first; i <= last; i++) {
                    List<PayOrder> stocks = mAdapter.getStocks(i);
                    if (stocks != null) {
                        for (PayOrder base : stocks) {
                            params.addStock(base.marketType, base.code);
                        }
                    }
                }
                // No stocks in the visible rows means no query.
                if (params.getStockCount() == 0) {
                    return;
                }
                mMonitor.queryAdaptive(0, params, new OrderCallback() {
                    @Override
                    public void onResult(MarketResponse response) {
                        if (!isAdded()) {
                            return;
                        }
                        // Only responses where isDefaultMode is true update the adapter.
                        if (response.isDefaultMode()) {
                            mAdapter.setHqData(response.getItems());
                        }
                    }
                });
            }
        }
    }

    private void stopRefreshHqData() {
        mMonitor.cancel(0);
    }
}
