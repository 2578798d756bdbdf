/*
 * Shows a pull-to-refresh list of news about the user's watchlist stocks, with a row of topic tags
 * for types 20 and 21. A refresh first checks login and the pending watchlist. Tagged types then
 * load their tags, and every type asks NewsApi for the id list of matching news before fetching
 * bodies for at most 20 ids per page. The selected tag (mColumn) keys both the adapter's
 * per-column data and mCache, which keeps each column's id list so pull-up paging can continue
 * from it. mIsRequesting and the list's refresh state block tag switching while a request runs,
 * and mDataChanged defers reloads until the page is visible.
 */
package com.velrodor.market.optional.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.pulltorefresh.constant.RefreshState;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupG;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.optional.adapter.MarketOptionalNewsAdapter;

import newscallback.BriefListCallback;
import newscallback.NewsIdListCallback;

import newsapi.NewsApi;

import news.model.NewsExtra;
import news.model.NewsFilterData;
import news.model.NewsItem;
import news.model.NewsPageData;

import java.util.List;

import app.account.AccountApi;
import app.account.UserApi;

import app.account2.OptionalStock;
import app.account2.RightsInfo;

import app.util.RouteLauncher;

/**
 * 自选股页面资讯Fragment
 */
public class MarketOptionalNewsFragment extends MarketBaseFragment implements View.OnClickListener {

    /**
     * This message hides the floating update notice; showFloatLayout sends it with a 1500 ms
     * delay.
     */
    private static final int MSG_SHOW_FLOAT_LAYOUT = 0;

    private ViewGroup mTagLayout;
    private UPPullToRefreshRecyclerView mListView;
    private LinearLayout mTagContainer;
    private View mFloatLayout;
    private TextView mFloatText;
    private MarketOptionalNewsAdapter mAdapter;
    private UPEmptyView mEmptyView;
    private UPEmptyView mLoginView;
    private UPEmptyView mNoOptionalView;
    private View mLoadingView;

    /**
     * Currently selected tag; it stays null for types without tags, which getColumnInt maps to
     * column -1.
     */
    private NewsExtra mColumn = null;

    private int mType;

    /**
     * Set when the id-list request fails and cleared when it succeeds; onNetworkAvailable reloads
     * only while it is set.
     */
    private boolean mRequestFailed = false;
    private boolean mIsRequesting = false;
    /**
     * Set when login or watchlist data changes while the page is hidden; the next
     * startRefreshData(1) consumes it and reloads once.
     */
    private boolean mDataChanged = false;

    /**
     * Id-list result per column, stored only after that column's first page of news loads; paging
     * and the title sent with later refreshes read from it, and refreshData clears it.
     */
    private SparseArray<NewsFilterData> mCache = new SparseArray<>();

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_FLOAT_LAYOUT) {
                mFloatLayout.setVisibility(View.GONE);
            }
            return true;
        }
    });

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_optional_news_fragment;
    }

    @Override
    public void initView(View rootView) {
        mTagLayout = rootView.findViewById(MarketIdRes.market_optional_news_tag_layout);
        mTagContainer = rootView.findViewById(MarketIdRes.market_optional_news_tag_container);
        mListView = rootView.findViewById(MarketIdRes.market_optional_news_list);
        mFloatLayout = rootView.findViewById(MarketIdRes.market_optional_news_float_layout);
        mFloatText = rootView.findViewById(MarketIdRes.market_optional_news_float_text);
        mLoadingView = rootView.findViewById(MarketIdRes.market_optional_news_loading);
        mLoginView = rootView.findViewById(MarketIdRes.market_optional_news_login);
        mNoOptionalView = rootView.findViewById(MarketIdRes.market_optional_news_no_optional);

        Context context = getContext();
        Resources resources = getResources();

        mEmptyView = new UPEmptyView(context);
        mEmptyView.setTitle(MarketStringIds.market_optional_news_empty);
        mEmptyView.setImageResource(MarketResourceIdsGroupG.market_optional_news_empty);
        mLoginView.setButtonClickListener(this);
        mNoOptionalView.setButtonClickListener(this);

        mListView.setEmptyView(mEmptyView);
        // BOTH enables pull-down and pull-up; pull-up lands in onPullUpToRefresh to fetch the next
        // page.
        mListView.setMode(UPPullToRefreshBase.Mode.BOTH);
        RecyclerView recyclerView = mListView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // Exceptions thrown during a layout pass are caught and dropped here instead of
                // propagating.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                }
            }
        });
        recyclerView.addItemDecoration(new UPDividerItemDecoration(context, resources.getDimensionPixelSize(MarketResourceIds.market_optional_news_divider_height)));
        mListView.setOnRefreshListener(this);
        // The checker lets the adapter ask, at the time of each call, whether this page is visible
        // to the user.
        recyclerView.setAdapter(mAdapter = new MarketOptionalNewsAdapter(context, mType, new MarketOptionalNewsAdapter.ActiveChecker() {
            @Override
            public boolean isActive() {
                return isVisibleToUser();
            }
        }));
    }

    @Override
    public void startRefreshData(int refreshType) {
        // Path 1 reloads only when a change was flagged or the list is empty, so showing an
        // already filled page again does not refetch.
        if (refreshType == 1) {
            // 页面显示时，如果有需要刷新的事项，则刷新页面数据，否则在列表为空时刷新
            if (mDataChanged) {
                refreshData();
                mDataChanged = false;
            } else if (mAdapter.getItemCount() == 0) {
                refreshData();
            }
        } else if (refreshType == 2) {
            // Path 2 keeps the current items and asks for fresh ids for the current column; with
            // no user or no watchlist it ends the refresh indicator itself and swaps in the
            // matching view.
            Context context = getContext();
            RightsInfo rightsInfo = UserApi.getCurrentUser(context);
            if (rightsInfo == null) {
                mListView.onRefreshComplete();
                showLoginView();
            } else {
                List<OptionalStock> list = AccountApi.getPendingList(context);
                if (list == null || list.isEmpty()) {
                    mListView.onRefreshComplete();
                    showNoOptionalView();
                } else {
                    mAdapter.updateHqData(20);
                    NewsFilterData filterData = mCache.get(getColumnInt(mColumn));
                    // The cached title is sent so getNewsIdList can tell whether the server's
                    // result changed; "-1" is sent when this column has nothing cached yet.
                    String title = filterData != null ? filterData.getTitle() : "-1";
                    getNewsIdList(context, rightsInfo.token, 0, title);
                }
            }
        }
    }

    @Override
    public void stopRefreshData() {
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {
        // Paging needs the column's cached id list; if its first page never loaded, the indicator
        // is just stopped.
        NewsFilterData filterData = mCache.get(getColumnInt(mColumn));
        if (filterData != null) {
            getNewsList(filterData, 1);
        } else {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onActive() {
        // Types 19, 20 and 21 each report their own page-start event; other types report none.
        if (mType == 19) {
            Analytics.onPageStart("1001228");
        } else if (mType == 20) {
            Analytics.onPageStart("1001229");
        } else if (mType == 21) {
            Analytics.onPageStart("1001230");
        }
    }


    @Override
    public void onNetworkAvailable() {
        // Only a visible page whose last id-list request failed retries; the error view's retry
        // click also comes through here.
        if (!isVisibleToUser()) {
            return;
        }
        if (mRequestFailed) {
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (v == mLoginView) {
            RouteLauncher.openLogin(context);
        } else if (v == mNoOptionalView) {
            RouteLauncher.openMarketSearch(context);
        }
    }

    /**
     * The type picks whether tags are loaded, which analytics events fire and what NewsApi and the
     * adapter receive; it must be set before initView hands it to the adapter.
     */
    public static MarketOptionalNewsFragment instance(int type) {
        MarketOptionalNewsFragment fragment = new MarketOptionalNewsFragment();
        fragment.mType = type;
        return fragment;
    }

    /**
     * 登录状态变化时，刷新数据
     */
    public void onLoginStateChange() {
        // A visible page reloads at once; a hidden one sets mDataChanged so startRefreshData(1)
        // reloads it when shown.
        if (isVisibleToUser()) {
            refreshData();
        } else {
            mDataChanged = true;
        }
    }

    /**
     * 自选股数据变化时，刷新页面
     */
    public void onOptionalDataChange() {
        if (isVisibleToUser()) {
            refreshData();
        } else {
            mDataChanged = true;
        }
    }

    /**
     * Asks for up to 500 matching news ids for the current column. A failure shows the error view
     * and a toast; a returned title equal to the one sent means nothing changed, so only the "no
     * update" notice shows; an empty tag list clears the column and shows the empty view.
     * Otherwise the first page is fetched, and ending the indicator and mIsRequesting is left to
     * getNewsList.
     */
    private void getNewsIdList(final Context context, final String sessionKey, final int mode, final String title) {
        mIsRequesting = true;
        NewsApi.requestNewsIdList(context, sessionKey, mType, "-1", mode, 500, mColumn, title, new NewsIdListCallback() {
            @Override
            public void onResult(NewsFilterData filterData) {
                // Results arriving after the page is hidden are dropped, but the indicator and
                // mIsRequesting are still reset so later tag taps are not blocked.
                if (!isVisibleToUser()) {
                    mListView.onRefreshComplete();
                    mIsRequesting = false;
                    return;
                }
                // 是否需要结束刷新
                boolean needRefresh = false;
                if (filterData == null || !filterData.isOk()) {
                    mRequestFailed = true;
                    showErrorView();
                    ToastUtils.fromResource(context, MarketStringIds.market_request_failed, Toast.LENGTH_SHORT).show();
                    needRefresh = true;
                } else {
                    mRequestFailed = false;
                    if (TextUtils.equals(filterData.getTitle(), title)) {
                        showFloatLayout(0);
                        needRefresh = true;
                    } else {
                        List<String> originList = filterData.getTags();
                        int column = getColumnInt(mColumn);
                        if (originList == null || originList.isEmpty()) {
                            mAdapter.setNewsListData(null, column);
                            needRefresh = true;
                            showEmptyView();
                        } else {
                            getNewsList(filterData, 0);
                            mAdapter.setStockList(column, filterData.getStocks());
                        }
                    }
                }
                if (needRefresh) {
                    mListView.onRefreshComplete();
                    mIsRequesting = false;
                }
            }
        });
    }

    private void getNewsList(final NewsFilterData filterData, final int mode) {
        final Context context = getContext();
        // 依据传递下来的 originList 数量是多少作为资讯请求的前提
        // 0 - 取前 20 条
        // 1 - 依据当前列表资讯条数取相应数量的请求资讯
        String[] ids = {};
        List<String> originList = filterData.getTags();
        if (mode == 0) {
            if (originList != null && !originList.isEmpty()) {
                int count = Math.min(originList.size(), 20);
                ids = new String[count];
                for (int i = 0; i < count; i++) {
                    ids[i] = originList.get(i);
                }
            }
        } else {
            // Example for mode 1: 45 ids with 40 already loaded gives start 40 and count min(5,
            // 20) = 5, so ids 40 to 44 are requested; with all 45 loaded no ids remain.
            int len = originList == null ? 0 : originList.size();
            int column = getColumnInt(mColumn);
            List<NewsItem> newsListData = mAdapter.getNewsListData(column);
            int start = newsListData == null ? 0 : newsListData.size();
            if (start < len) {
                int count = Math.min(len - start, 20);
                ids = new String[count];
                for (int i = start; i < start + count; i++) {
                    ids[i - start] = originList.get(i);
                }
            }
        }
        // With no ids no request is made and no callback will run, so the flag and the indicator
        // are reset here.
        if (ids.length == 0) {
            ToastUtils.fromText(context, getString(MarketStringIds.market_optional_news_no_more), Toast.LENGTH_SHORT).show();
            mIsRequesting = false;
            mListView.onRefreshComplete();
        } else {
            RightsInfo rightsInfo = UserApi.getCurrentUser(context);
            // Without a user an empty session key is sent.
            String sessionKey = rightsInfo != null ? rightsInfo.getSessionKey() : "";
            mIsRequesting = true;
            NewsApi.requestNewsList(context, sessionKey, mType, ids,
                    "-1", new BriefListCallback() {
                        @Override
                        public void onResult(NewsPageData pageData) {
                            if (!isVisibleToUser()) {
                                mListView.onRefreshComplete();
                                mIsRequesting = false;
                                return;
                            }
                            if (pageData == null || !pageData.isOk()) {
                                showErrorView();
                            } else {
                                final int column = getColumnInt(mColumn);
                                if (mode == 0) {
                                    // Only a first page caches the id list, so later pages of this
                                    // column page through the same list that first page came from.
                                    mCache.put(column, filterData);
                                }
                                if (pageData.getListNews() == null) {
                                    if (mode == 1) {
                                        ToastUtils.fromText(context, getString(MarketStringIds.market_optional_news_no_more), Toast.LENGTH_SHORT).show();
                                    }
                                    showEmptyView();
                                } else {
                                    showRecyclerView();
                                    List<NewsItem> listNews = pageData.getListNews();
                                    if (mode == 0) {
                                        // The old items are read before they are replaced so
                                        // getNewSize can count how many new items sit above the
                                        // previous top item.
                                        List<NewsItem> itemList = mAdapter.getNewsListData(column);
                                        mAdapter.setNewsListData(listNews, column);
                                        showFloatLayout(getNewSize(listNews, itemList));
                                    } else {
                                        mAdapter.addNewsListData(listNews, mode, column);
                                    }
                                }
                            }
                            // Runs after failure and success alike, ending the indicator and the
                            // request flag.
                            mListView.onRefreshComplete();
                            mIsRequesting = false;
                        }
                    });
        }
    }

    /**
     * Returns the index at which the old first item appears in the new page, which is the count of
     * new items above it. Example: old list starts with id "a" and the new page is x, y, a, … so
     * it returns 2. An empty or null old list, or an old first item that is not found, counts the
     * whole new page.
     */
    private int getNewSize(List<NewsItem> newData, List<NewsItem> oldData) {
        int size = newData.size();
        if (oldData == null || oldData.isEmpty()) {
            return size;
        }

        String newsId = oldData.get(0).newsId;
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(newData.get(i).newsId, newsId)) {
                return i;
            }
        }
        return size;
    }

    /**
     * On success the tag row is replaced with the returned extras and the first one becomes the
     * current column. On failure the old tags and mColumn stay. In both cases the id list is then
     * requested with title "-1".
     */
    private void getTagList(final String sessionKey, int type) {
        final Context context = getContext();
        NewsApi.requestTagList(context, type, new BriefListCallback() {
            @Override
            public void onResult(NewsPageData newsPageData) {
                if (!isVisibleToUser()) {
                    return;
                }
                if (newsPageData != null && newsPageData.isOk()) {
                    mTagContainer.removeAllViews();
                    List<NewsExtra> list = newsPageData.getExtras();
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            TextView textView = (TextView) LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.market_optional_news_tag_item, mTagContainer, false);
                            NewsExtra newsExtra = list.get(i);
                            // Selecting the first tag here also tells the adapter which column to
                            // show before any news arrives.
                            if (i == 0) {
                                mColumn = newsExtra;
                                textView.setSelected(true);
                                mAdapter.setColumnType(getColumnInt(mColumn));
                            }
                            textView.setText(newsExtra.text);
                            textView.setTag(newsExtra);
                            textView.setOnClickListener(mTagClickListener);
                            mTagContainer.addView(textView);
                        }
                    }
                }
                // The tag row is shown only when it holds at least one tag.
                if (mTagContainer.getChildCount() > 0) {
                    mTagLayout.setVisibility(View.VISIBLE);
                } else {
                    mTagLayout.setVisibility(View.GONE);
                }
                getNewsIdList(context, sessionKey, 0, "-1");
            }
        });
    }

    /**
     * Clears the cache and adapter and checks login and the watchlist. It then shows the login,
     * no-watchlist or loading view. Type 20 loads tag list 2, type 21 loads tag list 1, and other
     * types go straight to the id list.
     */
    private void refreshData() {
        Context context = getContext();
        mCache.clear();
        mAdapter.clear();
        RightsInfo rightsInfo = UserApi.getCurrentUser(context);
        if (rightsInfo == null) {
            showLoginView();
        } else {
            List<OptionalStock> list = AccountApi.getPendingList(context);
            if (list == null || list.isEmpty()) {
                showNoOptionalView();
            } else {
                showLoadingView();
                if (mType == 20) {
                    getTagList(rightsInfo.token, 2);
                } else if (mType == 21) {
                    getTagList(rightsInfo.token, 1);
                } else {
                    getNewsIdList(context, rightsInfo.token, 0, "-1");
                }
            }
        }
    }

    /**
     * A null column maps to -1, the key used for types without tags.
     */
    private int getColumnInt(NewsExtra column) {
        return column == null ? -1 : column.type;
    }

    /**
     * A positive size shows the count of new items, and zero shows the "no update" text. Pending
     * hide messages are removed first so each notice stays up a full 1500 ms.
     */
    private void showFloatLayout(int size) {
        if (size > 0) {
            mFloatText.setText(getString(MarketStringIds.market_optional_news_update_count, size));
        } else {
            mFloatText.setText(getString(MarketStringIds.market_optional_news_no_update));
        }
        mFloatLayout.setVisibility(View.VISIBLE);
        mHandler.removeMessages(MSG_SHOW_FLOAT_LAYOUT);
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_FLOAT_LAYOUT, 1500);
    }

    /**
     * 显示RecyclerView
     */
    private void showRecyclerView() {
        mListView.setVisibility(View.VISIBLE);
        mFloatLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoginView.setVisibility(View.GONE);
        mNoOptionalView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showNoOptionalView() {
        mListView.setVisibility(View.GONE);
        mFloatLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoginView.setVisibility(View.GONE);
        mNoOptionalView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoginView() {
        mListView.setVisibility(View.GONE);
        mFloatLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoginView.setVisibility(View.VISIBLE);
        mNoOptionalView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mListView.setVisibility(View.GONE);
        mFloatLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoginView.setVisibility(View.GONE);
        mNoOptionalView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showErrorView() {
        // Error and empty views are skipped while the adapter has items, so a failed or empty
        // refresh leaves the existing list on screen.
        if (mAdapter.getItemCount() > 0) {
            return;
        }
        mListView.setVisibility(View.VISIBLE);
        mFloatLayout.setVisibility(View.GONE);
        // Retry goes through onNetworkAvailable, so it reloads only when the page is visible and
        // mRequestFailed is set.
        mEmptyView.showTypeWithTitleAndClick(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNetworkAvailable();
            }
        });
        mLoginView.setVisibility(View.GONE);
        mNoOptionalView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        if (mAdapter.getItemCount() > 0) {
            return;
        }
        mListView.setVisibility(View.VISIBLE);
        mFloatLayout.setVisibility(View.GONE);
        mEmptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        mLoginView.setVisibility(View.GONE);
        mNoOptionalView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * 顶部标签点击监听事件
     * 此处view的tag属性 是 NewsExtra类型 包含文本和类型标识等
     */
    private View.OnClickListener mTagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap is ignored while a request runs, while the list is in any refresh state, or
            // when the tapped tag is already selected.
            if (mIsRequesting) {
                return;
            }
            if (mListView.getState() != RefreshState.None) {
                return;
            }
            NewsExtra newsExtra = (NewsExtra) v.getTag();
            if (newsExtra == null || newsExtra == mColumn) {
                return;
            }
            // The current column, the tag highlight and the adapter's column all change before
            // autoRefresh is called.
            mColumn = newsExtra;
            int count = mTagContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                mTagContainer.getChildAt(i).setSelected(false);
            }
            v.setSelected(true);
            mAdapter.setColumnType(getColumnInt(mColumn));
            mListView.autoRefresh();
            if (mType == 20) {
                Analytics.logEventWithParams("1001229", new String[]{newsExtra.text});
            } else if (mType == 21) {
                Analytics.logEventWithParams("1001230", new String[]{newsExtra.text});
            }
        }
    };
}
