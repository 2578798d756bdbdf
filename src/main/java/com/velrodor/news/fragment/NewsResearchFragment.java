package com.velrodor.news.fragment;

import android.content.Context;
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
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.news.LayoutIds;
import com.velrodor.news.NewsDimenRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsStrings;
import com.velrodor.news.adapter.NewsCommonListAdapter;

import newsapi.NewsApi;

import newscallback.BriefListCallback;

import news.db.NewsDbManager;

import news.model.NewsItem;
import news.model.NewsPageData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.UserApi;

import app.account2.RightsInfo;

public class NewsResearchFragment extends NewsBaseFragment implements Handler.Callback, View.OnClickListener {

    private static final int MSG_HIDE_FLOAT_LAYOUT = 0;
    private static final int MSG_QUERY_NEWS_DB = 1;

    private int mListType = 31;
    private static int sForceShowType = -1;
    private String mBannerVersion = "";

    private NewsCommonListAdapter mAdapter;

    private Map<Integer, List<NewsItem>> mDataMap = new HashMap<>();

    private UPPullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private TextView mFloatText;

    private View mLoadingView;
    private UPEmptyView mErrorView;
    private View mEmptyView;

    private boolean mRequestFailed; // 是否请求接口失败

    private Handler mHandler;

    @Override
    public int getFragmentLayoutId() {
        return LayoutIds.FRAGMENT_NEWS_RESEARCH;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mListType = savedInstanceState.getInt("news_type");
        } else {
            if (sForceShowType >= 0) {
                mListType = sForceShowType;
            }
        }
    }

    @Override
    public void initView(View view) {
        mPullToRefreshRecyclerView = view.findViewById(NewsIdRes.LIST_VIEW);
        mFloatText = view.findViewById(NewsIdRes.FLOAT_TEXT);

        mLoadingView = view.findViewById(NewsIdRes.LOADING_VIEW);
        mErrorView = view.findViewById(NewsIdRes.ERROR_VIEW);
        mEmptyView = view.findViewById(NewsIdRes.EMPTY_VIEW);

        mErrorView.setButtonClickListener(this);

        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        Context context = getContext();
        mAdapter = new NewsCommonListAdapter(context, mListType);
        mAdapter.setTabClickListener(this);
        mPullToRefreshRecyclerView.setMode(UPPullToRefreshBase.Mode.BOTH);
        RecyclerView recyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        recyclerView.setBackgroundColor(0xffffffff);
        UPDividerItemDecoration divider = new UPDividerItemDecoration(context, context.getResources().getDimensionPixelSize(NewsDimenRes.DIVIDER_HEIGHT));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(divider);

        mHandler = new Handler(this);

        showLoadingView();
        loadDataByListType(mListType);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("news_type", mListType);
    }

    @Override
    public void onResume() {
        super.onResume();
        forceShowTypeIfNecessary();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == NewsIdRes.TAB_FIRST) {
            changeTab(31);
        } else if (v.getId() == NewsIdRes.TAB_SECOND) {
            changeTab(32);
        } else if (v.getId() == NewsIdRes.TAB_THIRD) {
            changeTab(33);
        } else if (v == mErrorView) {
            onNetworkAvailable();
        }
    }

    @Override
    public void onNetworkAvailable() {
        if (mErrorView.getVisibility() == View.VISIBLE) {
            showLoadingView();
        }
        if (mRequestFailed) { // 请求接口失败过，重新请求
            getBriefList(mListType, "-1", 0, 20, "-1");
        }
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        getBriefList(mListType, "-1", 0, 20, mBannerVersion);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        String cursor = "-1";
        List<NewsItem> newsItemList = mAdapter.getNewsListData();
        if (newsItemList != null && !newsItemList.isEmpty()) {
            cursor = newsItemList.get(newsItemList.size() - 1).newsId;
        }
        getBriefList(mListType, cursor, 1, 20, mBannerVersion);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_FLOAT_LAYOUT:
                mFloatText.setVisibility(View.GONE);
                break;
            case MSG_QUERY_NEWS_DB:
                dealQueryNewsDB(msg.arg1, (NewsPageData) msg.obj);
                break;
        }
        return true;
    }

    private void changeTab(int listType) {
        mListType = listType;
        mAdapter.setListType(mListType);
        loadDataByListType(mListType);
    }

    private void loadDataByListType(int listType) {
        List<NewsItem> data = mDataMap.get(listType);
        if (data == null || data.isEmpty()) {
            getDataFromDB(listType);
        } else {
            mAdapter.setNewsListData(data);
        }
    }

    private void getDataFromDB(final int listType) {
        NewsDbManager newsDbManager = NewsDbManager.getInstance(getContext());
        newsDbManager.requestNewsList(listType, new NewsDbManager.NewsListCallback() {
            @Override
            public void onResult(NewsPageData newsPageData) {
                mHandler.obtainMessage(MSG_QUERY_NEWS_DB, listType, 0, newsPageData).sendToTarget();
            }
        });
    }

    private void dealQueryNewsDB(int listType, NewsPageData newsPageData) {
        if (!isAdded()) {
            return ;
        }
        if (newsPageData != null && ((newsPageData.getBannerNews() != null && !newsPageData.getBannerNews().isEmpty()) || (newsPageData.getListNews() != null && !newsPageData.getListNews().isEmpty()))) {
            List<NewsItem> data = mDataMap.get(listType);
            if (data == null) {
                data = new ArrayList<>();
                mDataMap.put(listType, data);
            }
            if (newsPageData.getListNews() != null && !newsPageData.getListNews().isEmpty()) {
                data.addAll(newsPageData.getListNews());
            }
            if (listType == mListType) {
                showRecyclerView();
                mAdapter.setNewsBannerData(newsPageData.getBannerNews());
                mAdapter.setNewsListData(data);
            }
        }
        getBriefList(listType, "-1", 0, 20, "-1");
    }

    private void getBriefList(final int listType, final String cursor, final int loadType, final int count, final String bannerVersion) {
        RightsInfo rightsInfo = UserApi.getCurrentUser(getContext());
        String sessionKey = rightsInfo != null ? rightsInfo.getSessionKey() : "";
        NewsApi.requestBriefList(getContext(), sessionKey, listType, cursor, loadType, count, bannerVersion, new BriefListCallback() {
            @Override
            public void onResponse(NewsPageData newsPageData) {
                int newCount = 0;
                if (newsPageData != null && newsPageData.isOk()) {
                    mRequestFailed = false;
                    if ((newsPageData.getListNews() != null && !newsPageData.getListNews().isEmpty()) || (newsPageData.getBannerNews() != null && !newsPageData.getBannerNews().isEmpty())) {
                        List<NewsItem> data = mDataMap.get(listType);
                        if (data == null) {
                            data = new ArrayList<>();
                            mDataMap.put(listType, data);
                        }
                        List<NewsItem> newDataList = newsPageData.getListNews();
                        if (newDataList != null && !newDataList.isEmpty()) {
                            newCount = newDataList.size();
                            if (TextUtils.equals(cursor, "-1")) { //刷新
                                if (!data.isEmpty()) {
                                    String firstNewsId = data.get(0).newsId;
                                    for (int i = 0; i < newDataList.size(); i++) {
                                        if (TextUtils.equals(newDataList.get(i).newsId, firstNewsId)) {
                                            newCount = i;
                                            break;
                                        }
                                    }
                                }
                                data.clear();
                                data.addAll(newDataList);
                            } else if (loadType == 0) {
                                data.addAll(0, newDataList);
                            } else {
                                data.addAll(newDataList);
                            }
                        }
                        if (loadType == 0 && !data.isEmpty()) {
                            NewsDbManager newsDbManager = NewsDbManager.getInstance(getContext());
                            List<NewsItem> needSavedNewsItems = new ArrayList<>(data.size() < 20 ? data.size() : 20);
                            for (int i = 0; i < (data.size() < 20 ? data.size() : 20); i++) {
                                needSavedNewsItems.add(data.get(i));
                            }
                            newsDbManager.requestSaveNews(listType, needSavedNewsItems, false);
                        }
                        if (mListType == listType) {
                            showRecyclerView();
                            mBannerVersion = newsPageData.getNextCursor();
                            if (newsPageData.getBannerNews() != null) {
                                mAdapter.setNewsBannerData(newsPageData.getBannerNews());
                                NewsDbManager newsDbManager = NewsDbManager.getInstance(getContext());
                                newsDbManager.requestSaveNews(listType, newsPageData.getBannerNews(), true);
                            }
                            mAdapter.setNewsListData(data);
                        }
                    } else {
                        if (mListType == listType) {
                            if (loadType == 1 && isAdded()) {
                                ToastUtils.makeText(getContext(), getString(NewsStrings.NO_MORE_CONTENT), Toast.LENGTH_SHORT).show();
                            }
                            if (mPullToRefreshRecyclerView.getVisibility() != View.VISIBLE) {
                                showEmptyView();
                            }
                        }
                    }
                    if (loadType == 0) {
                        showFloatLayout(newCount);
                    }
                } else {
                    if (mListType == listType) {
                        mRequestFailed = true;
                        showErrorView();
                        if (getContext() != null) {
                            ToastUtils.makeTextFromRes(getContext(), NewsStrings.LOAD_FAILED, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                if (mPullToRefreshRecyclerView.isRefreshing()) {
                    mPullToRefreshRecyclerView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void startRefreshData(int refreshSource) {
        if (mAdapter != null) {
            mAdapter.onStart();
        }
    }

    @Override
    public void stopRefreshData() {
        if (mAdapter != null) {
            mAdapter.onStop();
        }
    }

    private void showFloatLayout(int newCount) {
        if (!isAdded()) {
            return ;
        }
        if (newCount > 0) {
            mFloatText.setText(getString(NewsStrings.NEW_COUNT, newCount));
        } else {
            mFloatText.setText(getString(NewsStrings.NO_NEW_CONTENT));
        }
        mFloatText.setVisibility(View.VISIBLE);
        mHandler.removeMessages(MSG_HIDE_FLOAT_LAYOUT);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_FLOAT_LAYOUT, 1500);
    }

    private void showEmptyView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mPullToRefreshRecyclerView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshRecyclerView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showErrorView() {
        if (mEmptyView.getVisibility() != View.VISIBLE && mPullToRefreshRecyclerView.getVisibility() != View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    private void showRecyclerView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshRecyclerView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void forceShowTypeIfNecessary() {
        if (sForceShowType < 0) {
            return ;
        }
        changeTab(sForceShowType);
        sForceShowType = -1;
    }

    public static void setResearchType(int type) {
        sForceShowType = type;
    }

}
