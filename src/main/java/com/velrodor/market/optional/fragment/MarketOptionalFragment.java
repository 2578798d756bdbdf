/*
 * Shows one watchlist group as a table of stocks, with a fixed name column and scrollable value
 * columns, fed by account data and market quote requests. loadOptionalData rebuilds mDataList from
 * the account store and keeps quote values from the previous load. updateShowList then filters it
 * into mShowList, and updateDataList sorts that list and hands it to the table. Quotes arrive once
 * for every stock, then by polling for only the rows on screen, which restarts each time scrolling
 * stops. Mmd and Aizg results fill keyed maps that the expandable row area reads, while the parent
 * fragment supplies the switch states and receives status and scroll-direction changes.
 */
package com.velrodor.market.optional.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UPBaseFragment;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.optional.view.UPGroupAddDialog;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPDrawableLayout;
import com.velrodor.common.widget.UPFixedColumnView;
import com.velrodor.market.MarketColors;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.adapter.ColumnSortAdapter;
import com.velrodor.market.dialog.MarketNoticeDialog;
import com.velrodor.market.list.MarketListBlockFragment;
import com.velrodor.market.optional.MarketOptionalMainFragment;
import com.velrodor.market.optional.MarketOptionalStock;
import com.velrodor.market.optional.OptionalDiagnosisLoader;
import com.velrodor.market.optional.view.MarketOptionalEmptyView;
import com.velrodor.market.optional.view.OptionalActionPopup;
import com.velrodor.market.optional.view.StockTagView;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.sdk.user.internal.UPUniquePositionJNI;

import format.DisplayUtils;
import format.MathUtil;
import format.NumberFormat2;

import ad.cache.AdInfoListener;
import ad.cache.AdManager;
import ad.cache.AdPrefs;
import ad.cache.AdResponse;

import app.analytics.Analytics;

import app.util.QuoteColors;
import app.util.RouteLauncher;
import app.util.UiUtil;

import app.market.MarketFacade;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.PayStatusUtils;
import app.market.QueryParams;

import app.model.Report2;

import app.account.AccountApi;
import app.account.UserApi;

import app.account2.OptionalStock;
import app.account2.QuoteInfo;
import app.account2.RightsInfo;

import app.market.route.MarketDisplayUtils;
import app.market.route.MarketNavigator;
import app.market.route.StrategyVisibility;

import app.quote.util.PriceColors;

import app.position.OptionalPositionKeyBuilder;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自选股分组列表页
 */
public class MarketOptionalFragment extends UPBaseFragment implements View.OnClickListener, OptionalActionPopup.OnMenuClickListener, UPFixedColumnView.OnItemClickListener<MarketOptionalStock>, UPFixedColumnView.OnItemLongClickListener<MarketOptionalStock> {
    /**
     * Values returned by getOptionalStatus: no stocks, unsorted (sort state 0), or sorted by a
     * column.
     */
    public static final int STATUS_NO_OPTIONAL = 0;
    public static final int STATUS_EDIT = 1;
    public static final int STATUS_RESTORE_ORDER = 2;

    /**
     * Scroll directions reported to the parent through setDirection.
     */
    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_UP = 1;
    public static final int DIRECTION_DOWN = 2;

    /**
     * Filter set by onFilterChanged. mType is checked against each stock's type through
     * StrategyVisibility, and the day pairs bound the ranges tested in updateShowList. An end day
     * of 0 turns that range filter off.
     */
    private int mType = 0;
    private int mWXStartDay;
    private int mWXEndDay;
    private int mHHBStartDay;
    private int mHHBEndDay;

    /**
     * Set in onAttach only when the parent fragment is a MarketOptionalMainFragment, and cleared
     * in onDetach, so every use checks it for null first.
     */
    private MarketOptionalMainFragment mParent;

    /**
     * Group passed to instance(). getFragmentTitle, initView and loadOptionalData read its fields,
     * so it must be set before the view is built.
     */
    private QuoteInfo mGroupData;
    /**
     * Set when a switch changes while the page is hidden. The next startRefreshData from tab 1
     * applies the expand support and clears it.
     */
    private boolean mExpandChanged = false;

    /**
     * Set when a range filter arrives before any Mmd report is cached. The first non-empty Mmd
     * response then rebuilds the filtered list with a toast and clears it.
     */
    private boolean isNeedFilterMmd = false;

    /**
     * mDataList holds every stock of the group in stored order. mShowList is the filtered subset
     * the table shows, sorted by the adapter.
     */
    private List<MarketOptionalStock> mDataList = new ArrayList<>();
    private List<MarketOptionalStock> mShowList = new ArrayList<>();
    private ColumnSortAdapter<MarketOptionalStock> mAdapter;
    /**
     * Both maps are keyed by UPMarketDataCache.getStockKey(market, code), so a report reaches a
     * row only when that key matches. Entries are added or replaced here, never removed.
     */
    private SparseArray<Report2> mMmdMap = new SparseArray<>();
    private SparseArray<OptionalDiagnosisLoader.GeneralCoreItem> mAizgMap = new SparseArray<>();

    private TextView mTextAdTv;
    private UPFixedColumnView<MarketOptionalStock> mFixedView;
    private RecyclerView mListView;
    private LinearLayoutManager mLayoutManager;
    private MarketOptionalEmptyView mEmptyView;
    private MarketRequester mMonitor;
    private View mTextAdView;
    private View mLoginTipsView;
    private View mLoadingView;
    /**
     * True while the list is dragged or flung. requestMmdData and startRefreshHqData return
     * without requesting while it is set.
     */
    private boolean mIsScrolling = false;

    private OptionalActionPopup mMenuDialog;
    private UPGroupAddDialog mAddDialog;
    private MarketListBlockFragment mBlockWindow;

    /**
     * Polling is cancelled as soon as scrolling starts and restarted for the rows then visible
     * once the list comes to rest, so only on-screen rows are polled.
     */
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mIsScrolling = false;
                setDirection(DIRECTION_NONE);
                startRefreshHqData();
            } else {
                mIsScrolling = true;
                stopRefreshHqData();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // A dy of 0 leaves the direction unchanged, so a horizontal-only scroll event keeps
            // the last vertical direction until the list goes idle.
            if (dy < 0) {
                setDirection(DIRECTION_UP);
            } else if (dy > 0) {
                setDirection(DIRECTION_DOWN);
            }
        }
    };

    /**
     * Last direction passed to the parent. setDirection compares against it so that repeated
     * scroll events send only real changes.
     */
    private int mDirection = DIRECTION_NONE;

    /**
     * An empty group gives STATUS_NO_OPTIONAL before the adapter is touched. Otherwise sort state
     * 0 gives STATUS_EDIT and any other state gives STATUS_RESTORE_ORDER.
     */
    public int getOptionalStatus() {
        if (mDataList.isEmpty()) {
            return STATUS_NO_OPTIONAL;
        }
        return mAdapter.getSortState() == 0 ? STATUS_EDIT : STATUS_RESTORE_ORDER;
    }

    /**
     * Creates the page for one group. The group must not be null, because getFragmentTitle,
     * initView and loadOptionalData read its fields.
     */
    public static MarketOptionalFragment instance(QuoteInfo group) {
        MarketOptionalFragment f = new MarketOptionalFragment();
        f.mGroupData = group;
        return f;
    }

    public QuoteInfo getOptionalGroup() {
        return mGroupData;
    }

    @Override
    public String getFragmentTitle(Context context) {
        // A null or empty market value gives the title --.
        return TextUtils.isEmpty(mGroupData.market) ? "--" : mGroupData.market;
    }

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_optional_fragment;
    }

    @Override
    public void initView(View view) {
        // The requester is built first because stopRefreshHqData cancels polling through it, and
        // loadOptionalData and the scroll listener both call stopRefreshHqData.
        Context context = getContext();
        mMonitor = new MarketRequester(context);

        mTextAdView = view.findViewById(MarketIdRes.text_ad_layout);
        mTextAdTv = mTextAdView.findViewById(MarketIdRes.text_ad_text);
        mTextAdTv.setOnClickListener(this);
        mTextAdView.findViewById(MarketIdRes.text_ad_close).setOnClickListener(this);

        mLoginTipsView = view.findViewById(MarketIdRes.login_tips_layout);
        mLoginTipsView.findViewById(MarketIdRes.login_tips_button).setOnClickListener(this);
        mLoginTipsView.findViewById(MarketIdRes.login_tips_close).setOnClickListener(this);

        // mFixedView must be bound before initAdapter, which installs the adapter on it. onAttach
        // has already run at this point of the fragment lifecycle, so the expand switches can read
        // mParent here.
        mFixedView = view.findViewById(MarketIdRes.fixed_column_view);
        mFixedView.setMaskEnable(true);
        mFixedView.setItemClickListener(this);
        mFixedView.setItemLongClickListener(this);
        mFixedView.setSupportExpand(isMmdOpen() || isAizgOpen());
        mListView = mFixedView.getListView();
        mListView.addOnScrollListener(mScrollListener);
        // The cast requires the table's list to use a LinearLayoutManager, because getNeedReqList
        // relies on its visible-position queries.
        mLayoutManager = (LinearLayoutManager) mListView.getLayoutManager();

        mEmptyView = view.findViewById(MarketIdRes.empty_view);
        mEmptyView.setOptionalGroup(mGroupData);
        mLoadingView = view.findViewById(MarketIdRes.loading_view);

        initAdapter(context, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Fragment optional = getParentFragment();
        if (optional instanceof MarketOptionalMainFragment) {
            // Any other parent leaves mParent null, which reads both switches as off and drops all
            // status and direction notifications.
            mParent = (MarketOptionalMainFragment) optional;
        }
    }

    /**
     * Stores the new filter and, while visible, rebuilds the shown list with an empty-result
     * toast. When a range filter needs Mmd reports and none are cached, the rebuild is left to the
     * next Mmd response instead. Example: wxEndDay 5 with an empty mMmdMap only sets
     * isNeedFilterMmd.
     */
    public void onFilterChanged(int type, int wxStartDay, int wxEndDay, int hhbStartDay, int hhbEndDay) {
        mType = type;
        mWXStartDay = wxStartDay;
        mWXEndDay = wxEndDay;
        mHHBStartDay = hhbStartDay;
        mHHBEndDay = hhbEndDay;
        if ((mWXEndDay > 0 || mHHBEndDay > 0) && mMmdMap.size() == 0) {
            isNeedFilterMmd = true;
        } else {
            if (isVisibleToUser()) {
                updateShowList(true);
            }
        }
    }

    /**
     * fromTab 1 is a full entry: it applies any pending expand change, reloads the list, loads the
     * ad, activates the empty view and shows the notice dialog. fromTab 2 refreshes the account's
     * list before reloading. Any other value does nothing.
     */
    @Override
    public void startRefreshData(int fromTab) {
        Context context = getContext();
        if (fromTab == 1) {
            if (mExpandChanged) {
                mFixedView.setSupportExpand(isMmdOpen() || isAizgOpen());
                mExpandChanged = false;
            }
            loadOptionalData();
            requestAd(context);
            mEmptyView.setActive(true);
            MarketNoticeDialog.showLimited(context);
        } else if (fromTab == 2) {
            AccountApi.refreshOptional(context);
            loadOptionalData();
            mEmptyView.refreshData();
        }
    }

    /**
     * Leaving the page closes the menu, deactivates the empty view and cancels quote polling. The
     * page-end event is logged only for an empty group.
     */
    @Override
    public void stopRefreshData() {
        dismissMenuDialog();
        mEmptyView.setActive(false);
        stopRefreshHqData();

        if (mDataList.isEmpty()) {
            Analytics.onPageEnd("1001005");
        }
    }

    /**
     * Only a visible page refreshes the empty view when the network returns.
     */
    @Override
    public void onNetworkAvailable() {
        if (isVisibleToUser()) {
            mEmptyView.refreshData();
        }
    }

    @Override
    public void onLoginChanged() {
        isVisibleToUser();
    }

    /**
     * Every row of the given list becomes a PayOrder in the same order, so the clicked position
     * points at the same stock in the opened list. A null or empty list opens nothing.
     */
    @Override
    public void onItemClick(View v, List<MarketOptionalStock> items, int position) {
        if (items != null && !items.isEmpty()) {
            Context context = getContext();
            ArrayList<PayOrder> orders = new ArrayList<>();
            for (MarketOptionalStock stock : items) {
                orders.add(new PayOrder(stock.market, stock.code));
            }
            MarketNavigator.openStockList(context, orders, position);
        }
    }

    @Override
    public void onItemLongClick(View v, List<MarketOptionalStock> items, int position) {
        // A position outside the list is ignored, so the popup never receives an invalid index.
        if (position >= 0 && position < items.size()) {
            //个股弹出框
            showMenuDialog(v, items, position);
            Analytics.onPageStart("1001224");
        }
    }

    /**
     * Handles the text ad and the login tip views. It returns early when the fragment has no
     * context.
     */
    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        int id = v.getId();
        if (id == MarketIdRes.text_ad_text) {
            // The tag holds the material that mCallback stored when the ad was shown. A missing
            // tag skips opening and click reporting, but the event is still logged.
            UPADMaterial material = (UPADMaterial) v.getTag();
            if (material != null) {
                UrlRouter.openUrl(context, material.url);
                AdManager.getInstance(context).reportClick(material);
            }
            Analytics.onPageStart("1001203");
        } else if (id == MarketIdRes.text_ad_close) {
            mTextAdView.setVisibility(View.GONE);
            // Marking the position closed makes requestAd hide the ad on later loads without
            // requesting it.
            AdPrefs.setPositionClosed(context, AdPrefs.textMore);
            Analytics.onPageStart("1001204");
        } else if (id == MarketIdRes.login_tips_button) {
            // Login opens only for a logged-out user, and the event is logged either way.
            if (UserApi.getCurrentUser(context) == null) {
                RouteLauncher.openLogin(context);
            }
            Analytics.onPageStart("1001003");
        } else if (id == MarketIdRes.login_tips_close) {
            mLoginTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the add-to-group dialog through the parent's child fragment manager. Without a parent
     * nothing happens.
     */
    @Override
    public void onGroupClick(MarketOptionalStock stock) {
        if (mParent != null) {
            PayOrder order = new PayOrder(stock.market, stock.code);
            order.name = stock.name;
            showAddToGroupDialog(mParent.getChildFragmentManager(), order);
        }
    }

    @Override
    public void onDetach() {
        if (mParent != null) {
            mParent = null;
        }
        super.onDetach();
    }

    /**
     * Builds a new adapter that starts in sort state 0 on column 0 and is sized to the screen
     * width. Each sort change re-sorts and re-shows the list, then tells the parent, which can
     * read getOptionalStatus.
     */
    private void initAdapter(Context context, boolean sortEnabled) {
        mAdapter = new OptionalRowAdapter();
        mAdapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        mAdapter.setSortColumn(0);
        mAdapter.setSortState(0);
        mAdapter.setListener(new ColumnSortAdapter.SortListener() {
            @Override
            public void onSortChanged() {
                updateDataList();
                if (mParent != null) {
                    mParent.onOptionalStatusChanged();
                }
            }
        });
        mFixedView.setAdapter(mAdapter);
        mFixedView.rebuildHeaders(sortEnabled);
    }

    /**
     * While visible, expand support follows the switches at once and Mmd data is requested. While
     * hidden, the change is deferred through mExpandChanged and applied on the next tab-1 refresh.
     */
    public void onMmdSwitchChange() {
        if (isVisibleToUser()) {
            mFixedView.setSupportExpand(isMmdOpen() || isAizgOpen());
            mFixedView.notifyDataChangedSafely();
            requestMmdData(getContext());
        } else {
            mExpandChanged = true;
        }
    }


    /**
     * Same deferral as onMmdSwitchChange, but this one requests Aizg data instead.
     */
    public void onAizgSwitchChanged() {
        if (isVisibleToUser()) {
            mFixedView.setSupportExpand(isMmdOpen() || isAizgOpen());
            mFixedView.notifyDataChangedSafely();
            requestAizgData(getContext());
        } else {
            mExpandChanged = true;
        }
    }

    /**
     * Rebuilds mDataList from the account store for this group's type. Quote fields from the
     * previous list are copied onto new objects whose key matches, so rows keep their last values
     * until fresh quotes arrive. Example: a stock already shown at 12.3 still shows 12.3 right
     * after the reload, while a newly added stock starts blank.
     */
    private void loadOptionalData() {
        Context context = getContext();
        // Polling stops first because the list it targets is about to be replaced.
        stopRefreshHqData();
        SparseArray<MarketOptionalStock> dataCache = new SparseArray<>();
        for (MarketOptionalStock stock : mDataList) {
            // If two old entries share a key, the later one wins, because SparseArray.put replaces
            // the earlier value.
            dataCache.put(UPMarketDataCache.getStockKey(stock.market, stock.code), stock);
        }
        mDataList.clear();
        List<OptionalStock> temp = AccountApi.getOptionalStocks(context, mGroupData.type);
        // A null result from the account store is treated as an empty group.
        if (temp != null) {
            for (OptionalStock stock : temp) {
                MarketOptionalStock newStock = new MarketOptionalStock(stock);
                mDataList.add(newStock);
            }
        }

        if (!mDataList.isEmpty() && dataCache.size() > 0) {
            for (MarketOptionalStock stock : mDataList) {
                MarketOptionalStock cacheStock = dataCache.get(UPMarketDataCache.getStockKey(stock.market, stock.code));
                if (cacheStock != null) {
                    stock.copyFrom(cacheStock);
                }
            }
        }
        // The login tip appears only when the group has stocks and no user is logged in.
        boolean showLoginTips = !mDataList.isEmpty() && UserApi.getCurrentUser(context) == null;
        mLoginTipsView.setVisibility(showLoginTips ? View.VISIBLE : View.GONE);
        // The shown list is rebuilt without a toast, sorted and set on the table before the empty
        // or content view is chosen.
        updateShowList(false);

        if (mDataList.isEmpty()) {
            showEmptyView();
        } else {
            // Only a non-empty group triggers the one-shot quote, Mmd and Aizg requests. Each
            // request also checks its own switch or condition and may skip itself.
            requestAllHqData(context);
            requestMmdData(context);
            requestAizgData(context);
            showContentView();
        }
        // The parent is told last, so that getOptionalStatus already sees the new list.
        if (mParent != null) {
            mParent.onOptionalStatusChanged();
        }
    }

    /**
     * A hidden page ignores the change, because the next startRefreshData reloads the list anyway.
     */
    public void onOptionalDataChange() {
        if (isVisibleToUser()) {
            loadOptionalData();
        }
    }

    /**
     * Returns the adapter to sort state 0 and refreshes the header icons. The list is re-sorted
     * only while the page is visible.
     */
    public void onSortCanceled() {
        mAdapter.setSortState(0);
        mAdapter.refreshIcons();
        if (isVisibleToUser()) {
            updateDataList();
        }
    }

    /**
     * One-shot quote request for every stock in the group, with auto refresh off. Results update
     * mDataList in place and save the changed stocks. The shown list is then rebuilt, which
     * re-sorts it on the new values.
     */
    private void requestAllHqData(Context context) {
        QueryParams params = new QueryParams();
        params.setAutoRefresh(false);
        for (OptionalStock stock : mDataList) {
            params.addStock(stock.market, stock.code);
        }
        // An empty group sends no request.
        if (params.getStockCount() == 0) {
            return;
        }
        MarketFacade.request26(context, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // Responses that arrive after the page is hidden are dropped. The same guard
                // appears in every callback in this class.
                if (!isVisibleToUser()) {
                    return;
                }
                if (response.isDefaultMode()) {
                    updateOptional(context, response.getItems(), mDataList);
                    updateShowList(false);
                }
            }
        });
    }

    /**
     * Requests Mmd reports for all stocks with field ids 46 and 10. It skips when the group is
     * empty, the list is scrolling or the Mmd switch is off.
     */
    private void requestMmdData(Context context) {
        if (mDataList.isEmpty() || mIsScrolling || !isMmdOpen()) {
            return;
        }
        QueryParams params = new QueryParams();
        params.setFieldIds(new int[]{46, 10});
        for (OptionalStock stock : mDataList) {
            params.addStock(stock.market, stock.code);
        }
        MarketFacade.request61(context, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (!isVisibleToUser()) {
                    return;
                }
                if (response.isDefaultMode()) {
                    List<Report2> reports = response.getIndexQuotes();
                    if (reports != null && !reports.isEmpty()) {
                        for (Report2 report : reports) {
                            // Each report is keyed by its kind and title, which must line up with
                            // a stock's market and code for the row to find it.
                            mMmdMap.put(UPMarketDataCache.getStockKey(report.kind, report.title), report);
                        }
                        // A range filter that was waiting for Mmd data is applied here on the
                        // first non-empty response, together with the empty-result toast.
                        if (isNeedFilterMmd && mMmdMap.size() > 0) {
                            updateShowList(true);
                            isNeedFilterMmd = false;
                        }
                        mFixedView.notifyDataChangedSafely();
                    }
                }
            }
        });
    }

    /**
     * Requests diagnosis data for the whole group when the shown list has rows and the Aizg switch
     * is on. Results are keyed like the Mmd reports and trigger only a redraw, not a re-filter.
     */
    private void requestAizgData(Context context) {
        if (mShowList.isEmpty() || !isAizgOpen()) {
            return;
        }
        OptionalDiagnosisLoader.requestDiagnosis(context, mDataList, new OptionalDiagnosisLoader.DiagnosisCallback() {
            @Override
            public void onDiagnosisLoaded(List<OptionalDiagnosisLoader.GeneralCoreItem> diagnosisData) {
                if (!isVisibleToUser()) {
                    return;
                }
                if (diagnosisData != null && !diagnosisData.isEmpty()) {
                    for (OptionalDiagnosisLoader.GeneralCoreItem item : diagnosisData) {
                        mAizgMap.put(UPMarketDataCache.getStockKey(item.market, item.stockCode), item);
                    }
                    mFixedView.notifyDataChangedSafely();
                }
            }
        });
    }

    /**
     * Without a parent, both switch checks read false.
     */
    private boolean isMmdOpen() {
        return (mParent != null && mParent.isMmdOpen());
    }

    private boolean isAizgOpen() {
        return (mParent != null && mParent.isAizgOpen());
    }

    /**
     * The text ad is hidden for an empty group, a logged-out user, or a position the user closed.
     * Otherwise ads load asynchronously into mCallback.
     */
    private void requestAd(final Context context) {
        if (mDataList.isEmpty() || UserApi.getCurrentUser(context) == null) {
            mTextAdView.setVisibility(View.GONE);
            return;
        }
        if (AdPrefs.isPositionClosed(context, AdPrefs.textMore)) {
            mTextAdView.setVisibility(View.GONE);
        } else {
            // The listener is passed through a SoftReference, so the mCallback field is what keeps
            // it strongly reachable for as long as the fragment lives.
            AdManager.loadAds(context, AdPrefs.textMore, new SoftReference<AdInfoListener>(mCallback));
        }
    }

    /**
     * Shows the first material of a successful response and records the show. A successful
     * response with no material hides the ad, and a failed response leaves the view as it was.
     */
    private AdInfoListener mCallback = new AdInfoListener() {
        @Override
        public void onAdInfo(AdResponse response) {
            if (!isVisibleToUser()) {
                return;
            }
            if (response.isOk()) {
                UPADMaterial material = response.firstMaterial();
                if (material == null) {
                    mTextAdView.setVisibility(View.GONE);
                } else {
                    mTextAdTv.setText(material.content);
                    // The tag lets onClick find the material to open and report.
                    mTextAdTv.setTag(material);
                    AdManager.getInstance(getContext()).reportShow(material);
                    mTextAdView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Forwards only real changes to the parent. mDirection is updated even when there is no
     * parent.
     */
    private void setDirection(int direction) {
        if (mDirection != direction) {
            if (mParent != null) {
                mParent.onDirectionChanged(direction);
            }
            mDirection = direction;
        }
    }

    /**
     * Sorts the shown list with the adapter as comparator and hands it to the table. Polling then
     * restarts in a posted task, so the layout manager reports the new visible positions.
     */
    private void updateDataList() {
        if (!mShowList.isEmpty()) {
            Collections.sort(mShowList, mAdapter);
        }
        mFixedView.setData(mShowList);
        mListView.post(new Runnable() {
            @Override
            public void run() {
                if (isVisibleToUser()) {
                    startRefreshHqData();
                }
            }
        });
    }

    /**
     * Cancels any running poll, then starts a repeating quote request under id 0 for the rows now
     * visible. The callback updates only those stocks and redraws without re-sorting; the row
     * order changes only through updateDataList.
     */
    private void startRefreshHqData() {
        stopRefreshHqData();
        if (mShowList.isEmpty() || mIsScrolling) {
            return;
        }
        final List<MarketOptionalStock> stocks = getNeedReqList();
        if (stocks.isEmpty()) {
            return;
        }
        QueryParams params = new QueryParams();
        params.setAutoRefresh(true);
        for (OptionalStock stock : stocks) {
            params.addStock(stock.market, stock.code);
        }
        if (params.getStockCount() == 0) {
            return;
        }
        // Id 0 is the same id that stopRefreshHqData cancels, which is how each new poll replaces
        // the old one.
        mMonitor.queryType26(0, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (!isVisibleToUser()) {
                    return;
                }
                if (response.isDefaultMode()) {
                    updateOptional(getContext(), response.getItems(), stocks);
                    mFixedView.notifyDataChangedSafely();
                }

            }
        });
    }

    private void stopRefreshHqData() {
        mMonitor.cancel(0);
    }

    /**
     * Clamps the layout manager's visible range to the shown list. Example: visible 3 to 12 with
     * 10 rows gives rows 3 to 9. With no laid-out rows, both positions are
     * RecyclerView.NO_POSITION (-1), which gives start 0 and end -1 and an empty list.
     */
    private List<MarketOptionalStock> getNeedReqList() {
        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        int start = Math.max(0, firstVisibleItem);
        int end = Math.min(lastVisibleItem, mShowList.size() - 1);
        List<MarketOptionalStock> stocks = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            stocks.add(mShowList.get(i));
        }
        return stocks;
    }

    /**
     * Matches each quote to a stock by its market and code key; a stock with no matching quote
     * gets null passed to updateQuote. Only stocks whose updateQuote returns true are saved back
     * to the account store, and that list may be empty.
     */
    private void updateOptional(Context context, List<PayOrder> orders, List<MarketOptionalStock> stocks) {
        SparseArray<PayOrder> orderCache = new SparseArray<>();
        if (orders != null) {
            for (PayOrder order : orders) {
                orderCache.put(UPMarketDataCache.getStockKey(order.marketType, order.code), order);
            }
        }

        List<OptionalStock> changedList = new ArrayList<>();
        for (MarketOptionalStock stock : stocks) {
            if (stock.updateQuote(context, orderCache.get(UPMarketDataCache.getStockKey(stock.market, stock.code)))) {
                changedList.add(stock);
            }
        }
        AccountApi.saveOptionalStocks(context, changedList);
    }


    /**
     * Adapter for the table. Column id 1 is the fixed name column and the other ids are the
     * scrollable value columns, in display order. The adapter also serves as the sort comparator.
     */
    private class OptionalRowAdapter extends ColumnSortAdapter<MarketOptionalStock> implements View.OnClickListener {

        /**
         * Index 0 is drawn by the fixed views, so the header and value loops start at index 1. A
         * new column needs matching entries in getColumnTitle, bindOtherView and, if it should
         * sort, compareByColumn.
         */
        private int[] columnIds = {1, 2, 4, 3, 6, 21, 22, 23, 24, 25, 26, 7, 8, 5, 12, 19, 39, 40, 41, 42};

        @Override
        public View onCreateFixedView(Context context, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View cell = inflater.inflate(MarketResourceIdsGroupI.market_optional_fixed_item, parent, false);
            cell.setLayoutParams(createLayoutParams(columnIds[0]));
            return cell;
        }

        @Override
        public View onCreateExpandView(Context context) {
            return new StockTagView(context);
        }

        @Override
        public View createFloatView(Context context) {
            return null;
        }

        @Override
        public View createFixedView(Context context, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View cell = inflater.inflate(MarketResourceIdsGroupI.market_optional_fixed_header, null);
            cell.setLayoutParams(createLayoutParams(columnIds[0]));
            return cell;
        }

        /**
         * Builds one header cell per scrollable column in columnIds order. The icons are refreshed
         * once, after all sortable headers are set up.
         */
        @Override
        public View createHeaderView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int colId = columnIds[i];

                TextView cell = (TextView) inflater.inflate(MarketResourceIdsGroupI.market_optional_header_cell, null);
                cell.setText(getColumnTitle(context, colId));
                layout.addView(cell, createLayoutParams(colId));
                // 板块列不参与排序
                if (colId != 6) {
                    setupHeader(cell, colId);
                }
            }
            refreshIcons();
            return layout;
        }

        /**
         * Each cell is tagged with its column id as an Integer, so bindOtherView can find it with
         * findViewWithTag. The tag type must stay the same for that lookup to match.
         */
        @Override
        public View onCreateOtherView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int colId = columnIds[i];
                View cell;
                if (colId == 6) {
                    // The block cell's text is clickable. Its tag, set in bindOtherView, carries
                    // the stock for the block window.
                    cell = inflater.inflate(MarketResourceIdsGroupI.market_optional_block_cell, layout, false);
                    cell.findViewById(MarketIdRes.block_text).setOnClickListener(this);
                } else {
                    cell = inflater.inflate(MarketResourceIdsGroupI.market_optional_value_cell, layout, false);
                }
                cell.setTag(colId);
                layout.addView(cell, createLayoutParams(colId));
            }
            return layout;
        }

        @Override
        public void bindFloatView(View convertView, MarketOptionalStock stock) {

        }

        /**
         * Fills every value cell of one row. Each cell defaults to - in the default color. A null
         * stock keeps those defaults and is treated as market -1 and status 0.
         */
        @Override
        public void bindOtherView(View convertView, MarketOptionalStock stock, int index) {
            Context context = MarketOptionalFragment.this.getContext();
            int market = stock == null ? -1 : stock.market;
            int status = stock == null ? 0 : stock.tradeStatus;
            // Columns 7, 8, 19 and 39 to 42 show values only when this is true and the stock is
            // trading. Otherwise they show --, or - for column 19.
            boolean isGPhkOrQH = PayStatusUtils.isStartState(market) || market == 7;
            // 状态 3、100、101、102 时不显示行情数值
            boolean isTrading = status != 100 && status != 3 && status != 101 && status != 102;
            for (int i = 1; i < columnIds.length; i++) {
                int colId = columnIds[i];
                View cell = convertView.findViewWithTag(colId);
                UPAutoSizeTextView textView = cell.findViewById(MarketIdRes.cell_text);
                int textColor = PriceColors.getDefaultColor(context);
                String valueText = "-";
                // Column 2 shows the price whatever the trade status, colored by the change value.
                if (colId == 2) {
                    if (stock != null) {
                        valueText = PriceColors.formatPrice(stock.nowPrice, stock.precise);
                        textColor = PriceColors.getColor(context, stock.changeValue);
                    }
                } else if (colId == 4) {
                    // When the stock is not trading, this cell shows the string for status 3, 100,
                    // 101 or 102 instead of a ratio.
                    if (stock != null) {
                        if (isTrading) {
                            valueText = MarketDisplayUtils.formatChangePercent(stock.changeRatio, stock.changeValue);
                            textColor = PriceColors.getColor(context, stock.changeValue);
                        } else if (status == 3) {
                            valueText = context.getString(MarketStringIds.trade_status_3);
                        } else if (status == 100) {
                            valueText = context.getString(MarketStringIds.trade_status_100);
                        } else if (status == 101) {
                            valueText = context.getString(MarketStringIds.trade_status_101);
                        } else if (status == 102) {
                            valueText = context.getString(MarketStringIds.trade_status_102);
                        }
                    }
                } else if (colId == 3) {
                    if (stock != null) {
                        // When not trading the cell shows --, but its color still follows the
                        // change value.
                        valueText = isTrading ? NumberFormat2.formatChange(stock.changeValue, stock.precise, true) : "--";
                        textColor = PriceColors.getColor(context, stock.changeValue);
                    }
                } else if (colId == 6) {
                    // With no tag name the text view's tag is cleared, so a click on -- opens
                    // nothing.
                    TextView tagView = cell.findViewById(MarketIdRes.block_text);
                    if (tagView != null) {
                        String tagName = stock == null ? null : stock.tagName;
                        if (TextUtils.isEmpty(tagName)) {
                            tagView.setTag(null);
                            tagView.setText("--");
                        } else {
                            tagView.setTag(stock);
                            tagView.setText(tagName);
                        }
                    }
                    valueText = "-";
                } else if (colId == 21) {
                    if (stock != null) {
                        // Columns 21 to 26 each pass their index value as both arguments to
                        // formatChangePercent and take their color from that same value.
                        valueText = MarketDisplayUtils.formatChangePercent(stock.indexValue1, stock.indexValue1);
                        textColor = PriceColors.getColor(context, stock.indexValue1);
                    }
                } else if (colId == 22) {
                    if (stock != null) {
                        valueText = MarketDisplayUtils.formatChangePercent(stock.indexValue2, stock.indexValue2);
                        textColor = PriceColors.getColor(context, stock.indexValue2);
                    }
                } else if (colId == 23) {
                    if (stock != null) {
                        valueText = MarketDisplayUtils.formatChangePercent(stock.indexValue3, stock.indexValue3);
                        textColor = PriceColors.getColor(context, stock.indexValue3);
                    }
                } else if (colId == 24) {
                    if (stock != null) {
                        valueText = MarketDisplayUtils.formatChangePercent(stock.indexValue4, stock.indexValue4);
                        textColor = PriceColors.getColor(context, stock.indexValue4);
                    }
                } else if (colId == 25) {
                    if (stock != null) {
                        valueText = MarketDisplayUtils.formatChangePercent(stock.indexValue5, stock.indexValue5);
                        textColor = PriceColors.getColor(context, stock.indexValue5);
                    }
                } else if (colId == 26) {
                    if (stock != null) {
                        valueText = MarketDisplayUtils.formatChangePercent(stock.indexValue6, stock.indexValue6);
                        textColor = PriceColors.getColor(context, stock.indexValue6);
                    }
                } else if (colId == 7) {
                    if (stock != null) {
                        valueText = isTrading && isGPhkOrQH ? NumberFormat2.formatAmount(stock.inPrice) : "--";
                        textColor = PriceColors.getColor(context, stock.inPrice);
                    }
                } else if (colId == 8) {
                    if (stock != null) {
                        valueText = isTrading && isGPhkOrQH ? NumberFormat2.formatUnit(stock.amount, true) : "--";
                        textColor = PriceColors.getColor(context, stock.amount);
                    }
                } else if (colId == 5) {
                    if (stock != null) {
                        valueText = isTrading ? NumberFormat2.formatVolume(stock.volume) : "--";
                        textColor = PriceColors.getColor(context, stock.volume);
                    }
                } else if (colId == 12) {
                    // Column 12 is filled only for a trading stock and uses the neutral color.
                    if (stock != null && isTrading) {
                        valueText = NumberFormat2.formatUnit(stock.dividend, false);
                        textColor = ContextCompat.getColor(context, MarketColors.neutral_text);
                    }
                } else if (colId == 19) {
                    // Column 19 reads the volume field. A negative value shows
                    // negative_value_text; any other value is formatted with two decimals.
                    if (stock != null && isTrading && isGPhkOrQH) {
                        double value = stock.volume;
                        if (value < 0) {
                            valueText = context.getString(MarketStringIds.negative_value_text);
                        } else {
                            valueText = NumberFormat2.formatDecimal(value, 2);
                        }
                        textColor = ContextCompat.getColor(context, MarketColors.neutral_text);
                    }
                } else if (colId == 39) {
                    if (stock != null) {
                        valueText = isTrading && isGPhkOrQH ? NumberFormat2.formatAmount(stock.bidPrice) : "--";
                        textColor = PriceColors.getColor(context, stock.bidPrice);
                    }
                } else if (colId == 40) {
                    if (stock != null) {
                        valueText = isTrading && isGPhkOrQH ? NumberFormat2.formatUnit(stock.askPrice, true) : "--";
                        textColor = PriceColors.getColor(context, stock.askPrice);
                    }
                } else if (colId == 41) {
                    if (stock != null) {
                        valueText = isTrading && isGPhkOrQH ? NumberFormat2.formatAmount(stock.highPrice) : "--";
                        textColor = PriceColors.getColor(context, stock.highPrice);
                    }
                } else if (colId == 42) {
                    if (stock != null) {
                        valueText = isTrading && isGPhkOrQH ? NumberFormat2.formatUnit(stock.lowPrice, true) : "--";
                        textColor = PriceColors.getColor(context, stock.lowPrice);
                    }
                }
                // A cell layout without cell_text is skipped without error.
                if (textView != null) {
                    textView.setText(valueText);
                    textView.setTextColor(textColor);
                }
            }
        }

        /**
         * Width ratio per column: 0.28 for columns 1 and 26, 0.33 for the block column 6, and 0.24
         * for every other column.
         */
        @Override
        public float getWidthRatio(int columnId) {
            if (columnId == 1) {
                return 0.28f;
            }
            if (columnId == 6) {
                return 0.33f;
            }
            if (columnId == 26) {
                return 0.28f;
            }
            return 0.24f;
        }

        /**
         * Ids without a branch get an empty title.
         */
        private String getColumnTitle(Context context, int columnId) {
            if (columnId == 1) {
                return context.getString(MarketStringIds.column_title_name);
            } else if (columnId == 2) {
                return context.getString(MarketStringIds.column_title_price);
            } else if (columnId == 4) {
                return context.getString(MarketStringIds.column_title_change_ratio);
            } else if (columnId == 3) {
                return context.getString(MarketStringIds.column_title_change);
            } else if (columnId == 6) {
                return context.getString(MarketStringIds.column_title_block);
            } else if (columnId == 21) {
                return context.getString(MarketStringIds.column_title_index_value1);
            } else if (columnId == 22) {
                return context.getString(MarketStringIds.column_title_index_value2);
            } else if (columnId == 23) {
                return context.getString(MarketStringIds.column_title_index_value3);
            } else if (columnId == 24) {
                return context.getString(MarketStringIds.column_title_index_value4);
            } else if (columnId == 25) {
                return context.getString(MarketStringIds.column_title_index_value5);
            } else if (columnId == 26) {
                return context.getString(MarketStringIds.column_title_index_value6);
            } else if (columnId == 7) {
                return context.getString(MarketStringIds.column_title_average_cost);
            } else if (columnId == 8) {
                return context.getString(MarketStringIds.column_title_turnover);
            } else if (columnId == 5) {
                return context.getString(MarketStringIds.column_title_volume);
            } else if (columnId == 12) {
                return context.getString(MarketStringIds.column_title_dividend);
            } else if (columnId == 19) {
                return context.getString(MarketStringIds.column_title_deal_volume);
            } else if (columnId == 39) {
                return context.getString(MarketStringIds.column_title_bid_price);
            } else if (columnId == 40) {
                return context.getString(MarketStringIds.column_title_ask_price);
            } else if (columnId == 41) {
                return context.getString(MarketStringIds.column_title_high_price);
            } else if (columnId == 42) {
                return context.getString(MarketStringIds.column_title_low_price);
            }
            return "";
        }

        /**
         * In sort state 0, the result comes from UPUniquePositionJNI.a on the two position
         * strings, and the column is ignored. In any other state the column's field is compared:
         * state 1 keeps that sign and any other state flips it. Columns without a branch, such as
         * 1 and 6, compare as equal.
         */
        @Override
        public int compareByColumn(MarketOptionalStock o1, MarketOptionalStock o2, int columnId) {
            int sortState = getSortState();
            if (sortState == 0) {
                return UPUniquePositionJNI.a(o1.position, o2.position);
            }

            int ret = 0;
            if (columnId == 2) {
                ret = MathUtil.compare(o1.nowPrice, o2.nowPrice);
            } else if (columnId == 4) {
                ret = MathUtil.compare(o1.changeRatio, o2.changeRatio);
            } else if (columnId == 3) {
                ret = MathUtil.compare(o1.changeValue, o2.changeValue);
            } else if (columnId == 21) {
                ret = MathUtil.compare(o1.indexValue1, o2.indexValue1);
            } else if (columnId == 22) {
                ret = MathUtil.compare(o1.indexValue2, o2.indexValue2);
            } else if (columnId == 23) {
                ret = MathUtil.compare(o1.indexValue3, o2.indexValue3);
            } else if (columnId == 24) {
                ret = MathUtil.compare(o1.indexValue4, o2.indexValue4);
            } else if (columnId == 25) {
                ret = MathUtil.compare(o1.indexValue5, o2.indexValue5);
            } else if (columnId == 26) {
                ret = MathUtil.compare(o1.indexValue6, o2.indexValue6);
            } else if (columnId == 7) {
                ret = MathUtil.compare(o1.inPrice, o2.inPrice);
            } else if (columnId == 8) {
                ret = MathUtil.compare(o1.amount, o2.amount);
            } else if (columnId == 5) {
                ret = MathUtil.compare(o1.volume, o2.volume);
            } else if (columnId == 12) {
                ret = MathUtil.compare(o1.dividend, o2.dividend);
            } else if (columnId == 19) {
                ret = MathUtil.compare(o1.volume, o2.volume);
            } else if (columnId == 39) {
                ret = MathUtil.compare(o1.bidPrice, o2.bidPrice);
            } else if (columnId == 40) {
                ret = MathUtil.compare(o1.askPrice, o2.askPrice);
            } else if (columnId == 41) {
                ret = MathUtil.compare(o1.highPrice, o2.highPrice);
            } else if (columnId == 42) {
                ret = MathUtil.compare(o1.lowPrice, o2.lowPrice);
            }
            if (sortState == 1) {
                return ret;
            }
            return -ret;
        }

        /**
         * Handles clicks on block cells. A null tag, which means there is no tag name, does
         * nothing.
         */
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            int id = v.getId();
            if (id == MarketIdRes.block_text) {
                MarketOptionalStock data = (MarketOptionalStock) v.getTag();
                if (data != null) {
                    showBlockWindow(context, data);
                }
            }
        }

        /**
         * Looks up the row's Mmd and Aizg entries by stock key and passes each with its switch
         * state, so the tag view gets both the data, possibly null, and whether it is switched on.
         */
        @Override
        public void onBindExpandView(View v, MarketOptionalStock stock) {
            Context context = MarketOptionalFragment.this.getContext();
            StockTagView tagView = (StockTagView) v;
            Report2 status = stock == null ? null : mMmdMap.get(UPMarketDataCache.getStockKey(stock.market, stock.code));
            tagView.setStatus(context, status, isMmdOpen());

            OptionalDiagnosisLoader.GeneralCoreItem diagnosis = stock != null ? mAizgMap.get(UPMarketDataCache.getStockKey(stock.market, stock.code)) : null;
            tagView.setDiagnosis(context, diagnosis, isAizgOpen());
        }

        /**
         * Draws the type label, name, code and a row of icons. An empty label hides the tag view
         * with INVISIBLE, which keeps its space in the layout.
         */
        @Override
        public void onBindFixedView(View fixedView, MarketOptionalStock stock) {
            Context context = MarketOptionalFragment.this.getContext();
            TextView tvStatus = fixedView.findViewById(MarketIdRes.stock_type_tag);
            int stockType = stock == null ? 0 : stock.type;
            String statusText = QuoteColors.getTypeLabel(stockType);
            if (TextUtils.isEmpty(statusText)) {
                tvStatus.setVisibility(View.INVISIBLE);
            } else {
                tvStatus.setText(statusText);
                tvStatus.setBackgroundColor(QuoteColors.getTypeColor(context, stockType));
                tvStatus.setVisibility(View.VISIBLE);
            }

            UPAutoSizeTextView tvName = fixedView.findViewById(MarketIdRes.stock_name);
            TextView tvCode = fixedView.findViewById(MarketIdRes.stock_code);
            UPDrawableLayout layout = fixedView.findViewById(MarketIdRes.stock_icons);
            String stockName = stock == null ? null : stock.name;
            tvName.setText(TextUtils.isEmpty(stockName) ? "--" : stockName);
            String stockCode = stock == null ? null : stock.code;
            tvCode.setText(TextUtils.isEmpty(stockCode) ? "-" : stockCode);

            List<Drawable> drawables = new ArrayList<>();
            int[] iconTypes = stock == null ? null : stock.quoteFlags;
            // Only the first entry of quoteFlags picks an icon. A value outside 1 to 4, a null
            // array or an empty one adds no icon.
            int dIcon = iconTypes == null || iconTypes.length == 0 ? 0 : iconTypes[0];
            if (dIcon == 1) {
                Drawable drawable = UiUtil.getIconDrawable(context, MarketStringIds.icon_type1_label, MarketColors.icon_type1_bg);
                drawables.add(drawable);
            } else if (dIcon == 2) {
                Drawable drawable = UiUtil.getIconDrawable(context, MarketStringIds.icon_type2_label, MarketColors.icon_type2_bg);
                drawables.add(drawable);
            } else if (dIcon == 3) {
                Drawable drawable = UiUtil.getIconDrawable(context, MarketStringIds.icon_type3_label, MarketColors.icon_type3_bg);
                drawables.add(drawable);
            } else if (dIcon == 4) {
                Drawable drawable = UiUtil.getIconDrawable(context, MarketStringIds.icon_type4_label, MarketColors.icon_type4_bg);
                drawables.add(drawable);
            }
            // The remaining icons are added independently of each other, in this order, after the
            // flag icon.
            if (PayStatusUtils.isRejected(stock == null ? 0 : stock.status)) {
                drawables.add(UiUtil.getIconDrawable(context, MarketStringIds.status_icon_label, MarketColors.status_icon_bg));
            }
            if (stock != null && stock.isSuspended) {
                drawables.add(UiUtil.getIconDrawable(context, MarketStringIds.suspended_icon_label, MarketColors.suspended_icon_bg));
            }
            if (stock != null && stock.isSpecialTreatment) {
                drawables.add(UiUtil.getIconDrawable(context, MarketStringIds.special_treatment_icon_label, MarketColors.special_icon_bg));
            }
            if (stock != null && stock.market == 7) {
                drawables.add(UiUtil.getIconDrawable(context, MarketStringIds.market7_icon_label, MarketColors.special_icon_bg));
            }

            layout.setDrawableList(drawables);
        }
    }

    /**
     * After each of these three methods, exactly one of the table, the empty view and the loading
     * view is visible.
     */
    private void showContentView() {
        mFixedView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        mFixedView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mFixedView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The popup is created once and reused. A long press while it is already showing is ignored;
     * the current sort state and the group are passed with each show.
     */
    private void showMenuDialog(View v, List<MarketOptionalStock> items, int clickPos) {
        if (mMenuDialog == null) {
            mMenuDialog = new OptionalActionPopup(getContext());
        }
        if (!mMenuDialog.isShowing()) {
            mMenuDialog.showMenu(v, items, clickPos, mAdapter.getSortState(), mGroupData, this);
        }
    }

    private void dismissMenuDialog() {
        if (mMenuDialog != null && mMenuDialog.isShowing()) {
            mMenuDialog.dismiss();
        }
    }

    /**
     * Any previous add dialog is dismissed first, so the field holds at most one dialog.
     */
    private void showAddToGroupDialog(FragmentManager fm, PayOrder order) {
        dismissAddDialog();
        mAddDialog = new UPGroupAddDialog();
        mAddDialog.show(mParent.getChildFragmentManager(), order);
    }

    private void dismissAddDialog() {
        if (mAddDialog != null) {
            mAddDialog.dismiss();
            mAddDialog = null;
        }
    }

    /**
     * The block window is created once. Its data is replaced on every call, but it is shown only
     * if it is not already showing.
     */
    private void showBlockWindow(Context context, MarketOptionalStock stock) {
        if (mBlockWindow == null) {
            mBlockWindow = new MarketListBlockFragment();
        }
        mBlockWindow.setData(context, stock.market, stock.code);
        if (!mBlockWindow.isShowing()) {
            mBlockWindow.show(getChildFragmentManager(), "");
        }
    }

    /**
     * Moves a stock to the top of the group. Its new position comes from UPUniquePositionJNI.c,
     * given the first stock's position and a key built from the stock's market, sort index, code
     * and session key. Only that stock is saved, then it is re-inserted at index 0. An empty group
     * is ignored.
     */
    @Override
    public void onTopClick(MarketOptionalStock stock) {
        if (mDataList.isEmpty()) {
            return;
        }

        Context context = getContext();

        // A logged-out user gives an empty session key.
        String sessionKey = "";
        RightsInfo userInfo = UserApi.getCurrentUser(context);
        if (userInfo != null) {
            sessionKey = userInfo.getSessionKey();
        }

        // 将第一个元素取出来
        String firstPos = mDataList.get(0).position;

        // The first position was read before this removal, so if the tapped stock is already
        // first, its own old position is the one used.
        mDataList.remove(stock);

        // 根据第一个元素生成新的position
        stock.position = UPUniquePositionJNI.c(firstPos, OptionalPositionKeyBuilder.build(String.valueOf(stock.market), String.valueOf(stock.sortIndex), stock.code, sessionKey));

        // 保存用户自选数据
        List<OptionalStock> account2StockList = new ArrayList<>();
        account2StockList.add(stock);
        AccountApi.saveOptionalStocks(context, account2StockList);

        mDataList.add(0, stock);

        // Rebuilding the shown list also re-sorts it with the adapter and refreshes the table.
        updateShowList(false);
    }

    /**
     * Filters mDataList into mShowList. Every stock must pass the type check. An active WX range
     * also needs a locked config whose repeat lies within start and end, and an active HHB range
     * needs showGrid options whose mode lies within its range. Example: WX 2 to 5 with HHB off
     * passes repeat 4 and rejects repeat 6 or an unlocked report.
     */
    private void updateShowList(boolean tipsWhenEmpty){
        mShowList.clear();
        if (!mDataList.isEmpty()) {
            for (MarketOptionalStock stock : mDataList) {
                if (stock == null) continue;
                Report2 report = null;
                // Reports are looked up only when a range filter is active, so a stock with no
                // cached report fails any active range.
                if (mWXEndDay > 0 || mHHBEndDay > 0) {
                    report = mMmdMap.get(UPMarketDataCache.getStockKey(stock.market, stock.code));
                }
                boolean condition1 = (StrategyVisibility.isSupported(mType, (stock.type)));

                boolean condition2 = false;
                if (report != null && report.config != null && report.config.locked){
                    if (report.config.repeat >= mWXStartDay && report.config.repeat <=  mWXEndDay)
                        condition2 = true;
                }

                boolean condition3 = false;
                if (report != null && report.options != null && report.options.showGrid){
                    if (report.options.mode >= mHHBStartDay && report.options.mode <= mHHBEndDay)
                        condition3 = true;
                }
                // Each branch covers one on/off combination of the two ranges. A negative end day
                // matches no branch, so the stock is dropped.
                if (mWXEndDay == 0 && mHHBEndDay == 0){
                    if (condition1)
                        mShowList.add(stock);
                } else if (mWXEndDay > 0 && mHHBEndDay == 0){
                    if (condition1 && condition2)
                        mShowList.add(stock);
                } else if (mHHBEndDay > 0 && mWXEndDay == 0){
                    if (condition1 && condition3)
                        mShowList.add(stock);
                } else if (mWXEndDay > 0 && mHHBEndDay > 0){
                    if (condition1 && condition2 && condition3)
                        mShowList.add(stock);
                }
            }
            // The toast appears only when the caller asks for it and the group had stocks but none
            // of them passed the filter.
            if (tipsWhenEmpty && mShowList.isEmpty()){
                ToastUtils.makeText(getContext(), MarketStringIds.filter_empty_tips, Toast.LENGTH_SHORT).show();
            }
        }
        // Runs even for an empty group, so the table is cleared and polling is re-evaluated.
        updateDataList();
    }
}
