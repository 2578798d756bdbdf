/*
 * Flash-news list fragment that first loads the available tags and hands them to the adapter. It
 * then pages through the news of whichever tag the adapter reports as selected. One mIsRequesting
 * flag is shared by the tag request and the list request, so only one of them runs at a time.
 * After a page arrives, the stocks cited in its sections are queried in one batch and their quote
 * fields are written into those same items before the adapter redraws. Small helpers switch
 * between the loading, empty, error and list views depending on whether the adapter already holds
 * rows.
 */
package com.velrodor.news.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.AppConfig;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsLayoutRes;
import com.velrodor.news.NewsStrings;
import com.velrodor.news.adapter.NewsFlashAdapter;

import newsapi.NewsApi;

import newscallback.BriefListCallback;

import news.model.NewsLabel;
import news.model.NewsPageData;
import news.model.NewsSection;
import news.model.StockItem;

import app.util.QuoteColors;

import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.market.MarketResponse;
import app.market.MarketFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快讯列表页
 */
public class NewsFlashFragment extends NewsBaseFragment implements NewsFlashAdapter.TagClickListener {
    private static final String KEY_ENABLE_REFRESH = "enable_refresh";

    private UPPullToRefreshRecyclerView mRefreshView;
    private UPEmptyView mEmptyView;
    private View mLoadingView;

    private NewsFlashAdapter mFlashAdapter;
    /**
     * Shared by startRefreshData and requestFlashInfoList; while it is true, both return at once.
     */
    private boolean mIsRequesting;

    /**
     * Outcome of the last tag or list request; onNetworkAvailable retries only when it is true.
     */
    private boolean mRequestFailed;

    /**
     * 设置下拉刷新
     *
     * @return NewsFlashFragment
     */
    public NewsFlashFragment enableRefresh() {
        // Replaces any earlier arguments with a bundle that only enables pull-down; initView reads
        // it, so call this before the view is created.
        Bundle args = new Bundle();
        args.putBoolean(KEY_ENABLE_REFRESH, true);
        setArguments(args);
        return this;
    }

    private void refreshHQ(List<NewsSection> dataList) {
        // The same stock can appear in several sections, so items are grouped under one
        // market-and-code key and one snapshot updates every grouped item. For example, two
        // sections citing one stock give a two-item list under its key.
        final Map<String, List<StockItem>> stocks = new HashMap<>();
        QueryParams queryParams = new QueryParams();
        for (NewsSection news : dataList) {
            if (news.stocks == null) {
                continue;
            }
            for (StockItem stockItem : news.stocks) {
                queryParams.addStock(stockItem.market, stockItem.code);
                String stockKey = QuoteColors.joinKey(stockItem.market, stockItem.code);
                List<StockItem> newsStocks = stocks.get(stockKey);
                if (newsStocks == null) {
                    newsStocks = new ArrayList<>();
                    stocks.put(stockKey, newsStocks);
                }
                newsStocks.add(stockItem);
            }
        }
        // No quote request is sent when none of the sections carries stocks.
        if (queryParams.getStockCount() == 0) {
            return;
        }
        MarketFacade.request6(getContext(), queryParams, new OrderCallback() {
            @Override
            public void onResult(MarketResponse data) {
                if (data.getItems() != null) {
                    for (PayOrder snapshot : data.getItems()) {
                        String stockKey = QuoteColors.joinKey(snapshot.marketType, snapshot.code);
                        List<StockItem> stockList = stocks.get(stockKey);
                        // Snapshots whose key was not gathered above are skipped.
                        if (stockList == null) {
                            continue;
                        }
                        for (StockItem stockItem : stockList) {
                            stockItem.name = snapshot.name;
                            stockItem.rank = snapshot.tradeStatus;
                            stockItem.changeRate = stockItem.rawRate = snapshot.open;
                            stockItem.price = snapshot.high;
                        }
                    }
                    mFlashAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void requestFlashInfoList(final boolean refresh) {
        // Requests are dropped while the fragment is hidden or busy, or before the adapter has a
        // selected tag.
        if (!isVisibleToUser()) {
            return;
        }
        if (mIsRequesting) {
            return;
        }
        final NewsLabel flashTag = mFlashAdapter.getSelectedTag();
        if (flashTag == null) {
            return;
        }
        // The tag value is captured now so the response is stored under the tag that was
        // requested, even if the selection changes while the request runs.
        final String requestTag = flashTag.labelValue;
        // 刷新：0
        // 上拉加载更多：当前列表最后一个item的timestamp
        int timestamp = 0;
        // For paging, the last item's millisecond timestamp is converted to seconds, e.g.
        // 1,500,000,000,000 becomes 1,500,000,000; with no rows for this tag it stays 0, as for a
        // refresh.
        if (!refresh) {
            List<NewsSection> sectionList = mFlashAdapter.getDataList(requestTag);
            if (sectionList != null && !sectionList.isEmpty()) {
                timestamp = (int) (sectionList.get(sectionList.size() - 1).timestamp / 1000L);
            }
        }

        mIsRequesting = true;
        NewsApi.loadFlashList(getContext(), timestamp, 20, refresh, new String[]{requestTag}, AppConfig.getAppFlavor(getContext()), new BriefListCallback() {
            @Override
            public void onResult(NewsPageData data) {
                // Both flags are updated before the isAdded check, so a detached fragment is not
                // left marked busy.
                mIsRequesting = false;
                mRequestFailed = !data.isOk();
                if (!isAdded()) {
                    return;
                }
                // orgDataCount adds the rows the adapter held before this page to the rows that
                // arrived, and zero means the empty view. For example, 0 held and 0 returned shows
                // the empty view, while 5 held and 0 returned keeps the list.
                int orgDataCount = mFlashAdapter.getDataCount();
                if (data.isOk()) {
                    mRefreshView.setEnableLoadmore_2(!data.isHasMore());
                    List<NewsSection> dataList = data.getSections();
                    if (dataList != null && !dataList.isEmpty()) {
                        refreshHQ(dataList);
                        orgDataCount += dataList.size();
                        showRecyclerView();
                    }
                    // The third argument is false for a refresh and true for a page load.
                    mFlashAdapter.setDataList(requestTag, dataList, refresh ? false : true);
                    if (orgDataCount == 0) {
                        showEmptyView();
                    }
                } else {
                    // On failure the error view appears only when nothing is shown, and only page
                    // loads get a toast.
                    if (orgDataCount == 0) {
                        showErrorView();
                    }
                    if (!refresh) {
                        ToastUtils.makeText(getContext(), NewsStrings.networkError, Toast.LENGTH_SHORT).show();
                    }
                }
                // The pull indicator is closed for both outcomes.
                mRefreshView.onRefreshComplete();
            }
        });
    }

    private void showEmptyView() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
    }

    private void showErrorView() {
        // Existing rows stay visible on failure; the error view only replaces an empty list.
        if (mFlashAdapter.getDataCount() > 0) {
            return;
        }
        mEmptyView.showTypeWithTitleAndClick(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry starts again from the tag request with state 0, which is never skipped
                // because of existing rows.
                startRefreshData(0);
            }
        });
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    private void showRecyclerView() {
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public int getFragmentLayoutId() {
        return NewsLayoutRes.flashFragment;
    }

    @Override
    public void initView(View rootView) {
        boolean enableRefresh = false;
        // Pull-down stays off unless enableRefresh supplied the argument; load-more starts
        // enabled.
        if (getArguments() != null) {
            enableRefresh = getArguments().getBoolean(KEY_ENABLE_REFRESH, false);
        }
        mRefreshView = (UPPullToRefreshRecyclerView) rootView.findViewById(NewsIdRes.flashRefreshView);
        mRefreshView.setEnableRefresh_2(enableRefresh);
        mRefreshView.setEnableLoadmore_2(true);
        mRefreshView.setOnRefreshListener(this);
        RecyclerView flashRecyclerView = mRefreshView.getRefreshableView();
        flashRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mFlashAdapter = new NewsFlashAdapter(getContext(), flashRecyclerView, this);
        flashRecyclerView.setAdapter(mFlashAdapter);

        mLoadingView = rootView.findViewById(NewsIdRes.flashLoadingView);
        mEmptyView = (UPEmptyView) rootView.findViewById(NewsIdRes.flashEmptyView);
        mRefreshView.setEmptyView(mEmptyView);
        // The loading view stays up until the first request finishes.
        showLoadingView();
    }

    @Override
    public void onNetworkAvailable() {
        // Only a failed last request is retried, showing the loading view and using state 3.
        if (mRequestFailed) {
            showLoadingView();
            startRefreshData(3);
        }
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase plv) {
        // Pull-up pages the current tag; it does nothing while hidden or busy.
        requestFlashInfoList(false);
    }

    @Override
    public void onTagItemClick(NewsLabel flashTag) {
        // Refreshes the newly selected tag; if the adapter already holds rows, they are shown at
        // once instead of the empty or loading view.
        requestFlashInfoList(true);
        if (mFlashAdapter.getDataCount() > 0) {
            showRecyclerView();
        }
    }

    @Override
    public void startRefreshData(int state) {
        // Every start fetches the tags first and then the list. State 1 (start or activation) is
        // skipped when rows exist, so returning to the page keeps the list, while states 0, 2 and
        // 3 always reload.
        if (mIsRequesting) {
            return;
        }
        if (state == 1 && mFlashAdapter.getDataCount() > 0) {
            return;
        }
        mIsRequesting = true;
        // Only a user pull-down, state 2, reports a tag failure with a toast.
        final boolean showToast = (state == 2);
        NewsApi.loadFlashTags(getContext(), new BriefListCallback() {
            @Override
            public void onResult(NewsPageData data) {
                // The flag must be cleared before requestFlashInfoList runs, since that method
                // returns immediately while it is set.
                mIsRequesting = false;
                if (!isAdded()) {
                    return;
                }
                if (data.isOk()) {
                    mRequestFailed = false;
                    mFlashAdapter.setFlashTagList(data.getLabels());
                    requestFlashInfoList(true);
                } else {
                    mRequestFailed = true;
                    showErrorView();
                }
                if (mRequestFailed && showToast) {
                    ToastUtils.makeText(getContext(), NewsStrings.networkError, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Nothing is cancelled on stop; pending list callbacks check isAdded before touching views.
     */
    @Override
    public void stopRefreshData() {
        // do nothing
    }
}
