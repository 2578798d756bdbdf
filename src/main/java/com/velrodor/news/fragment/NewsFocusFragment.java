/*
 * Focus news list built on NewsRecommendFragment; it fills the inherited adapter field and uses
 * the inherited user id and float message helpers. startRefreshData decides whether a request is
 * needed and resets the list when getUid differs from the user last loaded. requestFocusData then
 * loads a page keyed by a news id and a timestamp whose sign separates refresh from paging. A
 * response either fills the list, or swaps it for a lazily inflated recommendation view when it
 * has no news but carries teachers, or falls back to an empty or network view. The first news id
 * of each refresh is stored per user and sent with the next refresh.
 */
package com.velrodor.news.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.news.ColorRes;
import com.velrodor.news.NewsDimenRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsLayoutRes;
import com.velrodor.news.NewsStrings;
import com.velrodor.news.adapter.NewsFocusAdapter;
import com.velrodor.news.view.NewsFocusEmptyView;

import app.share.SharePopup;

import app.stock.sample.PreferenceStore;

import newsapi.NewsApi;

import newscallback.ListCallback;

import news.model.FocusData;
import news.model.NewsItem;

import java.util.List;

public class NewsFocusFragment extends NewsRecommendFragment {
    private UPPullToRefreshRecyclerView mFocusRefreshView;
    private UPEmptyView mEmptyView;
    private NewsFocusEmptyView mRecomView;
    private View mLoadingView;

    /**
     * Separate busy flag for this fragment's requests; a second request while one runs is dropped.
     */
    private boolean mRequesting;
    /**
     * News id sent with each refresh; it is restored per user from PreferenceStore when the user
     * changes.
     */
    private String mLastNewsId;

    private boolean isRecomViewHidden() {
        // The recommendation view exists only after its stub is inflated, so null counts as
        // hidden.
        return mRecomView == null || mRecomView.getVisibility() != View.VISIBLE;
    }

    private void requestFocusData(final String newsId, final int timeStamp, final boolean showLoading) {
        if (mRequesting) {
            return;
        }
        final String userId = getUid();
        // mUid records which user the list belongs to, so startRefreshData can detect a change of
        // user.
        mUid = userId;
        mRequesting = true;
        NewsApi.loadFocusData(getContext(), userId, newsId, 1, timeStamp, new ListCallback() {
            @Override
            public void onResult(FocusData data) {
                // The busy flag is cleared even when detached; otherwise later requests would
                // never run.
                if (!isAdded()) {
                    mRequesting = false;
                    return;
                }
                // Captured before the response is applied: true when neither list rows nor
                // recommendations are on screen.
                boolean error = mAdapter.isEmpty() && isRecomViewHidden();
                if (data.isOk()) {
                    List<NewsItem> newsList = data.getNews();
                    // 负数表示上拉加载更多
                    boolean loadmore = timeStamp < 0;
                    // hasData is true when the response has no news items, so the branch below
                    // handles the no-news case first.
                    boolean hasData = newsList == null || newsList.isEmpty();
                    boolean isRecomData = hasData && data.getTeachers() != null;
                    // The float message appears only for a non-recommendation refresh with no
                    // further pages that was user-triggered or reports a positive total. For
                    // example, a pull-down returning 3 news with hasMore false shows it with a
                    // count of 3.
                    boolean showFloatView = !loadmore && !isRecomData && !data.hasMore && (showLoading || data.total > 0);
                    if (showFloatView) {
                        showFloatView(newsList != null ? newsList.size() : 0);
                    }
                    mAdapter.setFocusList(data.getFocusTeachers(), hasData);
                    // With no news, recommendation data replaces the list; otherwise an empty
                    // screen gets the no-data view, and a page load that returns nothing marks the
                    // end and disables pulling.
                    if (hasData) {
                        if (isRecomData) {
                            showRecomView(data);
                        } else if (error) {
                            showEmptyView(true);
                        } else if (loadmore) {
                            mAdapter.setNoMoreData();
                            mFocusRefreshView.setMode(UPPullToRefreshBase.Mode.DISABLED);
                        }
                    } else {
                        if (!loadmore) {
                            // Only a refresh moves the stored id, to the page's first item, and it
                            // is persisted for this user.
                            mLastNewsId = newsList.get(0).newsId;
                            PreferenceStore.setLastNewsId(getContext(), userId, mLastNewsId);
                        }
                        // Pull-up is enabled again after an earlier end of list whenever more
                        // pages are reported.
                        if (data.hasMore) {
                            mFocusRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_END);
                        }
                        refreshHQ(newsList);
                        mAdapter.addDataList(newsList, loadmore, data.hasMore);
                        showRecyclerView();
                    }
                } else {
                    // A failure replaces the screen only when it was empty; the toast appears only
                    // when showLoading is true, which covers user pulls and page loads.
                    if (error) {
                        showEmptyView(false);
                    }
                    if (showLoading) {
                        ToastUtils.makeText(getContext(), NewsStrings.networkError, Toast.LENGTH_SHORT).show();
                    }
                }
                mRequesting = false;
                // The load-more indicator is ended for every outcome after the busy flag is
                // cleared.
                mFocusRefreshView.finishLoadMore(0);
            }
        });
    }

    /**
     * Passing true shows the no-data view, and false shows the network view, whose click retries
     * with state 0; the recommendation view is hidden either way.
     */
    private void showEmptyView(boolean netError) {
        mLoadingView.setVisibility(View.GONE);
        if (mRecomView != null) {
            mRecomView.setVisibility(View.GONE);
        }
        if (netError) {
            mEmptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        } else {
            mEmptyView.showTypeWithTitleAndClick(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startRefreshData(0);
                }
            });
        }
    }

    private void showLoadingView() {
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        if (mRecomView != null) {
            mRecomView.setVisibility(View.GONE);
        }
    }

    private void showRecomView(FocusData data) {
        if (!isAdded()) {
            return;
        }
        if (mRecomView == null) {
            // A ViewStub can be inflated only once, so the inflated view is kept in mRecomView and
            // reused afterwards.
            ViewStub vs = (ViewStub) mRootView.findViewById(NewsIdRes.recomStub);
            mRecomView = (NewsFocusEmptyView) vs.inflate();
        }
        // The list is cleared so no stale news remains behind the recommendations.
        mAdapter.clear();
        mRecomView.setData(data);
        mRecomView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    private void showRecyclerView() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        if (mRecomView != null) {
            mRecomView.setVisibility(View.GONE);
        }
    }

    @Override
    String getFloatMsg(int totalNewsCount) {
        // A zero count gets a separate message instead of the formatted count.
        if (totalNewsCount > 0) {
            return getString(NewsStrings.focusCountFormat, totalNewsCount);
        } else {
            return getString(NewsStrings.noFocusMessage);
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return NewsLayoutRes.focusFragment;
    }

    @Override
    public void initView(View rootView) {
        mFocusRefreshView = (UPPullToRefreshRecyclerView) rootView.findViewById(NewsIdRes.focusRefreshView);
        mFocusRefreshView.setOnRefreshListener(this);
        mFocusRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_END);

        mLoadingView = rootView.findViewById(NewsIdRes.focusLoadingView);

        mAdapter = new NewsFocusAdapter(getContext(), this);
        RecyclerView listView = mFocusRefreshView.getRefreshableView();
        UPDividerItemDecoration itemDecoration = new UPDividerItemDecoration(getContext());
        itemDecoration.setDividerColor(ContextCompat.getColor(getContext(), ColorRes.divider));
        itemDecoration.setDividerHeight(getResources().getDimensionPixelSize(NewsDimenRes.dividerHeight));
        itemDecoration.setEnableFooterDivider(false);
        listView.addItemDecoration(itemDecoration);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(mAdapter);

        // The empty view is created in code and handed to the refresh view rather than looked up
        // in the layout.
        mEmptyView = new UPEmptyView(getContext());
        mFocusRefreshView.setEmptyView(mEmptyView);
        // The float view, its top margin and the share popup are inherited fields filled from this
        // layout.
        mFloatView = (TextView) rootView.findViewById(NewsIdRes.floatView);
        mFloatViewMarginTop = getResources().getDimensionPixelSize(NewsDimenRes.floatMarginTop);
        mShareDialog = new SharePopup(getContext());
    }

    @Override
    boolean isFocusType() {
        return true;
    }

    @Override
    public void onNetworkAvailable() {
        // Retries with state 3 only while the empty or network view is showing.
        if (mEmptyView.getVisibility() == View.VISIBLE) {
            startRefreshData(3);
        }
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase plv) {
        // Pages from the last row's id with timestamp -1; with no rows, the indicator is closed at
        // once.
        NewsItem newsItem = mAdapter.getLastData();
        if (newsItem != null) {
            requestFocusData(newsItem.newsId, -1, true);
        } else {
            mFocusRefreshView.finishLoadMore(0);
        }
        Analytics.onPageStart("1115007");
    }

    @Override
    public void startRefreshData(int state) {
        boolean isEmpty = mAdapter.isEmpty();
        // A full refresh with the loading view is needed when nothing is shown; otherwise only
        // states other than 1 request again. For example, state 1 with 10 rows and the same user
        // sends nothing, while state 2 requests with timestamp 1 and showLoading true.
        boolean isRefreshData = isEmpty && isRecomViewHidden();
        boolean needRequest = isRefreshData || state != 1;
        String userId = getUid();
        // A different user id resets the list: that user's stored id is loaded, rows are cleared,
        // pull-up is re-enabled and a full refresh is forced.
        if (!userId.equals(mUid)) {
            mLastNewsId = PreferenceStore.getLastNewsId(getContext(), userId);
            mAdapter.clear();
            mAdapter.setUid(userId);
            mFocusRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_END);
            isEmpty = true;
            isRefreshData = true;
            needRequest = true;
        }
        if (needRequest) {
            if (isRefreshData) {
                showLoadingView();
            }
            // The timestamp is 0 for an empty list and 1 for a refresh over existing rows; only
            // state 2 passes showLoading, which controls the failure toast and the float message.
            requestFocusData(mLastNewsId, isEmpty ? 0 : 1, state == 2);
        }
        if (state == 2) {
            Analytics.onPageStart("1115008");
        }
    }

    /**
     * Nothing to stop; a running request finishes, and its callback checks isAdded.
     */
    @Override
    public void stopRefreshData() {}
}
