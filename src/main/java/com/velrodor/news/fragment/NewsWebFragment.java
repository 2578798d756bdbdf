package com.velrodor.news.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.common.ServerUrls;

import format.NetworkUtils;

public class NewsWebFragment extends NewsBaseWebFragment implements UPPullToRefreshBase.OnPullRefreshListener {

    public static final int TYPE_FOCUS = 20000;
    public static final int TYPE_CONSULT = 20001;
    public static final int TYPE_STOCK = 20002;
    public static final int TYPE_VIDEO = 20003;
    public static final int TYPE_FLASH = 20004;

    private int mListType = 0;

    public static NewsWebFragment instance(int listType) {
        NewsWebFragment f = new NewsWebFragment();
        f.mListType = listType;
        return f;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideHeader(true);
        if (savedInstanceState != null) {
            mListType = savedInstanceState.getInt("news_type");
        }
        setNestedScrollingEnabled(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("news_type", mListType);
    }

    @Override
    public void startRefreshData(int refreshSource) {
        // load when nothing is loaded yet, or retry after an error once the network is back
        if (getLoadState() == 0 || (getLoadState() == 3 && NetworkUtils.isNetworkAvailable(getContext()))) {
            String url = getNewsUrl();
            if (url != null) {
                loadUrl(url);
            }
        }
    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        reload();
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {

    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            mListType = args.getInt("news_type");
        }
    }

    /**
     * Returns the page URL for the current list type, or null if the type has none.
     */
    private String getNewsUrl() {
        if (mListType == 15) {
            return "https://i.news.example/kb/index.html";
        } else if (mListType == 7) {
            return "https://i.news.example/kb/rebuild/index.html";
        } else if (mListType == 100) {
            return "https://i.news.example/tzrl/rebuild/index.html";
        } else if (mListType == 101) {
            return ServerUrls.hotZhuanlanUrl;
        } else if (mListType == TYPE_FOCUS) {
            return ServerUrls.followIndexUrl;
        } else if (mListType == TYPE_STOCK) {
            return ServerUrls.reviewsIndexUrl;
        } else if (mListType == TYPE_CONSULT) {
            return ServerUrls.wgStockIndexUrl;
        } else if (mListType == TYPE_VIDEO) {
            return ServerUrls.liveListIndexUrl;
        } else if (mListType == TYPE_FLASH) {
            return "";
        }
        return null;
    }
}
