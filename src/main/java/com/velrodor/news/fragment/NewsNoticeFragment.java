/*
 * Shows a news brief list for one list type, filled first from the local database cache and then
 * from the network, with pull-down for newer items and pull-up for older ones. The database result
 * is passed through mHandler, and handling it always starts the first network request through
 * getBriefList. That callback merges the result into the adapter, saves the newest 20 items after
 * a refreshType 0 request, and shows a float text with the count of new items that mHandler hides
 * again after 1500 ms. Four views share the screen (loading, error, empty, list), and the error
 * view never replaces the list or the empty view. mRequestFailed records a failed request, so a
 * network recovery or a tap on the error view retries.
 */
package com.velrodor.news.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.news.ColorRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsLayoutRes;
import com.velrodor.news.NewsStrings;
import com.velrodor.news.adapter.NewsNoticeAdapter;

import newsapi.NewsApi;

import newscallback.BriefListCallback;

import news.db.NewsDbManager;

import news.model.NewsPageData;
import news.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

import app.account.UserApi;

import app.account2.RightsInfo;

public class NewsNoticeFragment extends NewsBaseFragment implements Handler.Callback,
        View.OnClickListener{

    /**
     * When handled, this message hides mFloatText; showFloatLayout sends it with a delay.
     */
    private static final int MSG_SHOW_FLOAT_LAYOUT = 0;
    /**
     * Carries the NewsPageData from the database callback in msg.obj.
     */
    private static final int MSG_QUERY_NEWS_DB = 1;

    private UPPullToRefreshRecyclerView mPullToRefreshView;
    private TextView mFloatText;
    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;

    private NewsNoticeAdapter mAdapter;

    private Handler mHandler;

    /**
     * Taken from the "news_type" argument and overridden by saved state in onCreate; passed to the
     * adapter, the database and the API.
     */
    private int mListType = 0;

    /**
     * Set on a failed or null response and cleared on an ok one; onNetworkAvailable retries only
     * while it is true.
     */
    private boolean mRequestFailed;

    @Override
    public int getFragmentLayoutId() {
        return NewsLayoutRes.news_notice_fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_FLOAT_LAYOUT:
                mFloatText.setVisibility(View.GONE);
                break;
            case MSG_QUERY_NEWS_DB:
                dealQueryNewsDB(msg);
                break;
        }
        // Returning true marks every message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the list type after the fragment is recreated.
        outState.putInt("news_type", mListType);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            mListType = args.getInt("news_type", 0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // getInt without a default gives 0 when the key is absent.
            mListType = savedInstanceState.getInt("news_type");
        }
    }

    @Override
    public void initView(View view) {
        mPullToRefreshView = view.findViewById(NewsIdRes.notice_refresh_view);
        mFloatText = view.findViewById(NewsIdRes.notice_float_text);
        mLoadingView = view.findViewById(NewsIdRes.notice_loading_view);
        mErrorView = view.findViewById(NewsIdRes.notice_error_view);
        mEmptyView = view.findViewById(NewsIdRes.notice_empty_view);

        mErrorView.setOnClickListener(this);

        mPullToRefreshView.setOnRefreshListener(this);
        // The adapter takes the list type at construction, so mListType must already be resolved,
        // which happens in setArguments and onCreate.
        mAdapter = new NewsNoticeAdapter(getContext(), mListType);
        // BOTH enables pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh).
        mPullToRefreshView.setMode(UPPullToRefreshBase.Mode.BOTH);
        RecyclerView recyclerView = mPullToRefreshView.getRefreshableView();
        UPDividerItemDecoration decoration = new UPDividerItemDecoration(getContext());
        decoration.setDividerColor(getResources().getColor(ColorRes.news_divider_color));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(decoration);

        // Must exist before getDataFromDB, because the database callback posts to it.
        mHandler = new Handler(this);

        // Loading stays on screen until cached or network data arrives.
        showLoadingView();
        getDataFromDB();
    }

    @Override
    public void onClick(View v) {
        if (v == mErrorView) {
            // A tap on the error view takes the network-available path: loading view, then a retry
            // if the last request failed.
            onNetworkAvailable();
        }
    }

    private void getDataFromDB() {
        NewsDbManager.getInstance(getContext()).requestNewsList(mListType, new NewsDbManager.NewsListCallback() {
            @Override
            public void onResult(NewsPageData newsPageData) {
                // Hands the result to handleMessage on mHandler's thread instead of touching views
                // inside the database callback.
                mHandler.obtainMessage(MSG_QUERY_NEWS_DB, newsPageData).sendToTarget();
            }
        });
    }

    private void dealQueryNewsDB(Message msg) {
        if (msg.obj != null) {
            NewsPageData newsPageData = (NewsPageData) msg.obj;
            // A null or empty cache leaves the loading view up.
            if (newsPageData.getListNews() != null && !newsPageData.getListNews().isEmpty()) {
                showRecyclerView();
                mAdapter.setNewsListData(newsPageData.getListNews());
            }
        }
        // The network request runs whether or not the cache had data; id "-1" with refreshType 0
        // is the full-reload case, so its result replaces the list and is cached.
        getBriefList(mListType, "-1", 0, 20, "-1");
    }

    @Override
    public void onNetworkAvailable() {
        // Only switches from error to loading; a visible list or empty view is left as is.
        if (mErrorView.getVisibility() == View.VISIBLE) {
            showLoadingView();
        }

        if (mRequestFailed) {
            getBriefList(mListType, "-1", 0, 20, "-1");
        }
    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void startRefreshData(int type) {

    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        List<NewsItem> datas = mAdapter.getNewsListData();
        // With an empty list, "-1" turns the pull-down into a full reload; otherwise the newest id
        // (index 0) asks for newer items.
        String newId = "-1";
        if (datas != null && !datas.isEmpty()) {
            newId = datas.get(0).newsId;
        }

        getBriefList(mListType, newId, 0, 20, "-1");
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        List<NewsItem> datas = mAdapter.getNewsListData();
        // Sends the oldest (last) id with refreshType 1 to fetch older items; with an empty list,
        // "-1" makes the callback replace the list instead.
        String oldId = "-1";
        if (datas != null && !datas.isEmpty()) {
            oldId = datas.get(datas.size() - 1).newsId;
        }

        getBriefList(mListType, oldId, 1, 20, "-1");
    }

    private void getBriefList(int listType, final String id, final int refreshType, int defaultNumber,
                                String symbolId) {
        RightsInfo info = UserApi.getCurrentUser(getContext());
        // Without a current user, an empty session key is sent.
        String sessionKey = "";
        if (info != null) {
            sessionKey = info.getSessionKey();
        }

        NewsApi.queryBriefList(getContext(), sessionKey, listType, id, refreshType, defaultNumber, symbolId, new BriefListCallback() {
            @Override
            public void onResult(NewsPageData newsPageData) {
                // Count of new items shown in the float text, which appears only for refreshType
                // 0.
                int refreshNumber = 0;
                if (newsPageData != null && newsPageData.isOk()) {
                    mRequestFailed = false;
                    if (newsPageData.getListNews() == null || newsPageData.getListNews().isEmpty()) {
                        // The "no more data" toast appears only on pull-up and only while
                        // attached, since getString needs the fragment attached.
                        if (refreshType == 1 && isAdded()) {
                            ToastUtils.makeText(getContext(), getString(NewsStrings.news_no_more_data), Toast.LENGTH_SHORT).show();
                        }
                        // An empty result shows the empty view only when the list is not already
                        // showing, so existing items survive an empty refresh.
                        if (mPullToRefreshView.getVisibility() != View.VISIBLE) {
                            showEmptyView();
                        }
                    } else {
                        showRecyclerView();
                        List<NewsItem> news = newsPageData.getListNews();
                        if (TextUtils.equals(id, "-1")) {
                            //获取全新的快讯数据
                            List<NewsItem> newsItems = mAdapter.getNewsListData();
                            // refreshNumber becomes the index of the old newest item in the new
                            // list, which is the count of items newer than it; e.g. old top "A"
                            // with new list [X, Y, A, ...] gives 2. If it is absent or the adapter
                            // was empty, the count stays 0.
                            if (newsItems != null && !newsItems.isEmpty()) {
                                String newstId = newsItems.get(0).newsId;
                                if (news != null && !news.isEmpty()) {
                                    for (int i = 0; i < news.size(); i++) {
                                        if (TextUtils.equals(news.get(i).newsId, newstId)) {
                                            refreshNumber = i;
                                            break;
                                        }
                                    }
                                }
                            }
                            mAdapter.setNewsListData(news);
                        } else {
                            // On an incremental load, every returned item counts as new.
                            refreshNumber = news == null ? 0 : news.size();
                            mAdapter.addNewsListData(news, refreshType);
                        }

                        if (refreshType == 0) {
                            //如果是下拉刷新的话，缓存到本地
                            List<NewsItem> datas = mAdapter.getNewsListData();
                            if (datas != null && !datas.isEmpty()) {
                                // Saves the first min(20, size) items; 35 items save 20, and 8
                                // items save 8.
                                int requestNumber = 20;
                                if (datas.size() < 20) {
                                    requestNumber = datas.size();
                                }
                                List<NewsItem> cachelist = new ArrayList<>(requestNumber);
                                for (int i = 0; i < requestNumber; i++) {
                                    cachelist.add(datas.get(i));
                                }
                                NewsDbManager.getInstance(getContext()).requestSaveNews(mListType, cachelist, false);
                            }
                        }
                    }

                    //下拉刷新 更新完数据后更新提示框
                    if (refreshType == 0) {
                        // Also runs for the initial load after the cache and for empty results,
                        // where refreshNumber 0 gives the "none" text.
                        showFloatLayout(refreshNumber);
                    }
                } else {
                    mRequestFailed = true;
                    // showErrorView does nothing if the list or the empty view is visible.
                    showErrorView();
                }
                // Only pulls start the indicator, so the initial load finds nothing to complete.
                if (mPullToRefreshView.isRefreshing()) {
                    mPullToRefreshView.onRefreshComplete();
                }
            }
        });
    }

    private void showLoadingView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mPullToRefreshView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showErrorView() {
        // Error never replaces content; from the loading state it hides loading and shows the
        // error view.
        if (mEmptyView.getVisibility() == View.VISIBLE || mPullToRefreshView.getVisibility() == View.VISIBLE) {
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void showRecyclerView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showFloatLayout(int refreshNumber) {
        // getString needs an attached fragment, so a late callback skips the float text.
        if (!isAdded()) {
            return;
        }

        if (refreshNumber > 0) {
            mFloatText.setText(getString(NewsStrings.news_refresh_count, refreshNumber));
        } else {
            mFloatText.setText(getString(NewsStrings.news_refresh_none));
        }
        mFloatText.setVisibility(View.VISIBLE);
        // Dropping the pending hide restarts the 1500 ms timer, so after quick repeated refreshes
        // the text stays up until 1.5 s after the last one.
        mHandler.removeMessages(MSG_SHOW_FLOAT_LAYOUT);
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_FLOAT_LAYOUT, 1500);
    }
}
