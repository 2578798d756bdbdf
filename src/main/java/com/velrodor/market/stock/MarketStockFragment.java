/*
 * Shows one stock's detail page in a portrait or landscape layout. onCreate restores the PayOrder
 * from saved state or arguments and picks the layout; initView binds views and local receivers;
 * initWithData completes the order from StockListBuilder and builds the handicap child fragment,
 * the trend tab controller and, in portrait only, the factor tab presenter. startRefreshData
 * queries the quote through MarketRequester, and each default-mode result goes through setData
 * into those hosts, which also starts the event-prompt request and the related-stock queries.
 * Local broadcasts and pull-to-refresh rebuild or refresh the hosts, and the landscape buttons
 * hand paging to mCallback.
 */
package com.velrodor.market.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshNestedScrollLayout;
import com.velrodor.base.ui.widget.UPNestedScrollLayout;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupG;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.stock.fragment.MarketStockHandicapFragment;
import com.velrodor.market.view.UPMarketRelatedStockView;
import com.velrodor.taf.protocol.Gnn.GetStockDetailEventPromptsRsp;
import com.velrodor.taf.protocol.Gnn.GnnClient.GetStockDetailEventPromptsResponse;

import ad.cache.AdInfoListener;
import ad.cache.AdManager;
import ad.cache.AdPrefs;
import ad.cache.AdResponse;

import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.PayStatusUtils;
import app.market.QueryParams;
import app.market.route.MarketDisplayUtils;
import app.market.route.StockListBuilder;
import app.market.tabs.MarketStockTabController;
import app.market.tabs.MarketTabPresenter;
import app.model.QuoteSnapshot;
import app.model.StockBase.StockNode;
import app.stock.message.EventPromptLoader;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 个股首页
 *
 */
public class MarketStockFragment extends MarketStockBaseFragment implements View.OnClickListener {
    /**
     * Codes compared against the type field of the event-prompt response; they pick the icon, the
     * tab title and the tab opened when the prompt bar is clicked.
     */
    private static final int EVENT_TYPE_ZT = 0;
    private static final int EVENT_TYPE_ZL = 1;
    private static final int EVENT_TYPE_GG = 2;
    private static final int EVENT_TYPE_YB = 3;
    private static final int EVENT_TYPE_XW = 4;
    private static final int EVENT_TYPE_HD = 5;

    /**
     * Created in initView and cleared in stopRefreshData; query ids used are 0 for this stock's
     * quote, 1 for the index row and 2 for related stocks.
     */
    private MarketRequester mMonitor;

    private UPNestedScrollLayout mScrollLayout;

    private UPMarketRelatedStockView mRelatedStockView;
    private ViewGroup mEventLayout;

    private Bundle mDisplayArguments;

    private MarketStockHandicapFragment mHandicapFragment;
    private MarketTabPresenter mFactorHost;
    private MarketStockTabController mTrendHost;

    /**
     * Set in onCreate; in landscape the factor host, related-stock view and event layout stay
     * null.
     */
    private boolean mIsLandscape;
    /**
     * Makes the code-table fill-in in initWithData run only once per fragment.
     */
    private boolean mLoadedFromCodeDB;
    /**
     * Stays -1 until a prompt arrives; -1 matches no case, so the icon is 0, the title empty and a
     * click does nothing.
     */
    private int mEventType = -1;
    /**
     * Keeps setData from starting event prompts more than once; pull-to-refresh bypasses it.
     */
    private boolean mEventLoaded = false;
    /**
     * Non-null means related-stock queries were already issued; stopRefreshData resets it so the
     * next setData queries again.
     */
    private List<StockNode> mRelationStockList;

    /**
     * Forwards the scroll offset of the refreshable content to the callback; added only in
     * portrait and ignored while the fragment is inactive.
     */
    private final ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (mIsActiveState && mCallback != null && mPullToRefreshView != null) {
                mCallback.setTitleBottomViewVisibility(mPullToRefreshView.getRefreshableView().getScrollY());
            }
        }
    };

    /**
     * Held in a field because requestAd passes it only inside a SoftReference, so the field keeps
     * it strongly reachable while the fragment lives; results arriving after detach are dropped.
     */
    private AdInfoListener mADCallback = new AdInfoListener() {

        @Override
        public void onAdInfo(AdResponse adResponse) {
            if (!isAdded()){
                return;
            }

            if (adResponse.isOk() && mTrendHost != null) {
                mTrendHost.setAdMaterial(adResponse.firstMaterial());
            }
        }
    };

    /**
     * False in landscape, where mEventLayout is never bound.
     */
    public boolean isEventLayoutVisible(){
        return mEventLayout != null && mEventLayout.getVisibility() == View.VISIBLE;
    }
    /**
     * Returns 0 for an unknown type, which setImageResource receives as the icon.
     */
    private int getEventIcon(){
        switch (mEventType) {
            case EVENT_TYPE_ZT:
                return MarketResourceIdsGroupG.market_stock_event_zt;
            case EVENT_TYPE_ZL:
                return MarketResourceIdsGroupG.market_stock_event_zl;
            case EVENT_TYPE_GG:
                return MarketResourceIdsGroupG.market_stock_event_gg;
            case EVENT_TYPE_YB:
                return MarketResourceIdsGroupG.market_stock_event_yb;
            case EVENT_TYPE_XW:
                return MarketResourceIdsGroupG.market_stock_event_xw;
            case EVENT_TYPE_HD:
                return MarketResourceIdsGroupG.market_stock_event_hd;
            default:
                return 0;
        }
    }
    /**
     * Types ZT and ZL share one title; any other unknown type yields an empty string.
     */
    private String getTabTitle(){
        switch (mEventType) {
            case EVENT_TYPE_ZT:
            case EVENT_TYPE_ZL:
                return getContext().getString(MarketStringIds.market_stock_event_tab_zt);
            case EVENT_TYPE_GG:
                return getContext().getString(MarketStringIds.market_stock_event_tab_gg);
            case EVENT_TYPE_YB:
                return getContext().getString(MarketStringIds.market_stock_event_tab_yb);
            case EVENT_TYPE_XW:
                return getContext().getString(MarketStringIds.market_stock_event_tab_xw);
            case EVENT_TYPE_HD:
                return getContext().getString(MarketStringIds.market_stock_event_tab_hd);
            default:
                return "";
        }
    }
    /**
     * Does nothing in landscape (no presenter) or when findTabIndex returns a negative index. The
     * title comes from mEventType rather than eventType, so for an HD prompt the lookup pairs type
     * XW with the HD title.
     */
    private void gotoEventTab(int eventType){
        if (mFactorHost != null) {
            int index = mFactorHost.findTabIndex(getContext(), eventType, getTabTitle());
            if (index >= 0) {
                mFactorHost.onTabChanged(index);
                if(mScrollLayout != null){
                    mScrollLayout.scrollUp();
                }
            }
        }
    }

    /**
     * Skips when detached or when the textShare position is closed; otherwise the result arrives
     * in mADCallback.
     */
    private void requestAd() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (AdPrefs.isPositionClosed(context, AdPrefs.textShare)) {
            return;
        }
        AdManager.loadAds(context, AdPrefs.textShare, new SoftReference<>(mADCallback));
    }

    /**
     * Depends on mIsLandscape, which onCreate sets.
     */
    @Override
    public int getFragmentLayoutId() {
        return mIsLandscape ? MarketResourceIdsGroupI.market_stock_land_fragment : MarketResourceIdsGroupI.market_stock_fragment;
    }

    /**
     * An index-setting change only re-notifies the trend host; a rights change or kick-off
     * rebuilds both hosts from scratch with the current data.
     */
    @Override
    public void onLocalReceive(Context context, Intent intent) {
        if ("ACTION_INDEX_SETTING_CHANGED".equals(intent.getAction())) {
            if (mTrendHost != null) {
                mTrendHost.onVisibilityChanged(mIsActiveState);
            }
        } else if ("ACTION_USER_RIGHT_CHANGED".equals(intent.getAction()) || "ACTION_L2_KICK_OFF".equals(intent.getAction())) {
            initTrendHost(mRootView, mData, true);
            initFactorHost(mRootView, mData, true);
        }
    }

    /**
     * Action 1 also asks the trend host to refresh with code 1. The quote query then runs if
     * requester and data exist: a default-mode result goes to setData, and the pull-to-refresh
     * indicator is hidden either way, followed by an ad request.
     */
    @Override
    public void startRefreshData(int action) {
        if (action == 1) {
            if (mTrendHost != null) {
                mTrendHost.onRefreshRequest(1);
            }
        }
        if (mMonitor != null && mData != null) {
            mMonitor.queryAdaptive(0, new QueryParams(mData.market, mData.code), new OrderCallback() {
                @Override
                public void onResult(MarketResponse response) {
                    if (response.isDefaultMode()) {
                        setData(response.getFirstItem());
                    }
                    hidePullToRefreshView();
                }
            });
            requestAd();
        }
    }

    /**
     * Dropping the related list lets the next setData re-issue related-stock queries.
     */
    @Override
    public void stopRefreshData() {
        mMonitor.clearAll();
        mRelationStockList = null;
    }

    /**
     * Re-requests event prompts directly, ignoring mEventLoaded, and asks the trend host to
     * refresh with code 2.
     */
    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        if (isAdded()) {
            requestStockDetailEvent(mData);
            if (mTrendHost != null) {
                mTrendHost.onRefreshRequest(2);
            }
        }
        if (mCallback != null) {
            mCallback.requestAd();
        }
    }

    @Override
    public void setActiveState(boolean active) {
        super.setActiveState(active);
        if (mTrendHost != null) {
            mTrendHost.setActiveState(active);
        }
        if (mFactorHost != null) {
            mFactorHost.setTabsActive(active);
        }
    }

    @Override
    public void setData(PayOrder data) {
        // Read before super.setData so it holds the previous order's status; a change, for example
        // from 0 to 1, forces the factor host to be rebuilt.
        int status = mData != null ? mData.status : 0;
        super.setData(data);
        // Only after start; relies on mHandicapFragment and mTrendHost already created by
        // initWithData.
        if (data != null && mIsStarted) {
            if(data.status != status){
                initFactorHost(mRootView, data, true);
            }
            mHandicapFragment.setData(data);
            mTrendHost.setStockData(data);
            if (mFactorHost != null) {
                mFactorHost.updateData(data);
            }
            if (mCallback != null) {
                mCallback.updateCurrentData(data);
            }
            // A status of 0 defers the prompt request to a later setData.
            if (!mEventLoaded && data.status != 0) {
                requestStockDetailEvent(data);
                mEventLoaded = true;
            }
            updateStockRelateView(data);
        }
    }

    /**
     * With force, the old controller's tabs are reset and it is discarded; a new one receives the
     * current active state and stored display arguments so the tab selection carries over.
     */
    private void initTrendHost(View rootView, PayOrder data, boolean force) {
        if (force && mTrendHost != null) {
            mTrendHost.resetTabs();
            mTrendHost = null;
        }
        if (mTrendHost == null) {
            mTrendHost = new MarketStockTabController(this, mCallback);
            mTrendHost.init(rootView, data);
            mTrendHost.setActiveState(mIsActiveState);
            mTrendHost.restoreDisplayArguments(mDisplayArguments);
        }
    }

    /**
     * No-op in landscape, so mFactorHost stays null there and every caller checks for null.
     */
    private void initFactorHost(View rootView, PayOrder data, boolean force){
        if(mIsLandscape){
            return;
        }
        if (force && mFactorHost != null) {
            mFactorHost.resetTabs();
            mFactorHost = null;
        }
        if (mFactorHost == null) {
            mFactorHost = new MarketTabPresenter(this);
            mFactorHost.setup(rootView.findViewById(MarketIdRes.content_layout), data);
            mFactorHost.setTabsActive(mIsActiveState);
        }
    }

    /**
     * Creates the child only once; commitAllowingStateLoss lets the replace proceed even after
     * state was saved, at the risk of it not being restored.
     */
    private void initHandicapFragment(PayOrder data) {
        if (mHandicapFragment == null) {
            mHandicapFragment = new MarketStockHandicapFragment();
            mHandicapFragment.setData(data);

            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(MarketIdRes.stock_handicap_container, mHandicapFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Kept in a field so a trend host created later also receives them in initTrendHost.
     */
    @Override
    public void setDisplayArguments(Bundle arguments) {
        mDisplayArguments = arguments;
        if (mTrendHost != null) {
            mTrendHost.restoreDisplayArguments(mDisplayArguments);
        }
    }

    @Override
    public Bundle getDisplayArguments() {
        // Null until the trend host exists.
        return mTrendHost != null ? mTrendHost.collectDisplayArguments() : null;
    }

    @Override
    public void initView(View v) {
        Context context = getContext();

        // Requester is created before any refresh, since startRefreshData and
        // updateStockRelateView need it.
        mMonitor = new MarketRequester(context);

        mPullToRefreshView = v.findViewById(MarketIdRes.stock_pull_to_refresh);
        if (mPullToRefreshView instanceof UPPullToRefreshNestedScrollLayout) {
            mScrollLayout = ((UPPullToRefreshNestedScrollLayout) mPullToRefreshView).getRefreshableView();
        }

        // Landscape wires the three navigation buttons; portrait binds the related view and event
        // layout and adds the scroll listener. Receivers registered below are removed in
        // onDestroyView.
        if (mIsLandscape) {
            v.findViewById(MarketIdRes.stock_switch_land_port).setOnClickListener(this);
            v.findViewById(MarketIdRes.stock_prev_page).setOnClickListener(this);
            v.findViewById(MarketIdRes.stock_next_page).setOnClickListener(this);
        } else {
            mRelatedStockView = v.findViewById(MarketIdRes.stock_related_stock_view);
            mEventLayout = v.findViewById(MarketIdRes.stock_event_layout);

            mPullToRefreshView.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
        }
        setPullToRefreshListener(mPullToRefreshView);

        registerLocalReceiver(context, "ACTION_INDEX_SETTING_CHANGED", "ACTION_USER_RIGHT_CHANGED", "ACTION_L2_KICK_OFF");
    }

    @Override
    public void initWithData(View v, @NonNull PayOrder data) {
        if (!mLoadedFromCodeDB) { // 如果直接使用列表数据初始化，可能缺少部分单字段，此处需要从码表中获取完整数据
            data = StockListBuilder.fillDetail(getContext(), data);
            mLoadedFromCodeDB = true;

            if (mCallback != null) {
                mCallback.updateCurrentData(data);
            }
        }
        initHandicapFragment(data);
        initTrendHost(v, data, false);
        initFactorHost(v, data, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key onCreate reads back, taking precedence over the arguments.
        outState.putParcelable("data", mData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mData = savedInstanceState.getParcelable("data");
        } else if (getArguments() != null) {
            mData = getArguments().getParcelable("data");
        }

        // Decided once here; getFragmentLayoutId and initView both branch on it.
        mIsLandscape = MarketDisplayUtils.isLandscapeStockPage(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPullToRefreshView.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
        unregisterLocalReceiver(getContext());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.stock_switch_land_port) {
            if (mCallback != null) {
                mCallback.onSwitchLandPort();
            }
        } else if (v.getId() == MarketIdRes.stock_prev_page) {
            if (mCallback != null) {
                mCallback.goPrePage();
            }
        } else if (v.getId() == MarketIdRes.stock_next_page) {
            if (mCallback != null) {
                mCallback.goNextPage();
            }
        } else if (v.getId() == MarketIdRes.stock_event_layout){
            onClickEvent();
        }
    }

    /**
     * GG and YB open their own tabs, HD opens the XW tab, and XW, ZT and ZL all open the ZL tab;
     * -1 does nothing.
     */
    private void onClickEvent(){
        switch (mEventType){
            case EVENT_TYPE_GG:
                gotoEventTab(EVENT_TYPE_GG);
                break;
            case EVENT_TYPE_YB:
                gotoEventTab(EVENT_TYPE_YB);
                break;
            case EVENT_TYPE_HD:
                gotoEventTab(EVENT_TYPE_XW);
                break;
            case EVENT_TYPE_XW:
            case EVENT_TYPE_ZT:
            case EVENT_TYPE_ZL:
                gotoEventTab(EVENT_TYPE_ZL);
                break;

        }
    }
    @Override
    public void onActive() {
        if (mCallback != null && mPullToRefreshView != null) {
            mCallback.setTitleBottomViewVisibility(mPullToRefreshView.getRefreshableView().getScrollY());
        }
        if (mTrendHost != null) {
            mTrendHost.refreshOnResume();
        }

        if (mFactorHost!= null){
            mFactorHost.syncTab();
        }
    }

    private void requestStockDetailEvent(PayOrder data) {
        // Returns early without data, in landscape (no event layout), or when the status is 0 or
        // not in progress.
        if (data == null || mEventLayout == null || !PayStatusUtils.isInProgress(data.status) || data.status == 0) {
            return;
        }
        EventPromptLoader.fetchEventPrompts(getContext(), data.code, data.market, new EventPromptLoader.EventPromptListener() {
            @Override
            public void onResult(GetStockDetailEventPromptsResponse result) {
                if (!isAdded()){
                    return;
                }
                if (result != null) {
                    String str = null;
                    if (result.rsp != null) {
                        GetStockDetailEventPromptsRsp event = result.rsp;
                        // mEventType is updated even when no text follows, so a later click uses
                        // the new type.
                        mEventType = event.type;
                        // ZT and ZL use the summary field; the other types use the title.
                        if (mEventType == EVENT_TYPE_ZT && event.stockZTReasonData != null) {
                            str = event.stockZTReasonData.summary;
                        } else if (mEventType == EVENT_TYPE_ZL && event.stockZlDxData != null) {
                            str = event.stockZlDxData.summary;
                        } else if (mEventType == EVENT_TYPE_GG && event.stockNoticeData != null) {
                            str = event.stockNoticeData.title;
                        } else if (mEventType == EVENT_TYPE_YB && event.stockResearchData != null) {
                            str = event.stockResearchData.title;
                        } else if (mEventType == EVENT_TYPE_XW && event.stockNewsData != null) {
                            str = event.stockNewsData.title;
                        } else if (mEventType == 5 && event.stockInteractiveData != null) {
                            str = event.stockInteractiveData.title;
                        }
                    }
                    // An empty or null text hides the bar; a null result leaves it as it was.
                    if (!TextUtils.isEmpty(str)) {
                        ImageView imageView = mEventLayout.findViewById(MarketIdRes.stock_event_icon);
                        TextView textView = mEventLayout.findViewById(MarketIdRes.stock_event_text);

                        imageView.setImageResource(getEventIcon());
                        textView.setText(str);
                        mEventLayout.setOnClickListener(MarketStockFragment.this);
                        mEventLayout.setVisibility(View.VISIBLE);
                    } else {
                        mEventLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void updateStockRelateView(@NonNull PayOrder data) {
        if (mMonitor == null) {
            return;
        }
        // Runs at most once until stopRefreshData. A null relatedStocks leaves the field null so a
        // later setData retries, but an empty list is stored and blocks retries.
        if (mRelationStockList != null) {
            return;
        }
        mRelationStockList = data.relatedStocks;
        if (mRelationStockList == null || mRelationStockList.isEmpty()) {
            return;
        }

        final QueryParams indexParams = new QueryParams();
        final QueryParams relatedStocks = new QueryParams();
        final PayOrder item = new PayOrder();
        if (mRelationStockList != null && !mRelationStockList.isEmpty()) {
            for (StockNode node : mRelationStockList) {
                // Type 4 nodes seed the single index item (market from id, code from title, name
                // from url) and add one stock to indexParams; type 3 nodes add node.title under
                // this stock's market; other types are ignored.
                if (node.type == 4) {
                    indexParams.addStock(data.market, data.code);
                    item.market = node.id;
                    item.code = node.title;
                    item.name = node.url;
                } else if (node.type == 3) {
                    relatedStocks.addStock(data.market, node.title);
                }
            }
        }

        if (indexParams.getStockCount() > 0) {
            mMonitor.queryType24(1, indexParams, new OrderCallback() {
                @Override
                public void onResult(MarketResponse response) {
                    if (response.isDefaultMode()) {
                        if (response.getAnalysisList() != null && response.getAnalysisList().size() > 0) {
                            // Takes the first snapshot, preferring its first row over the second;
                            // its quote overwrites the seeded fields and turnover goes into
                            // midPrice. Without rows, the item keeps the node values.
                            QuoteSnapshot snapshot = response.getAnalysisList().get(0);
                            QuoteSnapshot.QuoteRow row = snapshot.first != null ? snapshot.first : snapshot.second;
                            if (row != null) {
                                item.market = row.type;
                                item.code = row.code;
                                item.name = row.name;
                                item.price = row.price;
                                item.change = row.change;
                                item.amount = row.amount;
                                item.midPrice = snapshot.turnover;
                            }
                        }

                        // The item is filled before this check, but the view is touched only while
                        // attached.
                        if (!isAdded()) {
                            return;
                        }
                        if (mRelatedStockView != null) {
                            List<PayOrder> dataList = new ArrayList<>();
                            dataList.add(item);
                            // The index item always goes to slot 1, the related stocks to slot 2.
                            mRelatedStockView.updateItems(1, dataList);
                        }
                    }
                }
            });
        }
        if (relatedStocks.getStockCount() > 0) {
            mMonitor.queryAdaptive(2, relatedStocks, new OrderCallback() {
                @Override
                public void onResult(MarketResponse response) {
                    if (response.isDefaultMode() && response.getItems() != null && response.getItems().size() > 0) {
                        if (!isAdded()) {
                            return;
                        }
                        if (mRelatedStockView != null) {
                            // Only a non-empty default-mode result replaces slot 2.
                            mRelatedStockView.updateItems(2, response.getItems());
                        }
                    }
                }
            });
        }
    }
}
