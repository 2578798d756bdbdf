/*
 * Shows a personalized recommendation feed in a pull-to-refresh list, loads pages from NewsApi,
 * and fills stock and dynamic entries with market quotes. startRefreshData and stopRefreshData run
 * when the page is shown and hidden: they decide whether to fetch, reset all paging state when the
 * current user id changes, and log how long the page was on screen. getRecommendList builds every
 * feed request sent from this class, and mRequesting keeps two requests from overlapping. A top
 * tips bar shows one of two tips at a time, tracked in mTipsShowType. A float label, driven by
 * Handler messages, announces how many new items arrived. Live video rows auto-play only when
 * scrolling has stopped and the fragment is resumed.
 */
package com.velrodor.news.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.pulltorefresh.constant.RefreshState;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.TestEnvConfig;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.news.LayoutIds;
import com.velrodor.news.NewsDimenRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsStrings;
import com.velrodor.news.adapter.NewsRecommListAdapter;
import com.velrodor.news.recomm.RecommHotStockViewHolder;
import com.velrodor.news.recomm.RecommLiveVideoViewHolder;

import news.model.DynamicItem;
import news.model.NewsItem;
import news.model.NewsPageData;
import news.model.StockItem;

import format.DateFormats;
import format.NetworkUtils;

import ad.cache.AdInfoListener;
import ad.cache.AdManager;
import ad.cache.AdPrefs;
import ad.cache.AdResponse;

import app.util.QuoteColors;
import app.util.RouteLauncher;

import app.market.MarketFacade;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;

import app.account.AccountApi;
import app.account.OptionalDataListener;
import app.account.UserApi;
import app.account2.OptionalStock;
import app.account2.RightsInfo;

import app.analytics.Analytics;

import app.share.SharePopup;

import app.stock.sample.PreferenceStore;

import newsapi.NewsApi;
import news.request.NewsFetchParams;

import newscallback.BriefListCallback;

import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐的Fragment
 *
 */
public class NewsRecommendFragment extends NewsBaseFragment implements Handler.Callback, NewsRecommListAdapter.AdapterCallback, OptionalDataListener, View.OnClickListener {

    /**
     * Local broadcast action handled by onLocalReceive. It starts a check for new dynamics, or
     * defers that check through mShouldCheckDynamic while the page is hidden.
     */
    public static final String ACTION_OPTIONAL_DYNAMIC_UPDATE = "ACTION_OPTIONAL_DYNAMIC_UPDATE";

    /**
     * Page size sent as reqNum on every feed request.
     */
    private static final int REQ_NUM = 10;

    /**
     * Message codes for mHandler. SHOW starts the fade-in animation and HIDE makes the float label
     * GONE.
     */
    private static final int MSG_HIDE_FLOAT_LAYOUT = 0;
    private static final int MSG_SHOW_FLOAT_LAYOUT = 1;

    /**
     * Values held in mTipsShowType. 0 means no tip owns the top bar.
     */
    private static final int TIPS_SHOW_AD = 1;
    private static final int TIPS_SHOW_DYNAMIC = 2;

    /**
     * Built with this fragment as its Handler.Callback, so every message lands in handleMessage on
     * the thread that created the fragment.
     */
    private final Handler mHandler = new Handler(this);

    /**
     * Sent with each request. It goes up only after a successful response and is reset to 0 when
     * the user changes.
     */
    private int mReqSeqId = 0;

    // 是否正在请求数据
    private boolean mRequesting;
    // 数据版本号
    private String mVersion;
    // 上次请求的uid
    protected String mUid;
    // 动态id
    private int mDynamicId;
    // 是否正在滚动
    private boolean mIsScrolling = false;

    private View mLoadingView;
    private UPPullToRefreshRecyclerView mRefreshView;
    private RecyclerView mListView;
    protected NewsRecommListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    protected TextView mFloatView;
    /**
     * Pixel distance the float label slides down during its show animation. It is read once in
     * initView.
     */
    protected int mFloatViewMarginTop;

    protected SharePopup mShareDialog;

    private UPEmptyView mEmptyView;

    private TextView mTopTipsTextView;
    private View mTopTipsView;

    /**
     * Start of the current on-screen session, or 0 when none is being timed. Only
     * startRefreshData(1) sets it, and stopRefreshData clears it.
     */
    private long mLastShowTimestamp;
    /**
     * Time the dynamic tip was last hidden. checkOptionalDynamic waits one minute after it before
     * querying again.
     */
    private long mLastShowDynamicTips;

    /**
     * Tip type that currently owns the top bar. hideTipsView for any other type does nothing.
     */
    private int mTipsShowType;

    /**
     * mShouldCheckDynamic and mOptionalChanged record events that arrive while the page is hidden,
     * and startRefreshData acts on them and clears them on the next show. mHasOptional is true
     * when the last optional list was non-empty.
     */
    private boolean mShouldCheckDynamic;
    private boolean mHasOptional;
    private boolean mOptionalChanged;

    /**
     * Any scroll motion pauses every visible live video. Playback is retried once the list settles
     * back to idle.
     */
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mIsScrolling = false;
                checkPlay();
            } else {
                mIsScrolling = true;
                checkPause();
            }
        }
    };

    /**
     * Receives the banner ad result. AdManager only gets it through a SoftReference, so this field
     * keeps the listener strongly reachable while the fragment exists.
     */
    private AdInfoListener mCallback = new AdInfoListener() {
        @Override
        public void onAdInfo(AdResponse response) {
            // The ad result can arrive after the fragment is detached. In that case the adapter is
            // left alone.
            if (!isAdded()) {
                return;
            }
            if (response.isOk()) {
                mAdapter.setBannerAd(response.allMaterials());
            }
        }
    };

    @Override
    public int getFragmentLayoutId() {
        return LayoutIds.news_recommend_fragment;
    }

    /**
     * The refresh view is set to PULL_FROM_END, so the user can only pull up to load more.
     * Reloading from the top happens through reqLatestRecommend, which switches the mode briefly.
     */
    @Override
    public void initView(View view) {
        Context context = getContext();
        mTopTipsView = view.findViewById(NewsIdRes.news_top_tips_layout);
        mTopTipsTextView = (TextView) view.findViewById(NewsIdRes.news_top_tips_text);
        mTopTipsTextView.setOnClickListener(this);

        View closeTipsView = view.findViewById(NewsIdRes.news_top_tips_close);
        closeTipsView.setOnClickListener(this);

        mLoadingView = view.findViewById(NewsIdRes.news_loading_view);
        mFloatView = (TextView) view.findViewById(NewsIdRes.news_float_view);

        mEmptyView = new UPEmptyView(context);

        mRefreshView = (UPPullToRefreshRecyclerView) view.findViewById(NewsIdRes.news_refresh_view);
        mRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_END);
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setEmptyView(mEmptyView);
        mListView = mRefreshView.getRefreshableView();
        mLayoutManager = new LinearLayoutManager(context);
        mListView.setLayoutManager(mLayoutManager);
        mAdapter = new NewsRecommListAdapter(context, mListView, this);
        // The adapter starts with the current uid. startRefreshData replaces it when the user
        // changes.
        mAdapter.setUid(getUid());
        mListView.setAdapter(mAdapter);
        mListView.addOnScrollListener(mScrollListener);

        mFloatViewMarginTop = getResources().getDimensionPixelSize(NewsDimenRes.news_float_view_margin_top);

        // The loading view stays up until the first response chooses between list, empty and error
        // views.
        showLoadingView();

        mShareDialog = new SharePopup(context);
    }

    /**
     * When isFocusType returns true, neither the account listener nor the local receiver is
     * registered.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFocusType()) {
            return;
        }
        AccountApi.addListener(getContext(), this);
        registerLocalReceiver(getContext(), ACTION_OPTIONAL_DYNAMIC_UPDATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the check in onCreate, so only listeners that were registered get removed.
        if (isFocusType()) {
            return;
        }
        AccountApi.unregisterListener(getContext(), this);
        unregisterLocalReceiver(getContext());
    }

    /**
     * Runs the dynamics check right away if the page is visible. Otherwise it leaves a flag that
     * the next startRefreshData consumes.
     */
    @Override
    public void onLocalReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_OPTIONAL_DYNAMIC_UPDATE.equals(action)) {
            if (isVisibleToUser()) {
                checkOptionalDynamic();
            } else {
                mShouldCheckDynamic = true;
            }
        }
    }

    /**
     * Returns true for every message, marking it as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_SHOW_FLOAT_LAYOUT) {
            showFloatView();
        } else if (msg.what == MSG_HIDE_FLOAT_LAYOUT) {
            mFloatView.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * For lastMode 1, it starts the visible-time clock and requests only when the list is empty.
     * For 2, the request shows a toast on failure. Any other value always requests. Example: the
     * previous uid is "A" and the current one is "B", so the version, sequence and list are reset,
     * B's stored dynamic id is loaded, and a loading view plus a fresh request follow whatever the
     * mode.
     */
    @Override
    public void startRefreshData(int lastMode) {
        boolean needRequest = lastMode != 1;

        boolean isEmptyData = mAdapter.getItemCount() == 0;
        if (lastMode == 1) {
            mLastShowTimestamp = System.currentTimeMillis();
            needRequest = isEmptyData;
        }
        String uid = getUid();
        // getUid never returns null. On the first call mUid is still null, so this branch always
        // forces the first load.
        if (!uid.equals(mUid)) {
            needRequest = true;
            isEmptyData = true;

            mVersion = null;
            mReqSeqId = 0;
            mDynamicId = PreferenceStore.getDynamicId(getContext(), uid);
            mAdapter.clear();
            mAdapter.setUid(uid);
        }
        if (needRequest) {
            Analytics.onPageStart("1014042");
            if (isEmptyData) {
                showLoadingView();
            }
            // A fresh load passes version "-1". The start id is chosen inside getRecommendList.
            getRecommendList(0, "-1", lastMode == 2);
        } else {
            // The existing data is kept. The only work left is a deferred dynamics check and
            // redrawing the on-screen hot stock row.
            if (mShouldCheckDynamic) {
                checkOptionalDynamic();
            }
            updateHotStockView();
        }

        if (mOptionalChanged) {
            checkAddOptionalTip();
        }

        // Both flags are cleared on every call, whichever branch ran.
        mShouldCheckDynamic = false;
        mOptionalChanged = false;
    }

    /**
     * Logs whole seconds on screen. Integer division truncates, so 2500 ms logs as 2. The
     * timestamp is reset so a second stop logs nothing.
     */
    @Override
    public void stopRefreshData() {
        if (mLastShowTimestamp > 0) {
            long lastDuration = System.currentTimeMillis() - mLastShowTimestamp;
            Analytics.logEvent("1023002", DateFormats.dayFormat.format(new Date()), (int) (lastDuration / 1000));
            mLastShowTimestamp = 0;
        }
    }

    /**
     * Retries a fresh load only while the empty or error view is visible, meaning no list is
     * shown.
     */
    @Override
    public void onNetworkAvailable() {
        if (mEmptyView.getVisibility() == View.VISIBLE) {
            showLoadingView();
            getRecommendList(0, "-1", false);
        }
    }

    /**
     * Loads the next page from the saved mVersion cursor. isForce is true, so a failure shows a
     * toast.
     */
    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase base) {
        getRecommendList(1, mVersion, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // checkPlay also tests isResumed, so this call comes after super.onResume.
        checkPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        checkPause();
    }

    /**
     * Closing the ad tip is stored in AdPrefs, so checkAddOptionalTip will not show it again.
     * Tapping the dynamic tip reloads from the top and hides it, which also starts its one-minute
     * cooldown.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == NewsIdRes.news_top_tips_close) { // 关闭提示
            if (mTipsShowType == TIPS_SHOW_AD) {
                AdPrefs.setPositionClosed(getContext(), AdPrefs.optionalTipKey);
                Analytics.onPageStart("1014205");
            }
            hideTipsView(mTipsShowType);
        } else if (v.getId() == NewsIdRes.news_top_tips_text) { // 点击提示
            if (mTipsShowType == TIPS_SHOW_AD) {
                RouteLauncher.openMarketMain(getContext(), "optional");
                Analytics.onPageStart("1014204");
            } else if (mTipsShowType == TIPS_SHOW_DYNAMIC) {
                reqLatestRecommend();
                hideTipsView(TIPS_SHOW_DYNAMIC);
            }
        }
    }

    /**
     * A null list counts the same as an empty one: the user has no optional stocks.
     */
    @Override
    public void onOptionalDataChange(List<OptionalStock> list) {
        mHasOptional = list != null && !list.isEmpty();
        if (isVisibleToUser()) {
            checkAddOptionalTip();
        } else {
            mOptionalChanged = true;
        }
    }

    /**
     * Starts the first live video row found among completely visible rows and stops there, so at
     * most one video is started per call.
     */
    private void checkPlay() {
        if (mIsScrolling || !isResumed()) {
            return;
        }
        // 仅在网络类型为 1 时自动播放
        if (NetworkUtils.getNetworkType(getContext()) != 1) {
            return;
        }
        int firstVisibleItem = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItem = mLayoutManager.findLastCompletelyVisibleItemPosition();
        for (int i = firstVisibleItem; i <= lastVisibleItem; i += 1) {
            RecyclerView.ViewHolder holder = mListView.findViewHolderForAdapterPosition(i);
            if (holder instanceof RecommLiveVideoViewHolder) {
                ((RecommLiveVideoViewHolder) holder).play();
                break;
            }
        }
    }

    /**
     * Uses the partly visible range, which is wider than the range checkPlay uses. Rows half off
     * screen are paused too.
     */
    private void checkPause() {
        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        for (int i = firstVisibleItem; i <= lastVisibleItem; i += 1) {
            RecyclerView.ViewHolder holder = mListView.findViewHolderForAdapterPosition(i);
            if (holder instanceof RecommLiveVideoViewHolder) {
                ((RecommLiveVideoViewHolder) holder).pause();
            }
        }
    }

    /**
     * Only runs while the page is visible. The label is hidden, any pending hide is cancelled so
     * an earlier timer cannot cut this display short, and the show animation starts 500 ms later.
     */
    void showFloatView(int count) {
        if (!isVisibleToUser()) {
            return;
        }
        String msg = getFloatMsg(count);
        mFloatView.setText(msg);
        mFloatView.setVisibility(View.GONE);
        mHandler.removeMessages(MSG_HIDE_FLOAT_LAYOUT);
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_FLOAT_LAYOUT, 500);
    }

    /**
     * Example: 5 yields the update-count string with 5, and 0 or a negative count yields the
     * no-update string.
     */
    String getFloatMsg(int num) {
        return num > 0 ? getString(NewsStrings.news_recommend_update_count, num) : getString(NewsStrings.news_recommend_no_update);
    }

    @Override
    public void reqLatestRecommend() {
        // Ignored while a request is in flight or the refresh view is not idle.
        if (mRequesting || mRefreshView.getState() != RefreshState.None) {
            return;
        }
        if (mRefreshView.getFirstVisiblePosition() > 3) {
            // 先跳到靠近顶部的位置，再平滑滚动到顶部
            mRefreshView.getRefreshableView().scrollToPosition(3);
        }
        // The two posted runnables run in posting order. The list scrolls toward the top first,
        // then the refresh starts.
        mRefreshView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                mRefreshView.getRefreshableView().smoothScrollToPosition(0);
            }
        });
        mRefreshView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                // 临时切换为双向刷新以触发自动刷新，1秒后恢复
                mRefreshView.setMode(UPPullToRefreshBase.Mode.BOTH);
                mRefreshView.autoRefresh();
                mRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_END);
                    }
                }, 1000);
            }
        });
    }

    /**
     * A downloadMode of 0 means a fresh load whose results go on top, and any other value loads
     * the next page. isForce only controls the failure toast. Example: a fresh load on an empty
     * list sends requestMode 1 and startId "0".
     */
    private void getRecommendList(int downloadMode, String version, boolean isForce) {
        if (mRequesting) {
            return;
        }
        // Set before the async call and cleared first thing in the callback, even if the fragment
        // has since been detached.
        mRequesting = true;
        boolean nextPage = downloadMode != 0;
        final String uid = getUid();
        // Records the uid the request was made for. startRefreshData compares against it to spot a
        // user change.
        mUid = uid;
        NewsFetchParams params = new NewsFetchParams();
        params.userId = uid;
        params.pullDirection = nextPage ? 1 : 0;
        params.reqNum = REQ_NUM;
        params.version = version;
        params.dynamicDataId = mDynamicId;
        params.isRefresh = !nextPage;
        params.reqSeqId = mReqSeqId;

        boolean isEmptyData = mAdapter.getItemCount() == 0;
        params.requestMode = isEmptyData && !nextPage ? 1 : downloadMode;
        params.maxSize = 40;

        // A fresh load starts from the first item that is not heat-limited. Paging starts from the
        // last item. "0" is used when no item qualifies.
        String cursor = "0";
        if (!nextPage) {
            for (NewsItem item : mAdapter.getDataList()) {
                if (!item.isHeatLimited()) {
                    cursor = item.newsId;
                    break;
                }
            }
        } else {
            NewsItem lastData = mAdapter.getLastData();
            if (lastData != null) {
                cursor = lastData.newsId;
            }
        }

        params.startId = cursor;
        NewsApi.requestRecommendList(getContext(), params, new BriefListCallback() {
            @Override
            public void onResponse(NewsPageData newsPageData) {
                mRequesting = false;
                if (!isAdded()) {
                    return;
                }
                // On failure, the error view appears only if nothing is listed. onRefreshComplete
                // is called on every path, including this one.
                if (newsPageData == null || !newsPageData.isOk()) {
                    if (isEmptyData) {
                        showErrorView();
                    }
                    if (isForce) {
                        ToastUtils.makeTextRes(getContext(), NewsStrings.news_network_error, Toast.LENGTH_SHORT).show();
                    }
                    mRefreshView.onRefreshComplete();
                    return;
                }
                // Only successful responses advance the sequence id. Any shown dynamic tip is
                // hidden because new data has arrived.
                mReqSeqId++;
                hideTipsView(TIPS_SHOW_DYNAMIC);
                List<NewsItem> items = NewsItem.filterValid(newsPageData.getListNews());
                if (items == null || items.isEmpty()) {
                    if (isEmptyData) {
                        showEmptyView();
                    }
                    if (nextPage) {
                        ToastUtils.makeText(getContext(), getString(NewsStrings.news_no_more_data), Toast.LENGTH_SHORT).show();
                    } else {
                        showFloatView(0);
                    }
                } else {
                    showRecyclerView();
                    // The cursor is taken from the first successful page and from each next page.
                    // Later fresh loads leave it alone, so paging keeps going from the bottom of
                    // the list.
                    if (mVersion == null || nextPage) {
                        mVersion = newsPageData.getNextCursor();
                    }

                    // Uses the uid captured when the request was sent, so the id is saved under
                    // that user.
                    updateDynamicId(uid, items);
                    if (!nextPage) {
                        // Trims a fresh page to the items above the current top item before
                        // counting them for the float label.
                        items = removeDuplicateMsg(items);
                        showFloatView(items.size());

                        // 首次拉取时才去请求广告
                        requestBannerAd();
                    }
                    // Quotes are requested before the items are added. The quote callback writes
                    // into these same objects and then redraws the adapter.
                    refreshHQ(items);
                    mAdapter.addDataList(items, nextPage);
                }
                mRefreshView.onRefreshComplete();
            }
        });
    }

    /**
     * Looks only at the first item whose dynamics list is non-null. It raises mDynamicId to the
     * largest id there and never lowers it. Example: with 7 stored and ids 5 and 9, the value
     * becomes 9 and is saved for that uid.
     */
    private void updateDynamicId(String uid, List<NewsItem> items) {
        int oldDynamicId = mDynamicId;
        for (NewsItem item : items) {
            List<DynamicItem> dynamics = item.dynamics;
            if (dynamics == null) {
                continue;
            }
            for (DynamicItem dynamic : dynamics) {
                mDynamicId = Math.max(mDynamicId, dynamic.id);
            }
            break;
        }

        if (oldDynamicId != mDynamicId) {
            PreferenceStore.saveDynamicId(getContext(), uid, mDynamicId);
        }
    }

    /**
     * Searches from the end for the current top item's id and keeps only the items before the last
     * match. Example: top "c" with new ids a, b, c, d gives a, b. With no match, or an empty
     * adapter, the list is returned unchanged. subList returns a view backed by the original list.
     */
    private List<NewsItem> removeDuplicateMsg(List<NewsItem> items) {
        int latestIdIndex = -1;

        if (mAdapter.getDataList().size() > 0) {
            String oldAdapterLatestId = mAdapter.getDataList().get(0).newsId;
            int listSize = items.size();
            for (int i = listSize - 1; i >= 0; i--) {
                if (oldAdapterLatestId.equals(items.get(i).newsId)) {
                    latestIdIndex = i;
                    break;
                }
            }

            if (latestIdIndex >= 0) {
                items = items.subList(0, latestIdIndex);
            }
        }

        return items;
    }

    /**
     * Does nothing once the fragment has no context.
     */
    private void requestBannerAd() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        AdManager.loadAds(context, AdPrefs.textExtra, new SoftReference<>(mCallback));
    }

    /**
     * Hiding only works if the ad tip is the current one, so a dynamic tip already on screen
     * stays.
     */
    private void checkAddOptionalTip() {
        // 没有自选，某条广告位没有被用户关闭的情况下的
        boolean shouldCheck =
                !mHasOptional && !AdPrefs.isPositionClosed(getContext(), AdPrefs.optionalTipKey);
        if (shouldCheck) {
            showTipsView(TIPS_SHOW_AD);
        } else {
            hideTipsView(TIPS_SHOW_AD);
        }
    }

    /**
     * Skips the query while the dynamic tip is showing or less than 60 000 ms after it was last
     * hidden. Example: hidden at t and called at t+30 s, nothing is sent. Otherwise the server is
     * queried with mDynamicId as the baseline, and a positive total shows the tip.
     */
    private void checkOptionalDynamic() {
        if (isTipsViewShowing(TIPS_SHOW_DYNAMIC)
                || System.currentTimeMillis() - mLastShowDynamicTips < 1000 * 60) {
            return;
        }
        NewsApi.requestOptionalDynamic(getContext(), getUid(), mDynamicId, 0, new BriefListCallback() {
            @Override
            public void onResponse(NewsPageData newsPageData) {
                if (!isAdded()) {
                    return;
                }
                if (newsPageData.getTotal() > 0) {
                    showTipsView(TIPS_SHOW_DYNAMIC);
                }
            }
        });
    }

    /**
     * Groups stock and dynamic entries under a market+code key and adds each new key of a map to
     * the query once. Stocks with a non-empty choseReason are left out. No request is sent when
     * both maps are empty.
     */
    protected void refreshHQ(List<NewsItem> items) {
        final Map<String, List<StockItem>> stockMap = new HashMap<>();
        final Map<String, List<DynamicItem>> dynamicMap = new HashMap<>();
        QueryParams queryParams = new QueryParams();
        queryParams.setRightTypeFlag(true);
        for (NewsItem item : items) {
            List<StockItem> stocks = item.stocks;
            if (stocks != null) {
                for (StockItem stockItem : stocks) {
                    if (!TextUtils.isEmpty(stockItem.choseReason)) {
                        continue;
                    }
                    String key = QuoteColors.joinKey(stockItem.market, stockItem.code);
                    List<StockItem> oldItems = stockMap.get(key);
                    if (oldItems == null) {
                        queryParams.addStock(stockItem.market, stockItem.code);
                        oldItems = new ArrayList<>();
                        stockMap.put(key, oldItems);
                    }
                    oldItems.add(stockItem);
                }

            }

            List<DynamicItem> dynamics = item.dynamics;
            if (dynamics != null) {
                for (DynamicItem dynamicItem : dynamics) {
                    String key = QuoteColors.joinKey(dynamicItem.market, dynamicItem.stockCode);
                    List<DynamicItem> oldItems = dynamicMap.get(key);
                    if (oldItems == null) {
                        queryParams.addStock(dynamicItem.market, dynamicItem.stockCode);
                        oldItems = new ArrayList<>();
                        dynamicMap.put(key, oldItems);
                    }
                    oldItems.add(dynamicItem);
                }
            }
        }

        if (stockMap.isEmpty() && dynamicMap.isEmpty()) {
            return;
        }

        MarketFacade.request6(getContext(), queryParams, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // Only default-mode responses with items are applied. The matching stock and
                // dynamic objects get values copied from each result, and then the whole adapter
                // is redrawn.
                if (!response.isDefaultMode()) {
                    return;
                }
                List<PayOrder> items2 = response.getItems();
                if (items2 == null || items2.isEmpty()) {
                    return;
                }
                for (PayOrder item2 : items2) {
                    String key = QuoteColors.joinKey(item2.market, item2.code);
                    List<StockItem> stocks = stockMap.get(key);
                    if (stocks != null) {
                        for (StockItem stockItem : stocks) {
                            stockItem.changeRate = item2.open;
                            stockItem.rawRate = item2.open;
                        }
                    }
                    List<DynamicItem> dynamics = dynamicMap.get(key);
                    if (dynamics != null) {
                        for (DynamicItem dynamicItem : dynamics) {
                            dynamicItem.score = item2.open;
                            dynamicItem.weight = item2.high;
                            dynamicItem.stockName = item2.name;
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Checks only the child views attached right now. It updates the first hot stock holder it
     * finds and stops.
     */
    private void updateHotStockView() {
        RecyclerView recyclerView = mRefreshView.getRefreshableView();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i += 1) {
            View childView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childView);
            if (childViewHolder instanceof RecommHotStockViewHolder) {
                mAdapter.updateHotStockViewHolder((RecommHotStockViewHolder) childViewHolder);
                return;
            }
        }
    }

    /**
     * Loading, error, empty and list states are switched by setting visibility on mLoadingView and
     * mEmptyView.
     */
    private void showLoadingView() {
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showErrorView() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.showTypeWithTitleAndClick(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry uses mode 0, and any mode other than 1 always sends a request.
                        startRefreshData(0);
                    }
                });
    }

    private void showEmptyView() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
    }

    private void showRecyclerView() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * A new listener is created for each click and captures the item, flag and position for the
     * share result.
     */
    @Override
    public void onShareClick(int positon, NewsItem item, boolean isOriginal) {
        mShareDialog.show(getActivity(), new ShareItemClickListener(this, item, isOriginal, positon));
    }

    /**
     * Platform 1 or 2 appends "wechat" and 0 appends "qq". Any other value leaves the platform
     * parameter empty. The caller has already checked that item.shareUrl is non-empty.
     */
    final String buildShareUrl(NewsItem item, int platform) {
        StringBuilder sb = new StringBuilder(ServerUrls.shareUrl);
        sb.append("?platform=");
        switch (platform) {
            case 1:
            case 2:
                sb.append("wechat");
                break;
            case 0:
                sb.append("qq");
                break;
        }

        String userToken;
        // The token constant is picked from TestEnvConfig.isDevEnv.
        if (TestEnvConfig.isDevEnv) {
            userToken = "I1IFmmnEPA9fIH1LoqdJXjG6L7HXW34uvMk8YMRfnRM%3D";
        } else {
            userToken = "CYmgiHtms%2FtRrFuYqoPvWg5U44RnzswY";
        }
        sb.append("&business=upgptapp");
        sb.append("&id=").append(item.newsId);

        // Each empty field is replaced by a fixed one-letter value. Titles are cut to 35
        // characters and summaries to 45 before encoding.
        String tempTitle = "s";
        if (!TextUtils.isEmpty(item.source)) {
            tempTitle = URLEncoder.encode(item.source);
        }
        sb.append("&source=").append(tempTitle);

        tempTitle = "a";
        if (!TextUtils.isEmpty(item.authorId)) {
            tempTitle = URLEncoder.encode(item.authorId);
        }
        sb.append("&authorname=").append(tempTitle);

        sb.append("&authornickname=a");

        tempTitle = "t";
        if (!TextUtils.isEmpty(item.title)) {
            tempTitle = URLEncoder.encode(item.title.substring(0, Math.min(item.title.length(), 35)));
        }
        sb.append("&title=").append(tempTitle);

        tempTitle = "n";
        if (!TextUtils.isEmpty(item.summary)) {
            tempTitle = URLEncoder.encode(item.summary.substring(0, Math.min(item.summary.length(), 45)));
        }
        sb.append("&summary=").append(tempTitle);
        sb.append("&url=").append(URLEncoder.encode(item.shareUrl));
        sb.append("&token=").append(userToken);

        return sb.toString();
    }

    /**
     * Returns "" when no user is signed in, so callers can call equals on the result without a
     * null check.
     */
    @NonNull
    protected String getUid() {
        RightsInfo info = UserApi.getCurrentUser(getContext());
        if (info != null) {
            return info.getUid();
        }
        return "";
    }

    /**
     * Replaces whatever tip was showing, and this type becomes the current one.
     */
    private void showTipsView(int type) {
        if (type == TIPS_SHOW_AD) {
            mTopTipsTextView.setText(getString(NewsStrings.news_add_optional_tips));
        } else if (type == TIPS_SHOW_DYNAMIC) {
            mTopTipsTextView.setText(getString(NewsStrings.news_optional_dynamic_tips));
        }
        mTopTipsView.setVisibility(View.VISIBLE);
        mTipsShowType = type;
    }

    /**
     * Only clears the bar when the given type is current. Hiding a dynamic tip records the time
     * used by the one-minute cooldown.
     */
    private void hideTipsView(int type) {
        if (type == mTipsShowType) {
            mTopTipsView.setVisibility(View.GONE);
            mTipsShowType = 0;
            if (type == TIPS_SHOW_DYNAMIC) {
                mLastShowDynamicTips = System.currentTimeMillis();
            }
        }
    }

    private boolean isTipsViewShowing(int type) {
        return type == mTipsShowType && mTopTipsView.getVisibility() == View.VISIBLE;
    }

    /**
     * Fades the label in while sliding it from -mFloatViewMarginTop to 0 over 400 ms. It becomes
     * visible when the animation starts, and a hide is posted 1000 ms after it ends.
     */
    private void showFloatView() {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mFloatView, "Alpha", 0, 1);
        animators.add(alpha);
        ObjectAnimator translationY =
                ObjectAnimator.ofFloat(mFloatView, "TranslationY", -mFloatViewMarginTop, 0);
        animators.add(translationY);
        animatorSet.playTogether(animators);
        animatorSet.setDuration(400);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mFloatView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_FLOAT_LAYOUT, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * Always false here. It controls whether onCreate and onDestroy register and remove listeners.
     */
    boolean isFocusType() {
        return false;
    }

}
