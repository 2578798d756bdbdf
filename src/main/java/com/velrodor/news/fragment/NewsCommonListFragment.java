/*
 * Shows a pull-to-refresh news list whose category is the "news_type" argument, falling back to a
 * cached copy from the database. initView builds the list and asks NewsDbManager for the cache.
 * The result is posted through the Handler and applied by dealQueryNewsDB, which then starts a
 * network refresh at once or defers it with mShouldRefreshData until startRefreshData. Pull-down
 * and pull-up both go through getBriefList. Its response replaces or extends the adapter's list,
 * saves banners and the first 20 items back to the database, updates the banner cursor, and shows
 * a floating count of new items that the Handler hides later. mRequestFailed lets
 * onNetworkAvailable retry a failed load. The show* helpers switch between the loading,
 * empty/error and list views.
 */
package com.velrodor.news.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.pulltorefresh.constant.RefreshState;
import com.velrodor.base.ui.recyclerview.UPDividerItemDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.news.R;
import com.velrodor.news.adapter.NewsCommonListAdapter;
import newsapi.NewsApi;
import newscallback.BriefListCallback;
import news.db.NewsDbManager;
import news.model.NewsItem;
import news.model.NewsPageData;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UPUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共的 资讯列表Fragment
 * 由参数控制新闻类型。
 */
public class NewsCommonListFragment extends NewsBaseFragment implements Handler.Callback, UPPullToRefreshBase.OnRefreshListener {

    /**
     * Handler message codes: hide the floating tip, or apply a database query result.
     */
    private static final int MSG_HIDE_FLOAT_LAYOUT = 0; //隐藏刷新提示框
    private static final int MSG_QUERY_NEWS_DB = 1; //从数据库获取新闻列表成功

    private UPPullToRefreshRecyclerView mRefreshView;
    private View mLoadingView;
    private NewsCommonListAdapter mAdapter;
    private TextView mFloatText; //刷新提示弹框
    private Handler mHandler; //消息机制
    private UPEmptyView mEmptyView;
    /**
     * The list category; it is set from the arguments or restored state and passed to the adapter,
     * the database and every request.
     */
    private int mListType = 0;
    private boolean mRequestFailed;
    private boolean mShouldRefreshData;
    /**
     * Starts as "-1", is replaced by the response's next cursor after each non-empty successful
     * load, and is sent on pull requests.
     */
    private String mBannerVersion = "-1";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the category after recreation, where arguments alone would not have been
            // re-read by this field.
            mListType = savedInstanceState.getInt("news_type");
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_news_common_list_fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        // Captures the category as soon as arguments are set, so it is known before initView
        // creates the adapter with it.
        super.setArguments(args);
        if (args != null) {
            mListType = args.getInt("news_type");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("news_type", mListType);
    }

    @Override
    public void initView(View rootView) {
        mRefreshView = (UPPullToRefreshRecyclerView) rootView.findViewById(R.id.up_news_pull_to_refresh_view);
        mFloatText = (TextView) rootView.findViewById(R.id.up_news_float_text_tv);
        mLoadingView = rootView.findViewById(R.id.up_news_progress_bar);

        Context context = getContext();
        mEmptyView = new UPEmptyView(context);
        mRefreshView.setEmptyView(mEmptyView);

        mRefreshView.setOnRefreshListener(this);
        // BOTH enables pull-down (fresh first page) and pull-up (next page).
        mRefreshView.setMode(UPPullToRefreshBase.Mode.BOTH);

        mAdapter = new NewsCommonListAdapter(context, mListType);
        RecyclerView recyclerView = mRefreshView.getRefreshableView();
        recyclerView.setBackgroundColor(Color.WHITE);
        RecyclerView.ItemDecoration divider = new UPDividerItemDecoration(context, getResources().getDimensionPixelSize(R.dimen.up_base_ui_item_padding_left));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(divider);

        // Created before getDataFromDB, because the database callback posts its result through
        // this handler.
        mHandler = new Handler(this);
        getDataFromDB();
        // The loading view stays until the cache or a network response replaces it.
        showLoadingView();
    }

    @Override
    public void startRefreshData(int type) {
        if (mAdapter != null) {
            mAdapter.onStart();
        }
        // A refresh deferred by dealQueryNewsDB while hidden runs once, here, and the flag is
        // cleared.
        if (mShouldRefreshData) {
            mShouldRefreshData = false;
            mRefreshView.autoRefresh();
        }
    }

    @Override
    public void stopRefreshData() {
        if (mAdapter != null) {
            mAdapter.onStop();
        }
    }

    @Override
    public void onNetworkAvailable() {
        // Only an empty or error screen is swapped for loading; a shown list is left alone.
        if (mEmptyView.getVisibility() == View.VISIBLE) {
            showLoadingView();
        }
        if (mRequestFailed) {
            // The retry runs only after a failed request and always sends "-1" as the banner
            // version.
            getBriefList(mListType, "-1", 0, 20, "-1");
        }
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        // Load type 0 with id "-1" asks for the first page, and the response replaces the list.
        getBriefList(mListType, "-1", 0, 20, mBannerVersion);
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        // The next page is keyed by the last item's id; with an empty list it stays "-1", which
        // the response treats as a replace.
        String dataId = "-1";
        List<NewsItem> data = mAdapter.getNewsListData();
        if (data != null && !data.isEmpty()) {
            dataId = data.get(data.size() - 1).newsId;
        }
        getBriefList(mListType, dataId, 1, 20, mBannerVersion);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_FLOAT_LAYOUT:
                mFloatText.setVisibility(View.GONE);
                break;
            case MSG_QUERY_NEWS_DB:
                dealQueryNewsDB(msg);
                break;
        }
        // Every message is reported as handled, including unknown codes.
        return true;
    }

    private void getDataFromDB() {
        NewsDbManager.getInstance(getContext()).requestNewsList(mListType, new NewsDbManager.NewsListCallback() {
            @Override
            public void onResult(NewsPageData data) {
                // Passing the result through the handler makes dealQueryNewsDB run on the
                // handler's looper thread.
                mHandler.obtainMessage(MSG_QUERY_NEWS_DB, data).sendToTarget();
            }
        });
    }

    private void getBriefList(int type, String id, final int loadType, int count, String bannerVersion) {
        UPUser user = UserManager.getUser(getContext());
        // Without a logged-in user the request goes out with an empty uid.
        String uid = user != null ? user.getUid() : "";
        NewsApi.requestBriefList(getContext(), uid, type, id, loadType, count, bannerVersion, new BriefListCallback() {
            @Override
            public void onResponse(NewsPageData data) {
                // Responses that arrive after the fragment is detached are dropped, so
                // onRefreshComplete is not called for them.
                if (!isAdded()) {
                    return;
                }

                // Taken before the adapter changes, so the empty or error view is shown only when
                // nothing was on screen.
                int oldItemCount = mAdapter.getItemCount();
                int newItemCount = 0;
                if (data != null && data.isOk()) {
                    mRequestFailed = false;
                    if ((data.getListNews() != null && !data.getListNews().isEmpty()) || (data.getBannerNews() != null && !data.getBannerNews().isEmpty())) {
                        showRecyclerView();

                        mBannerVersion = data.getNextCursor();
                        if (data.getBannerNews() != null) {
                            mAdapter.setNewsBannerData(data.getBannerNews());
                            //保存Banner列表到数据库里
                            NewsDbManager.getInstance(getContext()).requestSaveNews(mListType, data.getBannerNews(), true);
                        }
                        List<NewsItem> newsItems = data.getListNews();
                        newItemCount = newsItems == null ? 0 : newsItems.size();
                        // For a replace, the new-item count is how far down the previous top item
                        // now sits. With old top "X" and new list [A, B, X, …], position becomes
                        // 2. If X is absent, or there was no old list, the whole size counts.
                        if (TextUtils.equals(id, "-1")) {
                            int position = newItemCount;
                            List<NewsItem> oldNewsItems = mAdapter.getNewsListData();
                            if (oldNewsItems != null && !oldNewsItems.isEmpty()) {
                                String oldId = oldNewsItems.get(0).newsId;
                                if (newsItems != null && !newsItems.isEmpty()) {
                                    for (int i = 0; i < newsItems.size(); i++) {
                                        if (TextUtils.equals(newsItems.get(i).newsId, oldId)) {
                                            position = i;
                                            break;
                                        }
                                    }
                                }
                                newItemCount = position;
                            }
                            mAdapter.setNewsListData(newsItems);
                        } else {
                            // For any other id the adapter appends or merges by loadType.
                            mAdapter.addNewsListData(newsItems, loadType);
                        }
                        //下拉刷新时缓存前20条新闻
                        if (loadType == 0) {
                            List<NewsItem> datas = mAdapter.getNewsListData();
                            if (datas != null && !datas.isEmpty()) {
                                int count = datas.size() < 20 ? datas.size() : 20;
                                List<NewsItem> items = new ArrayList<>(count);
                                for (int i = 0; i < count; i++) {
                                    items.add(datas.get(i));
                                }
                                //保存新闻列表到数据库里
                                NewsDbManager.getInstance(getContext()).requestSaveNews(mListType, items, false);
                            }
                        }
                    } else {
                        // An empty pull-up page shows a no-more-data toast; the empty view appears
                        // only if the list was already empty.
                        if (loadType == 1) {
                            Toast.makeText(getContext(), getString(R.string.up_common_none_data_tip), Toast.LENGTH_SHORT).show();
                        }
                        if (oldItemCount == 0) {
                            showEmptyView();
                        }
                    }
                    //说明是下拉刷新操作才弹框提示
                    if (loadType == 0) {
                        showFloatLayout(newItemCount);
                    }
                } else {
                    // A null or not-ok response marks the request for retry when the network comes
                    // back.
                    mRequestFailed = true;
                    if (oldItemCount == 0) {
                        showErrorView();
                    }
                    Toast.makeText(getContext(), R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
                }
                // Ends the pull indicator after both success and failure.
                mRefreshView.onRefreshComplete();
            }
        });
    }

    //显示浮动的刷新提示框
    private void showFloatLayout(int updatedCount) {
        // No tip is shown while the fragment is not visible to the user.
        if (!isVisibleToUser()) {
            return;
        }
        if (updatedCount > 0) {
            mFloatText.setText(getString(R.string.up_news_float_text, updatedCount));
        } else {
            mFloatText.setText(getString(R.string.up_news_float_text_none));
        }
        mFloatText.setVisibility(View.VISIBLE);
        // Clearing a pending hide first makes repeated refreshes restart the full 1.5-second
        // display.
        mHandler.removeMessages(MSG_HIDE_FLOAT_LAYOUT);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_FLOAT_LAYOUT, 1500L);
    }

    private void dealQueryNewsDB(Message msg) {
        // With no cached data the list stays as it is, but the refresh decision below still runs.
        if (msg.obj != null) {
            NewsPageData data = (NewsPageData) msg.obj;
            if ((data.getBannerNews() != null && !data.getBannerNews().isEmpty()) || (data.getListNews() != null && !data.getListNews().isEmpty())) {
                showRecyclerView();

                mAdapter.setNewsBannerData(data.getBannerNews());
                mAdapter.setNewsListData(data.getListNews());
            }
        }
        // A refresh already in progress is not started again.
        if (mRefreshView.getState() != RefreshState.None) {
            return;
        }

        // When visible it refreshes now; otherwise the flag makes startRefreshData refresh once
        // the fragment starts.
        if (isVisibleToUser()) {
            mRefreshView.autoRefresh();
        } else {
            mShouldRefreshData = true;
        }
    }

    private void showErrorView() {
        mLoadingView.setVisibility(View.GONE);
        // The network error view's click shows loading and retries the first page with the current
        // banner cursor.
        mEmptyView.showTypeWithTitleAndClick(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                getBriefList(mListType, "-1", 0, 20, mBannerVersion);
            }
        });
    }

    private void showEmptyView() {
        mEmptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showRecyclerView() {
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }
}
