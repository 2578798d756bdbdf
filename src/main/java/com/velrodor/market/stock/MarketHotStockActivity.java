/*
 * Shows a list of up to 101 stocks in a table with a fixed name column and three scrolling
 * columns: reason, days and change ratio. onResume or a pull-down loads the rows through
 * requestData, and notifyDataUpdated sorts them and hands them to the table. It then posts
 * startRefreshHqData, which asks mMonitor for quotes on only the visible rows and writes the
 * returned ratios back into those rows. The scroll listener cancels that request while the list
 * moves and starts it again when scrolling stops. mDataList is the single list shared by loading,
 * sorting, quote refresh and clicks.
 */
package com.velrodor.market.stock;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPFixedColumnView;
import com.velrodor.market.MarketColors;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.adapter.ColumnSortAdapter;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import app.account.AccountApi;
import app.market.MarketFacade;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.market.route.MarketDisplayUtils;
import app.market.route.MarketNavigator;
import app.model.OrderParam;
import app.util.QuoteColors;
import app.util.UiUtil;

import format.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 热门牛股页面
 *
 */
public class MarketHotStockActivity extends UPBaseActivity implements View.OnClickListener, UPFixedColumnView.OnItemClickListener<OrderParam>, UPPullToRefreshBase.OnPullRefreshListener {

    /**
     * Filled in place by requestData and sorted in place by notifyDataUpdated, so its order is the
     * table's row order. Quote replies change only the rows' changeRatio field.
     */
    private List<OrderParam> mDataList = new ArrayList<>();

    private UPFixedColumnView<OrderParam> mFixedView;
    private RecyclerView mListView;
    private LinearLayoutManager mLayoutManager;
    private UPEmptyView mEmptyView;
    private View mLoadingView;
    private HotStockAdapter mAdapter;
    private UPPullToRefreshRecyclerView mPullToRefreshView;

    private MarketColors mResources = new MarketColors();
    private MarketRequester mMonitor;

    /**
     * Starts true and is set false in onCreate; both async callbacks check it so a late reply
     * after onDestroy touches no views.
     */
    private boolean mIsDestroyed = true;
    /**
     * Blocks startRefreshHqData while the list is not idle, so no quote request runs during a
     * fling.
     */
    private boolean mIsScrolling = false;

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // When the list becomes idle, quotes are requested for the rows now on screen. Any
            // other state cancels the running request, because the visible range is still
            // changing.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mIsScrolling = false;
                startRefreshHqData();
            } else {
                mIsScrolling = true;
                stopRefreshHqData();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MarketResourceIdsGroupI.F);

        // Cleared here, before any request can start, so callbacks made from now on are handled.
        mIsDestroyed = false;

        mMonitor = new MarketRequester(this);

        findViewById(MarketIdRes.U4).setOnClickListener(this);

        mFixedView = findViewById(MarketIdRes.a5);
        mEmptyView = findViewById(MarketIdRes.X4);
        mLoadingView = findViewById(MarketIdRes.b5);
        mListView = mFixedView.getListView();
        mListView.addOnScrollListener(mScrollListener);
        // getNeedHqList reads visible positions through this manager, so the table's list must use
        // a LinearLayoutManager or this cast throws.
        mLayoutManager = (LinearLayoutManager) mListView.getLayoutManager();

        mAdapter = new HotStockAdapter();
        mAdapter.setColumnWidth(DisplayUtils.getColumnWidth(this));
        // The initial sort is column 4 (change ratio) with state 2. compareByColumn negates for
        // any state other than 1, so the first load comes up in reverse order of compareDouble.
        mAdapter.setSortColumn(4);
        mAdapter.setSortState(2);
        mAdapter.setListener(new ColumnSortAdapter.SortListener() {
            @Override
            public void onSortChanged() {
                // A header tap re-sorts mDataList and restarts the quote request for whatever rows
                // are then visible.
                notifyDataUpdated();
            }
        });
        mFixedView.setAdapter(mAdapter);
        mFixedView.setMaskEnable(true);
        mFixedView.setItemClickListener(this);

        mPullToRefreshView = mFixedView.getPullToRefreshView();
        // Only pull-down is enabled, so onPullUpToRefresh is never the path that loads data.
        mPullToRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshView.setOnRefreshListener(this);
        mFixedView.rebuildHeaders(false);
    }

    @Override
    protected void onDestroy() {
        mIsDestroyed = true;
        stopRefreshHqData();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFixedView.notifyDataChangedSafely();
        // Data is loaded only on the first visible resume or after an empty result. Coming back
        // with rows already loaded just repaints them.
        if (mDataList.isEmpty()) {
            requestData();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MarketIdRes.U4) {
            finish();
        }
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        requestData();
    }

    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {

    }

    @Override
    public void onItemClick(View view, List<OrderParam> dataList, int position) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        // The whole current list, in its sorted order, goes to the detail screen with the tapped
        // index. The opened stock and its neighbours then match the table.
        ArrayList<PayOrder> stockList = new ArrayList<>();
        for (OrderParam item : dataList) {
            stockList.add(new PayOrder(item.setCode, item.code));
        }
        MarketNavigator.openStockList(this, stockList, position);
    }

    private void notifyDataUpdated() {
        // Sort state 0 skips sorting, so rows keep the server order. Ties under compareByColumn
        // also keep their relative order, because Collections.sort is stable.
        if (!mDataList.isEmpty() && mAdapter.getSortState() != 0) {
            Collections.sort(mDataList, mAdapter);
        }
        mFixedView.setData(mDataList);

        // Posting delays the quote request until after setData returns, giving the list a chance
        // to lay out the new rows whose positions getNeedHqList reads. The request is skipped when
        // mVisibleToUser is false.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                if (mVisibleToUser) {
                    startRefreshHqData();
                }
            }
        });
    }

    private void requestData() {
        QueryParams params = new QueryParams();
        // Asks for the ranking from index 0 through 100.
        params.setBeginIndex(0);
        params.setEndIndex(100);
        MarketFacade.request71(this, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse resp) {
                // Returning here also skips onRefreshComplete, which is harmless once the screen
                // is gone.
                if (mIsDestroyed) {
                    return;
                }

                // The running quote request is cancelled before mDataList is cleared, so a reply
                // cannot write into rows that are being replaced.
                if (resp.isDefaultMode()) {
                    stopRefreshHqData();

                    mDataList.clear();
                    List<OrderParam> dataList = resp.getInfoList();
                    if (dataList != null && !dataList.isEmpty()) {
                        mDataList.addAll(dataList);
                    }

                    if (mDataList.isEmpty()) {
                        showEmptyView();
                    } else {
                        showContentView();
                    }
                    notifyDataUpdated();
                } else if (mDataList.isEmpty()) {
                    showErrorView();
                }
                // Runs after both success and failure, so the pull-to-refresh spinner always
                // stops.
                mPullToRefreshView.onRefreshComplete();
            }
        });
    }

    private void startRefreshHqData() {
        // Cancelling first means at most one quote request under tag 0 is live. Every call
        // replaces the previous subscription instead of adding to it.
        stopRefreshHqData();

        if (mIsScrolling || mDataList.isEmpty()) {
            return;
        }
        List<OrderParam> needHqList = getNeedHqList();
        if (needHqList.isEmpty()) {
            return;
        }

        QueryParams params = new QueryParams();
        params.setRightTypeFlag(true);
        for (OrderParam stock : needHqList) {
            if (stock != null) {
                params.addStock(stock.setCode, stock.code);
            }
        }
        // Null rows are skipped, so a visible range of only null entries sends no request.
        if (params.getStockCount() == 0) {
            return;
        }

        // Tag 0 is the same tag stopRefreshHqData cancels. The callback may run more than once
        // until it is cancelled, and each run repaints the visible rows.
        mMonitor.queryAdaptive(0, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse resp) {
                if (mIsDestroyed) {
                    return;
                }

                if (resp.isDefaultMode()) {
                    List<PayOrder> stockInfoList = resp.getItems();
                    if (stockInfoList != null && !stockInfoList.isEmpty()) {
                        // Replies are matched to rows by the cache key of the market and code, not by
                        // position.
                        SparseArray<PayOrder> infoMap = new SparseArray<>();
                        for (PayOrder stock : stockInfoList) {
                            if (stock != null) {
                                infoMap.put(UPMarketDataCache.buildCacheKey(stock.marketType, stock.code), stock);
                            }
                        }
                        for (OrderParam stock : mDataList) {
                            if (stock != null) {
                                PayOrder info = infoMap.get(UPMarketDataCache.buildCacheKey(stock.setCode, stock.code));
                                if (info != null) {
                                    // Only changeRatio is refreshed (the converter keeps the ratio in open). Rows are not re-sorted here,
                                    // so a list sorted by column 4 keeps its order until the next
                                    // notifyDataUpdated.
                                    stock.changeRatio = info.open;
                                }
                            }
                        }
                        // Only repaints the cells. mDataList is not re-sorted and setData is not
                        // called.
                        mFixedView.notifyDataChangedSafely();
                    }
                }
            }
        });
    }

    private void stopRefreshHqData() {
        mMonitor.cancel(0);
    }

    /**
     * Returns the rows between the first and last visible positions, clamped to mDataList's size.
     * For example, with positions 3 to 9 on screen but only 5 rows, it returns rows 3 and 4. If
     * either position is -1 (nothing laid out), it returns an empty list.
     */
    private List<OrderParam> getNeedHqList() {
        int beginIndex = mLayoutManager.findFirstVisibleItemPosition();
        int endIndex = mLayoutManager.findLastVisibleItemPosition();
        List<OrderParam> result = new ArrayList<>();
        if (beginIndex == -1 || endIndex == -1) {
            return result;
        }
        for (int i = beginIndex; i <= endIndex; i++) {
            if (i >= 0 && i < mDataList.size()) {
                result.add(mDataList.get(i));
            }
        }
        return result;
    }

    private void showContentView() {
        mFixedView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        mFixedView.setVisibility(View.GONE);
        mEmptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showErrorView() {
        mFixedView.setVisibility(View.GONE);
        // The retry button shows the spinner first, then reloads. requestData's callback then
        // replaces the spinner with content, empty or error.
        mEmptyView.applyState(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(MarketStringIds.d), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                requestData();
            }
        });
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mFixedView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog shows the full reason text whose short form is in the row. It has only a dismiss
     * button, with no action attached.
     */
    private void showReasonDialog(String reason) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(reason);
        dialog.setNegativeButton(getString(MarketStringIds.b), null);
        dialog.show();
    }

    /**
     * Defines the four columns through columnIds. Index 0 is drawn by the fixed-view methods and
     * indexes 1 to 3 by the "other" views. The adapter also acts as the comparator that
     * notifyDataUpdated passes to Collections.sort.
     */
    private class HotStockAdapter extends ColumnSortAdapter<OrderParam> implements View.OnClickListener {

        /**
         * The order here sets the left-to-right order of the headers and cells. bindOtherView also
         * uses these values as view tags, so changing an id must be done in all the branches that
         * test it.
         */
        private int[] columnIds = new int[] {
                1,
                7001,
                7002,
                4,
        };

        @Override
        public View createHeaderView(Context context) {
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            // Index 0 is skipped because its header comes from createFixedView.
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                TextView header;
                // The reason column uses its own header layout and is not passed to setupHeader.
                // compareByColumn has no branch for it either, so it is never sorted.
                if (columnId == 7001) {
                    header = (TextView) inflater.inflate(MarketResourceIdsGroupI.p, container, false);
                } else {
                    header = (TextView) inflater.inflate(MarketResourceIdsGroupI.q, container, false);
                }
                header.setText(getColumnTitle(context, columnId));
                container.addView(header, createLayoutParams(columnId));
                if (columnId != 7001) {
                    setupHeader(header, columnId);
                }
            }
            // Called after all sortable headers are set up, so the icon for the initial column 4,
            // state 2 sort is drawn.
            refreshIcons();
            return container;
        }

        @Override
        public View createFixedView(Context context, ViewGroup parent) {
            // This is the header cell of column 1. onCreateFixedView below builds the matching row
            // cell with the same width.
            TextView header = (TextView) LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.A, parent, false);
            header.setText(getColumnTitle(context, columnIds[0]));
            header.setLayoutParams(createLayoutParams(columnIds[0]));
            return header;
        }

        @Override
        public View onCreateFixedView(Context context, ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.y, parent, false);
            v.setLayoutParams(createLayoutParams(columnIds[0]));
            return v;
        }

        @Override
        public View onCreateOtherView(Context context) {
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View content;
                if (columnId == 7001) {
                    // Only the reason cell has a tappable tip. The adapter itself handles its
                    // clicks and reads the text from the tag that bindOtherView sets.
                    content = inflater.inflate(MarketResourceIdsGroupI.m, container, false);
                    View tip = content.findViewById(MarketIdRes.l6);
                    tip.setOnClickListener(this);
                } else {
                    content = inflater.inflate(MarketResourceIdsGroupI.n, container, false);
                }
                // The boxed columnId tag lets bindOtherView find each cell with findViewWithTag,
                // which compares tags by equals.
                content.setTag(columnId);
                container.addView(content, createLayoutParams(columnId));
            }
            return container;
        }

        @Override
        public View createFloatView(Context context) {
            return null;
        }

        @Override
        public View onCreateExpandView(Context context) {
            return null;
        }

        @Override
        public void bindFloatView(View view, OrderParam model) {

        }

        /**
         * A row with an enabled account state gets the rise colors, and any other row gets the
         * accent colors. A null row shows "--" in the primary color.
         */
        @Override
        public void onBindFixedView(View view, OrderParam model) {
            Context ctx = view.getContext();
            UPAutoSizeTextView nameView = view.findViewById(MarketIdRes.S6);
            TextView codeView = view.findViewById(MarketIdRes.X1);
            if (model != null) {
                boolean enabled = AccountApi.isEnabled(ctx, model.setCode, model.code);
                nameView.setText(TextUtils.isEmpty(model.name) ? "--" : model.name);
                codeView.setText(TextUtils.isEmpty(model.code) ? "--" : model.code);
                nameView.setTextColor(enabled ? mResources.getRiseColorFallback(ctx) : mResources.getAccentColorFallback(ctx));
                codeView.setTextColor(enabled ? mResources.getRiseColorTranslucent(ctx) : mResources.getAccentColorTranslucent(ctx));
            } else {
                nameView.setText("--");
                codeView.setText("--");
                nameView.setTextColor(QuoteColors.getPrimaryColor(ctx));
                codeView.setTextColor(QuoteColors.getPrimaryColor(ctx));
            }
        }

        @Override
        public void bindOtherView(View view, OrderParam model, int position) {
            Context ctx = view.getContext();
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                // Finds each cell by the Integer tag set in onCreateOtherView. A view from another
                // layout without these tags would make child null here.
                View child = view.findViewWithTag(columnId);
                UPAutoSizeTextView textView = child.findViewById(MarketIdRes.A6);
                String text = "-";
                int color = QuoteColors.getPrimaryColor(ctx);
                if (columnId == 7001) {
                    TextView tip = child.findViewById(MarketIdRes.l6);
                    if (tip != null) {
                        String reason = model == null ? null : model.reason;
                        // The tag is set before an empty reason is turned into "-". onClick
                        // therefore sees the raw value and opens no dialog for an empty reason.
                        tip.setTag(reason);
                        int tipColor = QuoteColors.getPrimaryColor(ctx);
                        if (!TextUtils.isEmpty(reason)) {
                            tipColor = mResources.getRiseColor(ctx);
                        } else {
                            reason = "-";
                        }
                        tip.setText(reason);
                        tip.setTextColor(tipColor);
                    }
                } else if (columnId == 7002) {
                    // A null model maps to -1, so that row shows the default "-". A count of 0 or
                    // more is formatted with the fall color.
                    int days = model == null ? -1 : model.days;
                    if (days >= 0) {
                        text = ctx.getString(MarketStringIds.T1, days);
                        color = mResources.getFallColor(ctx);
                    }
                } else if (columnId == 4) {
                    if (model != null) {
                        // changeRatio is the field that the quote reply in startRefreshHqData
                        // updates, so this cell is the one that changes live.
                        text = MarketDisplayUtils.formatChangePercent(model.changeRatio, model.changeRatio);
                        color = QuoteColors.getChangeColor(ctx, model.changeRatio);
                    }
                }
                if (textView != null) {
                    textView.setText(text);
                    textView.setTextColor(color);
                }
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == MarketIdRes.l6) {
                String text = (String) v.getTag();
                if (!TextUtils.isEmpty(text)) {
                    showReasonDialog(text);
                }
            }
        }

        @Override
        public void onBindExpandView(View view, OrderParam model) {

        }

        /**
         * Column 1 and column 4 both get 0.30, column 4 through the else branch, which also covers
         * any other id. Reason and days get 0.35 each.
         */
        @Override
        public float getWidthRatio(int columnId) {
            if (columnId == 1) {
                return 0.30f;
            } else if (columnId == 7001) {
                return 0.35f;
            } else if (columnId == 7002) {
                return 0.35f;
            } else {
                return 0.30f;
            }
        }

        /**
         * Columns 7002 and 4 are compared. For any other column, common stays 0, so a sort by it
         * leaves the row order unchanged. State 1 returns the comparison as is, and any other
         * state negates it.
         */
        @Override
        public int compareByColumn(OrderParam leftModel, OrderParam rightModel, int columnId) {
            int sortState = getSortState();
            int common = 0;
            if (columnId == 7002) {
                common = UiUtil.compareLong(leftModel.days, rightModel.days);
            } else if (columnId == 4) {
                common = UiUtil.compareDouble(leftModel.changeRatio, rightModel.changeRatio);
            }
            return sortState == 1 ? common : -common;
        }

        /**
         * An unknown column id gets an empty title instead of throwing.
         */
        private String getColumnTitle(Context ctx, int columnId) {
            String title = "";
            if (columnId == 1) {
                title = ctx.getString(MarketStringIds.e0);
            } else if (columnId == 7001) {
                title = ctx.getString(MarketStringIds.X);
            } else if (columnId == 7002) {
                title = ctx.getString(MarketStringIds.Y);
            } else if (columnId == 4) {
                title = ctx.getString(MarketStringIds.F);
            }
            return title;
        }
    }
}
