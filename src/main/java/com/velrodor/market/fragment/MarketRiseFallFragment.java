/*
 * Shows one ranked quote list, chosen by a business id, as a table with a fixed name column and a
 * sortable set of value columns. Data loads in windows: requestData sends the sort column, sort
 * state, start index and row count. Its callback places the returned rows at their absolute
 * positions inside a null-padded list sized by the response's result code. The scroll listener
 * moves the window when scrolling stops, and a header sort change re-requests it. One of four
 * inner adapters, picked in initView from the business id, decides the columns and how each row is
 * formatted, and null rows render as dashes.
 */
package com.velrodor.market.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.common.UPBaseFragment;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPFixedColumnView;
import com.velrodor.market.MarketColors;
import com.velrodor.market.MarketDrawableIds;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.adapter.ColumnSortAdapter;
import com.velrodor.market.list.MarketListBlockFragment;

import app.account.AccountApi;
import app.analytics.Analytics;
import format.DisplayUtils;
import format.NumberFormat2;
import app.market.MarketResponse;
import app.market.MarketFacade;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.util.QuoteColors;
import app.market.route.MarketDisplayUtils;
import app.market.route.MarketNavigator;
import app.model.StockBase;

import java.util.ArrayList;
import java.util.List;

public class MarketRiseFallFragment extends UPBaseFragment implements UPFixedColumnView.OnItemClickListener<PayOrder> {
    /**
     * Absolute index of the first row of the current request window. requestData snapshots it, and
     * the callback uses that snapshot to reject responses that no longer match. The callback may
     * also lower it, but never below zero, to fit the reported total.
     */
    private int mStartIndex = 0;
    /**
     * Number of rows asked for per request. It starts at 30 for the first load and is recomputed
     * from the visible range each time scrolling settles.
     */
    private int mReqCount = 30;
    /**
     * Start index of the last response that was shown; onItemClick hands it to the navigator
     * together with the list and the clicked index.
     */
    private int mShowIndex = 0;
    /**
     * Supplies the rise, fall and accent colors used by the bind methods of every inner adapter.
     */
    private MarketColors mResources = new MarketColors();
    private UPFixedColumnView<PayOrder> mFixedView;
    private UPEmptyView mEmptyView;
    private View mLoadingView;
    private RecyclerView mListView;

    private LinearLayoutManager mLayoutManager;

    /**
     * Business id, set only through instance. It picks the title, the adapter, the simple-data
     * flag and the field id sent with each request.
     */
    private int mBusiness = 0;
    private ColumnSortAdapter<PayOrder> mAdapter;

    /**
     * When true, initRefreshView enables pull-from-start refresh on the fixed view; otherwise the
     * pull view is left untouched.
     */
    private boolean mPullToRefresh = false;
    private boolean mIsScrolling = false;

    // Once scrolling stops, request the visible rows plus a margin around them.
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Only the idle state triggers a request, so a fling produces one request when it ends
            // rather than one per scroll event.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mIsScrolling = false;
                int start = mLayoutManager.findFirstVisibleItemPosition();
                int end = mLayoutManager.findLastVisibleItemPosition();
                // The window starts five rows above the first visible row and spans the visible
                // rows plus ten. Example: rows 12 to 25 visible give start 7 and count 25 - 12 +
                // 10 = 23, so rows 7 to 29 are asked for. With row 2 first visible, the start
                // clamps to 0.
                mStartIndex = Math.max(0, start - 5);
                mReqCount = end - start + 10;
                requestData();
            } else {
                mIsScrolling = true;
            }
        }
    };

    /**
     * Factory without pull-to-refresh; the same as calling instance(business, false).
     */
    public static MarketRiseFallFragment instance(int business) {
        return instance(business, false);
    }

    /**
     * Both values are written straight into fields of the new instance; nothing is put into the
     * fragment's arguments bundle.
     */
    public static MarketRiseFallFragment instance(int business, boolean pullToRefresh) {
        MarketRiseFallFragment fragment = new MarketRiseFallFragment();
        fragment.mBusiness = business;
        fragment.mPullToRefresh = pullToRefresh;
        return fragment;
    }

    public int getBusiness() {
        return mBusiness;
    }

    @Override
    public int getFragmentLayoutId() {
        return MarketLayoutIds.fragment_rise_fall;
    }

    @Override
    public String getFragmentTitle(Context context) {
        // Maps each listed business id to its own title resource. Any id not listed here returns
        // an empty string.
        if (mBusiness == 68) {
            return context.getString(MarketStringIds.title_business_68);
        } else if (mBusiness == 117) {
            return context.getString(MarketStringIds.title_business_117);
        } else if (mBusiness == 71) {
            return context.getString(MarketStringIds.title_business_71);
        } else if (mBusiness == 72) {
            return context.getString(MarketStringIds.title_business_72);
        } else if (mBusiness == 69) {
            return context.getString(MarketStringIds.title_business_69);
        } else if (mBusiness == 70) {
            return context.getString(MarketStringIds.title_business_70);
        } else if (mBusiness == 94) {
            return context.getString(MarketStringIds.title_business_94);
        } else if (mBusiness == 73) {
            return context.getString(MarketStringIds.title_business_73);
        } else if (mBusiness == 74) {
            return context.getString(MarketStringIds.title_business_74);
        } else if (mBusiness == 51) {
            return context.getString(MarketStringIds.title_business_51);
        } else if (mBusiness == 52) {
            return context.getString(MarketStringIds.title_business_52);
        } else if (mBusiness == 17) {
            return context.getString(MarketStringIds.title_business_17);
        } else if (mBusiness == 102) {
            return context.getString(MarketStringIds.title_business_102);
        } else if (mBusiness == 43) {
            return context.getString(MarketStringIds.title_business_43);
        } else if (mBusiness == 41) {
            return context.getString(MarketStringIds.title_business_41);
        }
        return "";
    }

    @Override
    public void initView(View view) {
        // The context is read once and used only for the screen width handed to the adapter.
        Context context = getContext();
        mFixedView = view.findViewById(MarketIdRes.rise_fall_fixed_view);
        mEmptyView = view.findViewById(MarketIdRes.rise_fall_empty_view);
        mLoadingView = view.findViewById(MarketIdRes.rise_fall_loading_view);

        // The list comes from the fixed-column view. The scroll listener is attached here so the
        // request window follows the user's scrolling.
        mListView = mFixedView.getListView();
        mListView.addOnScrollListener(mScrollListener);

        // The cast requires the fixed view's list to use a LinearLayoutManager, because the scroll
        // listener reads its first and last visible positions.
        mLayoutManager = (LinearLayoutManager) mListView.getLayoutManager();

        // Id 117 takes the Bz columns, and 51 and 52 take the flagged columns. 102, 43 and 41 take
        // the detailed columns with the block-name cell. Every other id takes the three-column
        // simple layout, which is exactly the group for which isReqSimpleData is true.
        if (isBzType(mBusiness)) {
            mAdapter = new BzRiseFallAdapter();
        } else if (isCybKcbType(mBusiness)) {
            mAdapter = new FlagRiseFallAdapter();
        } else if (isCxgQzgBmgType(mBusiness)) {
            mAdapter = new DetailedRiseFallAdapter();
        } else {
            mAdapter = new SimpleRiseFallAdapter();
        }
        // The full screen width is passed as the column width the adapter works with.
        mAdapter.setColumnWidth(DisplayUtils.getScreenWidth(context));
        // The initial sort is column 4 with sort state 2. Both values go out in the first request
        // through getSortField and getSortState.
        mAdapter.setSortColumn(4);
        mAdapter.setSortState(2);
        // Any header sort change re-requests with the current mStartIndex and mReqCount; the
        // window is not moved back to the top here.
        mAdapter.setListener(new ColumnSortAdapter.SortListener() {
            @Override
            public void onSortChanged() {
                requestData();
            }
        });
        // The adapter is fully configured (width, sort and listener) before it is set.
        // rebuildHeaders is called last, after the click listener and refresh mode are in place.
        mFixedView.setAdapter(mAdapter);

        mFixedView.setMaskEnable(true);
        mFixedView.setItemClickListener(this);
        initRefreshView();
        mFixedView.rebuildHeaders(false);
    }

    @Override
    public void startRefreshData(int type) {
        // Type 1 refreshes the rows already bound and requests the current window. For business
        // 117 it also reports the page start. Type 2 only requests.
        if (type == 1) {
            mFixedView.notifyDataChangedSafely();
            requestData();
            if (mBusiness == 117) {
                Analytics.onPageStart("1020");
            }
        } else if (type == 2) {
            requestData();
        }
    }

    /**
     * Nothing is cancelled here. A request still in flight calls back later, and the visibility
     * check in its callback discards the result.
     */
    @Override
    public void stopRefreshData() {
    }

    @Override
    public void onItemClick(View view, List<PayOrder> list, int index) {
        // The whole list is passed, including the null padding entries, together with the clicked
        // index and the start of the last shown window.
        MarketNavigator.openStockListAt(getContext(), list, index, mShowIndex);
    }

    /**
     * Sends one request for the current window. It is called from refresh, scroll, sort change and
     * the error retry. Responses whose start no longer equals mStartIndex are ignored, so only the
     * latest window's data is shown.
     */
    private void requestData() {
        // Snapshot of the window start. The callback compares it with mStartIndex so that an older
        // response is ignored if a later scroll has moved the window.
        final int startIndex = mStartIndex;
        QueryParams params = new QueryParams(0, null);
        // The request carries the business id, the adapter's sort field and sort state, and the
        // window start with mReqCount. It also carries a flag that is true only for business ids
        // served by the simple adapter.
        params.setFieldId(mBusiness);
        params.setPeriod(mAdapter.getSortField());
        params.setLimit(mAdapter.getSortState());
        params.setBeginIndex(startIndex);
        params.setEndIndex(mReqCount);
        params.setRightTypeFlag(isReqSimpleData(mBusiness));

        MarketFacade.request4(getContext(), params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // Responses that arrive while the fragment is not visible are dropped without
                // touching the views or the pull-to-refresh indicator.
                if (!isVisibleToUser()) {
                    return;
                }
                // Drop responses for a window that is no longer current.
                if (startIndex != mStartIndex) {
                    return;
                }
                // On any response not in default mode, the rows already shown are kept. The error
                // view appears only if the table has nothing listed yet.
                if (response.isDefaultMode()) {
                    List<PayOrder> list = response.getItems();
                    // The result code is used as the total number of rows in the ranking, and the
                    // padded list is sized to it.
                    int resultCode = response.getResultCode();
                    // The stored start is clamped to at most the total minus the rows returned,
                    // and to at least 0. Example: start 190, 15 rows and total 200 give min(190,
                    // 185) = 185. The padding below still uses the snapshot startIndex.
                    mStartIndex = Math.min(mStartIndex, resultCode - (list == null ? 0 : list.size()));
                    mStartIndex = Math.max(mStartIndex, 0);

                    // Pad with nulls so the loaded rows sit at their absolute positions.
                    List<PayOrder> result = new ArrayList<>();
                    // Example: start 7, 23 rows and total 200 give 7 leading nulls, then the 23
                    // rows at positions 7 to 29, then 200 - 30 = 170 trailing nulls.
                    for (int i = 0; i < startIndex; i++) {
                        result.add(null);
                    }
                    if (list != null) {
                        result.addAll(list);
                    }
                    // The trailing count is computed once. If the leading padding plus the rows
                    // already reach or pass the total, it is zero or negative and nothing is
                    // added.
                    for (int i = 0, size = resultCode - result.size(); i < size; i++) {
                        result.add(null);
                    }
                    // The whole list is replaced on every response. Rows outside the current
                    // window become null placeholders drawn as dashes, so rows loaded by earlier
                    // windows are not kept.
                    mFixedView.setData(result);
                    // A total of zero with no rows leaves the table empty and switches to the
                    // empty view.
                    if (mFixedView.getItemCount() == 0) {
                        showEmptyView();
                    } else {
                        showContentView();
                    }
                    // This is recorded from the snapshot, not from the possibly clamped
                    // mStartIndex.
                    mShowIndex = startIndex;
                } else {
                    if (mFixedView.getItemCount() == 0) {
                        showErrorView();
                    }
                }
                // This runs after both success and failure, so the pull indicator closes once a
                // current response is handled. Dropped responses return earlier and leave the
                // indicator as it is.
                hidePullToRefreshView();
            }
        });
    }

    private void initRefreshView() {
        // Only the PULL_FROM_START mode is set, and the listener comes from the base fragment's
        // setPullToRefreshListener.
        if (mPullToRefresh) {
            UPPullToRefreshBase pullRefreshView = mFixedView.getPullToRefreshView();
            pullRefreshView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
            setPullToRefreshListener(pullRefreshView);
        }
    }

    /**
     * Each of the show methods hides the table whenever it is not the content state, and also
     * hides the views it replaces, so only one state is on screen.
     */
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
        // The error state uses the network empty type with a retry listener. Tapping it shows the
        // loading view and re-sends the same window request.
        mEmptyView.applyState(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, getString(MarketStringIds.network_error), null, new View.OnClickListener() {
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
     * Business ids 51 and 52 use FlagRiseFallAdapter.
     */
    private boolean isCybKcbType(int business) {
        return business == 51
                || business == 52;
    }

    /**
     * Business ids 102, 43 and 41 use DetailedRiseFallAdapter.
     */
    private boolean isCxgQzgBmgType(int business) {
        return business == 102
                || business == 43
                || business == 41;
    }


    /**
     * Business id 117 uses BzRiseFallAdapter. It is also the only id that reports a page start in
     * startRefreshData.
     */
    private boolean isBzType(int business) {
        return business == 117;
    }

    /**
     * True only for ids that fall through to SimpleRiseFallAdapter; the value is sent as the
     * right-type flag of each request.
     */
    private boolean isReqSimpleData(int business) {
        return !isBzType(business) && !isCybKcbType(business) && !isCxgQzgBmgType(business);
    }


    /**
     * Three-column adapter used for all business ids not matched by the other checks: name, price
     * and change.
     */
    private class SimpleRiseFallAdapter extends ColumnSortAdapter<PayOrder> {
        /**
         * The first id is the fixed column. Ids from index 1 on become header cells and row cells
         * in the same order, and each row cell is tagged with its id so bindOtherView can find it.
         */
        private int[] columnIds = new int[] {1, 2, 4};

        SimpleRiseFallAdapter() {
        }

        @Override
        public View createFixedView(Context context, ViewGroup parent) {
            TextView fixedView = (TextView) LayoutInflater.from(context).inflate(MarketLayoutIds.fixed_header, parent, false);
            fixedView.setText(getColumnTitle(context, columnIds[0]));
            fixedView.setLayoutParams(createLayoutParams(columnIds[0]));
            return fixedView;
        }

        @Override
        public View createFloatView(Context context) {
            return null;
        }

        @Override
        public View createHeaderView(Context context) {
            LinearLayout headerView = new LinearLayout(context);
            headerView.setOrientation(LinearLayout.HORIZONTAL);
            headerView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            // Headers skip index 0 because the fixed view already shows that column. setupHeader
            // runs for each cell after it is added, and refreshIcons runs once after all cells
            // exist.
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                TextView fieldView = (TextView) inflater.inflate(MarketLayoutIds.column_header, headerView, false);
                fieldView.setText(getColumnTitle(context, columnId));
                headerView.addView(fieldView, createLayoutParams(columnId));
                setupHeader(fieldView, columnId);
            }

            refreshIcons();
            return headerView;
        }

        @Override
        public View onCreateFixedView(Context context, ViewGroup parent) {
            View fixedCell = LayoutInflater.from(context).inflate(MarketLayoutIds.fixed_item, parent, false);
            fixedCell.setLayoutParams(createLayoutParams(columnIds[0]));
            return fixedCell;
        }

        @Override
        public View onCreateExpandView(Context context) {
            return null;
        }

        @Override
        public View onCreateOtherView(Context context) {
            // Row cells mirror the header order. setTag with the int id boxes it, and
            // findViewWithTag matches by equals, so the same id finds the cell again in
            // bindOtherView.
            LinearLayout contentCell = new LinearLayout(context);
            contentCell.setOrientation(LinearLayout.HORIZONTAL);
            contentCell.setGravity(Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View fieldView = inflater.inflate(MarketLayoutIds.column_item, contentCell, false);
                fieldView.setTag(columnId);
                contentCell.addView(fieldView, createLayoutParams(columnId));
            }
            return contentCell;
        }

        @Override
        public float getWidthRatio(int field) {
            // Field 1 takes 0.4 and the other two fields take 0.3 each, summing to 1.0.
            if (field == 1) {
                return 0.4f;
            }
            return 0.3f;
        }

        @Override
        public void bindFloatView(View view, PayOrder order) {
        }

        @Override
        public void onBindFixedView(View view, PayOrder order) {
            Context context = view.getContext();
            UPAutoSizeTextView nameView = view.findViewById(MarketIdRes.stock_name);
            TextView codeView = view.findViewById(MarketIdRes.stock_code);
            // A null order is a padding row and shows dashes in the primary color. For real rows,
            // AccountApi.isEnabled chooses between the rise-based and accent-based colors for name
            // and code.
            if (order != null) {
                boolean enabled = AccountApi.isEnabled(context, order.market, order.code);
                // This adapter prefers the alias and falls back to the name with no dash default.
                // The other adapters show '--' when the name is empty.
                nameView.setText(TextUtils.isEmpty(order.alias) ? order.name : order.alias);
                codeView.setText(TextUtils.isEmpty(order.code) ? "--" : order.code);
                nameView.setTextColor(enabled ? mResources.getRiseColorFallback(context) : mResources.getAccentColorFallback(context));
                codeView.setTextColor(enabled ? mResources.getRiseColorTranslucent(context) : mResources.getAccentColorTranslucent(context));
            } else {
                nameView.setText("--");
                codeView.setText("--");
                nameView.setTextColor(QuoteColors.getPrimaryColor(context));
                codeView.setTextColor(QuoteColors.getPrimaryColor(context));
            }
        }

        @Override
        public void onBindExpandView(View view, PayOrder order) {
        }

        @Override
        public void bindOtherView(View view, PayOrder order, int position) {
            Context context = view.getContext();
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View cellView = view.findViewWithTag(columnId);
                UPAutoSizeTextView contentView = cellView.findViewById(MarketIdRes.column_text);

                // These defaults apply to null rows and to ids without a branch: a single dash in
                // the primary color.
                String contentText = "-";
                int contentColor = QuoteColors.getPrimaryColor(context);
                if (columnId == 2) {
                    if (order != null) {
                        contentText = QuoteColors.formatValue(order.price, order.decimals);
                        // Price and change are both colored from order.change, so the two cells of
                        // a row always share a color.
                        contentColor = QuoteColors.getChangeColor(context, order.change);
                    }
                } else if (columnId == 4) {
                    if (order != null) {
                        // formatChangeOrDash receives change, previous close and price, and its
                        // output is shown as it is.
                        contentText = MarketDisplayUtils.formatChangeOrDash(order.change, order.preClose, order.price);
                        contentColor = QuoteColors.getChangeColor(context, order.change);
                    }
                }
                if (contentView != null) {
                    contentView.setText(contentText);
                    contentView.setTextColor(contentColor);
                }
            }
        }

        /**
         * Ids 1, 2 and 4 use the simple variants of the title strings; any other id gives an empty
         * title.
         */
        private String getColumnTitle(Context context, int field) {
            if (field == 1) {
                return context.getString(MarketStringIds.column_name);
            } else if (field == 2) {
                return context.getString(MarketStringIds.column_price_simple);
            } else if (field == 4) {
                return context.getString(MarketStringIds.column_change_simple);
            }
            return "";
        }
    }

    /**
     * Adapter for business ids 51 and 52. It has sixteen columns, and its fixed cell has a flag
     * icon.
     */
    private class FlagRiseFallAdapter extends ColumnSortAdapter<PayOrder> {
        /**
         * This is the display order, not numeric order; header cells and row cells both follow it.
         */
        private int[] columnIds = new int[]{1, 2, 4, 3, 12, 17, 18, 16, 5, 13, 14, 15, 19, 20, 10, 11};

        FlagRiseFallAdapter() {
        }

        @Override
        public View createFixedView(Context context, ViewGroup parent) {
            TextView fixedView = (TextView) LayoutInflater.from(context).inflate(MarketLayoutIds.fixed_header, parent, false);
            fixedView.setText(getColumnTitle(context, columnIds[0]));
            fixedView.setLayoutParams(createLayoutParams(columnIds[0]));
            return fixedView;
        }

        @Override
        public View createFloatView(Context context) {
            return null;
        }

        @Override
        public View createHeaderView(Context context) {
            LinearLayout headerView = new LinearLayout(context);
            headerView.setOrientation(LinearLayout.HORIZONTAL);
            headerView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                TextView fieldView = (TextView) inflater.inflate(MarketLayoutIds.column_header, headerView, false);
                fieldView.setText(getColumnTitle(context, columnId));
                headerView.addView(fieldView, createLayoutParams(columnId));
                setupHeader(fieldView, columnId);
            }

            refreshIcons();
            return headerView;
        }

        @Override
        public View onCreateFixedView(Context context, ViewGroup parent) {
            // Uses the flag variant of the fixed item layout, which holds the flag_icon view that
            // onBindFixedView looks up.
            View fixedCell = LayoutInflater.from(context).inflate(MarketLayoutIds.fixed_item_flag, parent, false);
            fixedCell.setLayoutParams(createLayoutParams(columnIds[0]));
            return fixedCell;
        }

        @Override
        public View onCreateExpandView(Context context) {
            return null;
        }

        @Override
        public View onCreateOtherView(Context context) {
            LinearLayout contentCell = new LinearLayout(context);
            contentCell.setOrientation(LinearLayout.HORIZONTAL);
            contentCell.setGravity(Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View fieldView = inflater.inflate(MarketLayoutIds.column_item, contentCell, false);
                fieldView.setTag(columnId);
                contentCell.addView(fieldView, createLayoutParams(columnId));
            }
            return contentCell;
        }

        @Override
        public float getWidthRatio(int field) {
            // Fields 1 and 2 take 0.35, and every other field takes 0.3.
            if (field == 1) {
                return 0.35f;
            } else if (field == 2) {
                return 0.35f;
            }
            return 0.3f;
        }

        @Override
        public void bindFloatView(View view, PayOrder order) {
        }

        @Override
        public void onBindFixedView(View view, PayOrder order) {
            Context context = view.getContext();
            TextView nameView = view.findViewById(MarketIdRes.stock_name);
            TextView codeView = view.findViewById(MarketIdRes.stock_code);
            ImageView metricTypeView = view.findViewById(MarketIdRes.flag_icon);

            if (order != null) {
                boolean enabled = AccountApi.isEnabled(context, order.market, order.code);
                nameView.setText(TextUtils.isEmpty(order.name) ? "--" : order.name);
                codeView.setText(TextUtils.isEmpty(order.code) ? "--" : order.code);
                nameView.setTextColor(enabled ? mResources.getRiseColorFallback(context) : mResources.getAccentColorFallback(context));
                codeView.setTextColor(enabled ? mResources.getRiseColorTranslucent(context) : mResources.getAccentColorTranslucent(context));
            } else {
                nameView.setText("--");
                codeView.setText("--");
                nameView.setTextColor(QuoteColors.getPrimaryColor(context));
                codeView.setTextColor(QuoteColors.getPrimaryColor(context));
            }

            // The icon is hidden for null and unflagged rows. Setting GONE explicitly matters
            // because RecyclerView reuses fixed cells between rows.
            if (order != null && order.flagged) {
                metricTypeView.setImageResource(MarketDrawableIds.ic_flag);
                metricTypeView.setVisibility(View.VISIBLE);
            } else {
                metricTypeView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBindExpandView(View view, PayOrder order) {
        }

        @Override
        public void bindOtherView(View view, PayOrder order, int position) {
            Context context = view.getContext();
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View cellView = view.findViewWithTag(columnId);
                UPAutoSizeTextView contentView = cellView.findViewById(MarketIdRes.column_text);

                String contentText = "-";
                int contentColor = QuoteColors.getPrimaryColor(context);
                if (columnId == 2) {
                    if (order != null) {
                        contentText = QuoteColors.formatValue(order.price, order.decimals);
                        contentColor = QuoteColors.getChangeColor(context, order.change);
                    }
                } else if (columnId == 4) {
                    if (order != null) {
                        contentText = MarketDisplayUtils.formatChangeOrDash(order.change, order.preClose, order.price);
                        contentColor = QuoteColors.getChangeColor(context, order.change);
                    }
                    // Column 4 also drives a secondary label read from labelMap with key 100. The
                    // label is hidden when the row is null, the map is null or the value is empty,
                    // so a reused cell never keeps an old label.
                    PayOrder finalOrder = order;
                    TextView metricView = cellView.findViewById(MarketIdRes.label_text);
                    if (metricView != null) {
                        String metricText = finalOrder != null && finalOrder.labelMap != null ? finalOrder.labelMap.get(100) : null;
                        if (TextUtils.isEmpty(metricText)) {
                            metricView.setVisibility(View.GONE);
                        } else {
                            metricView.setText(metricText);
                            metricView.setTextColor(mResources.getFallColor(context));
                            metricView.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (columnId == 3) {
                    // Column 3 formats preClose with the row's decimals through formatSigned and
                    // is colored from order.change like price and change.
                    if (order != null) {
                        contentText = NumberFormat2.formatSigned(order.preClose, order.decimals, true);
                        contentColor = QuoteColors.getChangeColor(context, order.change);
                    }
                } else if (columnId == 12) {
                    if (order != null) {
                        contentText = NumberFormat2.formatRatio(order.changeAmount);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 17) {
                    if (order != null) {
                        contentText = NumberFormat2.formatWithDecimals(order.bidPrice, order.decimals);
                        contentColor = MarketDisplayUtils.getAmplitudeColor(context, order.bidPrice);
                    }
                } else if (columnId == 18) {
                    if (order != null) {
                        // Missing stats are formatted as a ratio of 0.0 rather than left as a
                        // dash.
                        contentText = NumberFormat2.formatRatio(order.stats == null ? 0.0 : order.stats.orderRatio);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 16) {
                    if (order != null) {
                        contentText = NumberFormat2.formatRatio(order.priceOpen);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 5) {
                    if (order != null) {
                        contentText = NumberFormat2.formatRatio(order.askPrice);
                        // Column 5 takes its color from askPrice itself rather than from the
                        // change.
                        contentColor = QuoteColors.getChangeColor(context, order.askPrice);
                    }
                } else if (columnId == 13) {
                    if (order != null) {
                        contentText = NumberFormat2.formatAmount(order.timestamp);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 14) {
                    if (order != null) {
                        contentText = NumberFormat2.formatAmount(order.lastPrice);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 15) {
                    if (order != null) {
                        contentText = NumberFormat2.formatAmount(order.openInterest2);
                        // Column 15's color depends on both openInterest2 and direction.
                        contentColor = MarketDisplayUtils.getTrendColor(context, order.openInterest2, order.direction);
                    }
                } else if (columnId == 19) {
                    if (order != null) {
                        contentText = MarketDisplayUtils.formatPriceWithHint(context, order.ask);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 20) {
                    if (order != null) {
                        contentText = MarketDisplayUtils.formatPrice(order.pbRatio);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 10) {
                    if (order != null) {
                        contentText = NumberFormat2.formatAmount(order.floatValue);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 11) {
                    if (order != null) {
                        contentText = NumberFormat2.formatAmount(order.marketValue);
                        contentColor = mResources.getAccentColor(context);
                    }
                }
                // A cell whose layout has no column_text view still goes through its branch, but
                // it gets no text or color.
                if (contentView != null) {
                    contentView.setText(contentText);
                    contentView.setTextColor(contentColor);
                }
            }
        }

        /**
         * Every id in columnIds has a title here; id 10 uses the flag-specific string.
         */
        private String getColumnTitle(Context context, int field) {
            if (field == 1) {
                return context.getString(MarketStringIds.column_name);
            } else if (field == 2) {
                return context.getString(MarketStringIds.column_price);
            } else if (field == 4) {
                return context.getString(MarketStringIds.column_change);
            } else if (field == 3) {
                return context.getString(MarketStringIds.column_change_amount);
            } else if (field == 12) {
                return context.getString(MarketStringIds.column_12);
            } else if (field == 17) {
                return context.getString(MarketStringIds.column_17);
            } else if (field == 18) {
                return context.getString(MarketStringIds.column_18);
            } else if (field == 16) {
                return context.getString(MarketStringIds.column_16);
            } else if (field == 5) {
                return context.getString(MarketStringIds.column_5);
            } else if (field == 13) {
                return context.getString(MarketStringIds.column_13);
            } else if (field == 14) {
                return context.getString(MarketStringIds.column_14);
            } else if (field == 15) {
                return context.getString(MarketStringIds.column_15);
            } else if (field == 19) {
                return context.getString(MarketStringIds.column_19);
            } else if (field == 20) {
                return context.getString(MarketStringIds.column_20);
            } else if (field == 10) {
                return context.getString(MarketStringIds.column_10_flag);
            } else if (field == 11) {
                return context.getString(MarketStringIds.column_11);
            }
            return "";
        }
    }

    /**
     * Adapter for business id 117. It has twelve columns and its own row cell layout and text view
     * id.
     */
    private class BzRiseFallAdapter extends ColumnSortAdapter<PayOrder> {
        private int[] columnIds = new int[]{1, 2, 4, 3, 32, 13, 14, 33, 34, 35, 12, 19};

        BzRiseFallAdapter() {
        }

        @Override
        public View createFixedView(Context context, ViewGroup parent) {
            TextView fixedView = (TextView) LayoutInflater.from(context).inflate(MarketLayoutIds.fixed_header, parent, false);
            fixedView.setText(getColumnTitle(context, columnIds[0]));
            fixedView.setLayoutParams(createLayoutParams(columnIds[0]));
            return fixedView;
        }

        @Override
        public View createFloatView(Context context) {
            return null;
        }

        @Override
        public View createHeaderView(Context context) {
            LinearLayout headerView = new LinearLayout(context);
            headerView.setOrientation(LinearLayout.HORIZONTAL);
            headerView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                TextView fieldView = (TextView) inflater.inflate(MarketLayoutIds.column_header, headerView, false);
                fieldView.setText(getColumnTitle(context, columnId));
                headerView.addView(fieldView, createLayoutParams(columnId));
                setupHeader(fieldView, columnId);
            }

            refreshIcons();
            return headerView;
        }

        @Override
        public View onCreateFixedView(Context context, ViewGroup parent) {
            View fixedCell = LayoutInflater.from(context).inflate(MarketLayoutIds.fixed_item, parent, false);
            fixedCell.setLayoutParams(createLayoutParams(columnIds[0]));
            return fixedCell;
        }

        @Override
        public View onCreateExpandView(Context context) {
            return null;
        }

        @Override
        public View onCreateOtherView(Context context) {
            LinearLayout contentCell = new LinearLayout(context);
            contentCell.setOrientation(LinearLayout.HORIZONTAL);
            contentCell.setGravity(Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                // Bz row cells use column_item_bz, which is why bindOtherView looks up
                // bz_column_text instead of column_text.
                View fieldView = inflater.inflate(MarketLayoutIds.column_item_bz, contentCell, false);
                fieldView.setTag(columnId);
                contentCell.addView(fieldView, createLayoutParams(columnId));
            }
            return contentCell;
        }

        @Override
        public float getWidthRatio(int field) {
            // The name field takes 0.28, and every other field takes 0.24.
            if (field == 1) {
                return 0.28f;
            }
            return 0.24f;
        }

        @Override
        public void bindFloatView(View view, PayOrder order) {
        }

        @Override
        public void onBindFixedView(View view, PayOrder order) {
            Context context = view.getContext();
            UPAutoSizeTextView nameView = view.findViewById(MarketIdRes.stock_name);
            TextView codeView = view.findViewById(MarketIdRes.stock_code);
            if (order != null) {
                boolean enabled = AccountApi.isEnabled(context, order.market, order.code);
                nameView.setText(TextUtils.isEmpty(order.name) ? "--" : order.name);
                codeView.setText(TextUtils.isEmpty(order.code) ? "--" : order.code);
                nameView.setTextColor(enabled ? mResources.getRiseColorFallback(context) : mResources.getAccentColorFallback(context));
                codeView.setTextColor(enabled ? mResources.getRiseColorTranslucent(context) : mResources.getAccentColorTranslucent(context));
            } else {
                nameView.setText("--");
                codeView.setText("--");
                nameView.setTextColor(QuoteColors.getPrimaryColor(context));
                codeView.setTextColor(QuoteColors.getPrimaryColor(context));
            }
        }

        @Override
        public void onBindExpandView(View view, PayOrder order) {
        }

        @Override
        public void bindOtherView(View view, PayOrder order, int position) {
            Context context = view.getContext();
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View cellView = view.findViewWithTag(columnId);
                UPAutoSizeTextView contentView = cellView.findViewById(MarketIdRes.bz_column_text);

                String contentText = "-";
                int contentColor = QuoteColors.getPrimaryColor(context);
                if (columnId == 2) {
                    if (order != null) {
                        contentText = QuoteColors.formatValue(order.price, order.decimals);
                        contentColor = QuoteColors.getChangeColor(context, order.change);
                    }
                } else if (columnId == 4) {
                    if (order != null) {
                        contentText = MarketDisplayUtils.formatChangeOrDash(order.change, order.preClose, order.price);
                        contentColor = QuoteColors.getChangeColor(context, order.change);
                    }
                    PayOrder finalOrder = order;
                    TextView metricView = cellView.findViewById(MarketIdRes.label_text);
                    if (metricView != null) {
                        // This is the same label from labelMap key 100 as in the flagged adapter,
                        // hidden when absent or for null rows.
                        String metricText = finalOrder != null && finalOrder.labelMap != null ? finalOrder.labelMap.get(100) : null;
                        if (TextUtils.isEmpty(metricText)) {
                            metricView.setVisibility(View.GONE);
                        } else {
                            metricView.setText(metricText);
                            metricView.setTextColor(mResources.getFallColor(context));
                            metricView.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (columnId == 3) {
                    if (order != null) {
                        contentText = NumberFormat2.formatSigned(order.preClose, order.decimals, true);
                        contentColor = QuoteColors.getChangeColor(context, order.change);
                    }
                } else if (columnId == 32) {
                    // Columns 32, 33, 34 and 35 format volume, high, low and close with the row's
                    // decimals through QuoteColors.formatValue, all in the accent color.
                    if (order != null) {
                        contentText = QuoteColors.formatValue(order.volume, order.decimals);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 13) {
                    if (order != null) {
                        contentText = NumberFormat2.formatAmount(order.timestamp);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 14) {
                    if (order != null) {
                        contentText = NumberFormat2.formatAmount(order.lastPrice);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 33) {
                    if (order != null) {
                        contentText = QuoteColors.formatValue(order.highPrice, order.decimals);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 34) {
                    if (order != null) {
                        contentText = QuoteColors.formatValue(order.lowPrice, order.decimals);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 35) {
                    if (order != null) {
                        contentText = QuoteColors.formatValue(order.closePrice, order.decimals);
                        contentColor = mResources.getAccentColor(context);
                    }
                }  else if (columnId == 12) {
                    if (order != null) {
                        contentText = NumberFormat2.formatRatio(order.changeAmount);
                        contentColor = mResources.getAccentColor(context);
                    }
                }  else if (columnId == 19) {
                    if (order != null) {
                        contentText = MarketDisplayUtils.formatPriceWithHint(context, order.ask);
                        contentColor = mResources.getAccentColor(context);
                    }
                }
                if (contentView != null) {
                    contentView.setText(contentText);
                    contentView.setTextColor(contentColor);
                }
            }
        }

        /**
         * Ids 2, 4 and 3 use Bz-specific title strings; the remaining ids reuse the shared
         * strings.
         */
        private String getColumnTitle(Context context, int field) {
            if (field == 1) {
                return context.getString(MarketStringIds.column_name);
            } else if (field == 2) {
                return context.getString(MarketStringIds.column_price_bz);
            } else if (field == 4) {
                return context.getString(MarketStringIds.column_change_bz);
            } else if (field == 3) {
                return context.getString(MarketStringIds.column_change_amount_bz);
            } else if (field == 32) {
                return context.getString(MarketStringIds.column_32);
            } else if (field == 13) {
                return context.getString(MarketStringIds.column_13);
            } else if (field == 14) {
                return context.getString(MarketStringIds.column_14);
            } else if (field == 33) {
                return context.getString(MarketStringIds.column_33);
            } else if (field == 34) {
                return context.getString(MarketStringIds.column_34);
            } else if (field == 35) {
                return context.getString(MarketStringIds.column_35);
            } else if (field == 12) {
                return context.getString(MarketStringIds.column_12);
            } else if (field == 19) {
                return context.getString(MarketStringIds.column_19);
            }
            return "";
        }
    }

    /**
     * Adapter for business ids 102, 43 and 41. Besides its twenty-one columns, it holds a block
     * list fragment and serves as click listener for the block-name cells.
     */
    private class DetailedRiseFallAdapter extends ColumnSortAdapter<PayOrder> implements View.OnClickListener {
        /**
         * Created on the first tap of a block name and reused for every later tap.
         */
        private MarketListBlockFragment blockFragment;

        private int[] columnIds = new int[]{1, 2, 4, 5, 6, 7, 8, 10, 11, 12, 13, 14, 16, 17, 18, 19, 20, 21, 24, 25, 26};

        DetailedRiseFallAdapter() {
        }

        @Override
        public View createFixedView(Context context, ViewGroup parent) {
            TextView fixedView = (TextView) LayoutInflater.from(context).inflate(MarketLayoutIds.fixed_header, parent, false);
            fixedView.setText(getColumnTitle(context, columnIds[0]));
            fixedView.setLayoutParams(createLayoutParams(columnIds[0]));
            return fixedView;
        }

        @Override
        public View createFloatView(Context context) {
            return null;
        }

        @Override
        public View createHeaderView(Context context) {
            LinearLayout headerView = new LinearLayout(context);
            headerView.setOrientation(LinearLayout.HORIZONTAL);
            headerView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                // Column 6 holds the clickable block name and is not sortable.
                TextView fieldView;
                if (columnId == 6) {
                    // Inflated with a null parent, so its layout params come only from
                    // createLayoutParams in the addView call below.
                    fieldView = (TextView) inflater.inflate(MarketLayoutIds.column_header_plain, null);
                } else {
                    fieldView = (TextView) inflater.inflate(MarketLayoutIds.column_header, null);
                }
                fieldView.setText(getColumnTitle(context, columnId));
                headerView.addView(fieldView, createLayoutParams(columnId));
                if (columnId != 6) {
                    setupHeader(fieldView, columnId);
                }
            }

            refreshIcons();
            return headerView;
        }

        @Override
        public View onCreateFixedView(Context context, ViewGroup parent) {
            View fixedCell = LayoutInflater.from(context).inflate(MarketLayoutIds.fixed_item, parent, false);
            fixedCell.setLayoutParams(createLayoutParams(columnIds[0]));
            return fixedCell;
        }

        @Override
        public View onCreateExpandView(Context context) {
            return null;
        }

        @Override
        public View onCreateOtherView(Context context) {
            LinearLayout contentCell = new LinearLayout(context);
            contentCell.setOrientation(LinearLayout.HORIZONTAL);
            contentCell.setGravity(Gravity.CENTER_VERTICAL);

            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View fieldView;
                // Only column 6 uses the block layout. Its block_text view gets this adapter as
                // click listener once, when the cell is created. The row to open travels in that
                // view's tag, which is set at bind time.
                if (columnId == 6) {
                    fieldView = inflater.inflate(MarketLayoutIds.column_item_block, contentCell, false);
                    fieldView.findViewById(MarketIdRes.block_text).setOnClickListener(this);
                } else {
                    fieldView = inflater.inflate(MarketLayoutIds.column_item, contentCell, false);
                }
                fieldView.setTag(columnId);
                contentCell.addView(fieldView, createLayoutParams(columnId));
            }
            return contentCell;
        }

        @Override
        public float getWidthRatio(int field) {
            // Fields 1, 2 and 6 take 0.35. Every other field takes 0.3, including those in the
            // explicit branches for 4 and 5.
            if (field == 1) {
                return 0.35f;
            } else if (field == 2) {
                return 0.35f;
            } else if (field == 4) {
                return 0.3f;
            } else if (field == 5) {
                return 0.3f;
            } else if (field == 6) {
                return 0.35f;
            }
            return 0.3f;
        }

        @Override
        public void bindFloatView(View view, PayOrder order) {
        }

        @Override
        public void onBindFixedView(View view, PayOrder order) {
            Context context = view.getContext();
            UPAutoSizeTextView nameView = view.findViewById(MarketIdRes.stock_name);
            TextView codeView = view.findViewById(MarketIdRes.stock_code);
            if (order != null) {
                boolean enabled = AccountApi.isEnabled(context, order.market, order.code);
                nameView.setText(TextUtils.isEmpty(order.name) ? "--" : order.name);
                codeView.setText(TextUtils.isEmpty(order.code) ? "--" : order.code);
                nameView.setTextColor(enabled ? mResources.getRiseColorFallback(context) : mResources.getAccentColorFallback(context));
                codeView.setTextColor(enabled ? mResources.getRiseColorTranslucent(context) : mResources.getAccentColorTranslucent(context));
            } else {
                nameView.setText("--");
                codeView.setText("--");
                nameView.setTextColor(QuoteColors.getPrimaryColor(context));
                codeView.setTextColor(QuoteColors.getPrimaryColor(context));
            }
        }

        @Override
        public void onBindExpandView(View view, PayOrder order) {
        }

        @Override
        public void bindOtherView(View view, PayOrder order, int position) {
            Context context = view.getContext();
            for (int i = 1; i < columnIds.length; i++) {
                int columnId = columnIds[i];
                View cellView = view.findViewWithTag(columnId);
                UPAutoSizeTextView contentView = cellView.findViewById(MarketIdRes.column_text);

                String contentText = "-";
                int contentColor = QuoteColors.getPrimaryColor(context);
                if (columnId == 2) {
                    if (order != null) {
                        contentText = QuoteColors.formatValue(order.price, order.decimals);
                        contentColor = QuoteColors.getChangeColor(context, order.change);
                    }
                } else if (columnId == 4) {
                    if (order != null) {
                        contentText = MarketDisplayUtils.formatChangeOrDash(order.change, order.preClose, order.price);
                        contentColor = QuoteColors.getChangeColor(context, order.change);
                    }
                } else if (columnId == 5) {
                    if (order != null) {
                        contentText = NumberFormat2.formatRatio(order.askPrice);
                        contentColor = QuoteColors.getChangeColor(context, order.askPrice);
                    }
                } else if (columnId == 6) {
                    // The text comes from the first entry of order.details. A null row, a null or
                    // empty list, a null first entry or an empty value all show '--'.
                    TextView metricView = cellView.findViewById(MarketIdRes.block_text);
                    if (metricView != null) {
                        String metricText = null;
                        if (order != null && order.details != null && !order.details.isEmpty()) {
                            StockBase.StockTag stockTag = order.details.get(0);
                            if (stockTag != null) {
                                metricText = stockTag.value;
                            }
                        }
                        if (TextUtils.isEmpty(metricText)) {
                            // The tag is cleared for empty rows so a reused cell cannot open the
                            // block list for an earlier stock; onClick ignores a null tag.
                            metricView.setTag(null);
                            metricView.setText("--");
                        } else {
                            // Only market and code are copied into a new PayOrder for the tag, and
                            // those are the only fields showBlockList reads.
                            metricView.setTag(new PayOrder(order.market, order.code));
                            metricView.setText(metricText);
                        }
                    }
                } else if (columnId == 7) {
                    // Columns 7 and 8 need order.metrics; without it they keep the default dash.
                    if (order != null && order.metrics != null) {
                        contentText = NumberFormat2.formatAmount(order.metrics.valueA);
                        contentColor = QuoteColors.getChangeColor(context, order.metrics.valueA);
                    }
                } else if (columnId == 8) {
                    if (order != null && order.metrics != null) {
                        contentText = NumberFormat2.formatPercent(order.metrics.valueB, true);
                        contentColor = QuoteColors.getChangeColor(context, order.metrics.valueB);
                    }
                } else if (columnId == 10) {
                    if (order != null) {
                        contentText = NumberFormat2.formatAmount(order.floatValue);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 11) {
                    if (order != null) {
                        contentText = NumberFormat2.formatAmount(order.marketValue);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 12) {
                    if (order != null) {
                        contentText = NumberFormat2.formatRatio(order.changeAmount);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 13) {
                    if (order != null) {
                        contentText = NumberFormat2.formatAmount(order.timestamp);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 14) {
                    if (order != null) {
                        contentText = NumberFormat2.formatAmount(order.lastPrice);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 16) {
                    if (order != null) {
                        contentText = NumberFormat2.formatRatio(order.priceOpen);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 17) {
                    if (order != null) {
                        contentText = NumberFormat2.formatWithDecimals(order.bidPrice, order.decimals);
                        contentColor = MarketDisplayUtils.getAmplitudeColor(context, order.bidPrice);
                    }
                } else if (columnId == 18) {
                    if (order != null) {
                        contentText = NumberFormat2.formatRatio(order.stats == null ? 0.0 : order.stats.orderRatio);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 19) {
                    if (order != null) {
                        contentText = MarketDisplayUtils.formatPriceWithHint(context, order.ask);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 20) {
                    if (order != null) {
                        contentText = MarketDisplayUtils.formatPrice(order.pbRatio);
                        contentColor = mResources.getAccentColor(context);
                    }
                } else if (columnId == 21) {
                    // Columns 21, 24, 25 and 26 show the day, week, month and year values from
                    // order.stats. Each value is passed as both arguments to formatChangePercent
                    // and also sets the color. Missing stats keep the dash.
                    if (order != null && order.stats != null) {
                        double value = order.stats.dayValue;
                        contentText = MarketDisplayUtils.formatChangePercent(value, value);
                        contentColor = QuoteColors.getChangeColor(context, value);
                    }
                } else if (columnId == 24) {
                    if (order != null && order.stats != null) {
                        double value = order.stats.weekValue;
                        contentText = MarketDisplayUtils.formatChangePercent(value, value);
                        contentColor = QuoteColors.getChangeColor(context, value);
                    }
                }  else if (columnId == 25) {
                    if (order != null && order.stats != null) {
                        double value = order.stats.monthValue;
                        contentText = MarketDisplayUtils.formatChangePercent(value, value);
                        contentColor = QuoteColors.getChangeColor(context, value);
                    }
                }else if (columnId == 26) {
                    if (order != null && order.stats != null) {
                        double value = order.stats.yearValue;
                        contentText = MarketDisplayUtils.formatChangePercent(value, value);
                        contentColor = QuoteColors.getChangeColor(context, value);
                    }
                }
                if (contentView != null) {
                    contentView.setText(contentText);
                    contentView.setTextColor(contentColor);
                }
            }
        }

        /**
         * Every id in columnIds has a title here; id 10 uses the detailed variant of its string.
         */
        private String getColumnTitle(Context context, int field) {
            if (field == 1) {
                return context.getString(MarketStringIds.column_name);
            } else if (field == 2) {
                return context.getString(MarketStringIds.column_price);
            } else if (field == 4) {
                return context.getString(MarketStringIds.column_change);
            } else if (field == 5) {
                return context.getString(MarketStringIds.column_5);
            } else if (field == 6) {
                return context.getString(MarketStringIds.column_6);
            } else if (field == 7) {
                return context.getString(MarketStringIds.column_7);
            } else if (field == 8) {
                return context.getString(MarketStringIds.column_8);
            } else if (field == 10) {
                return context.getString(MarketStringIds.column_10_detailed);
            } else if (field == 11) {
                return context.getString(MarketStringIds.column_11);
            } else if (field == 12) {
                return context.getString(MarketStringIds.column_12);
            } else if (field == 13) {
                return context.getString(MarketStringIds.column_13);
            } else if (field == 14) {
                return context.getString(MarketStringIds.column_14);
            } else if (field == 16) {
                return context.getString(MarketStringIds.column_16);
            } else if (field == 17) {
                return context.getString(MarketStringIds.column_17);
            } else if (field == 18) {
                return context.getString(MarketStringIds.column_18);
            } else if (field == 19) {
                return context.getString(MarketStringIds.column_19);
            } else if (field == 20) {
                return context.getString(MarketStringIds.column_20);
            } else if (field == 21) {
                return context.getString(MarketStringIds.column_21);
            } else if (field == 24) {
                return context.getString(MarketStringIds.column_24);
            } else if (field == 25) {
                return context.getString(MarketStringIds.column_25);
            } else if (field == 26) {
                return context.getString(MarketStringIds.column_26);
            }
            return "";
        }

        /**
         * setData runs on every tap, so the shared fragment always shows the tapped stock. show is
         * skipped while it is already showing, so the same instance is not shown twice. It uses
         * the outer fragment's child fragment manager and an empty tag.
         */
        private void showBlockList(Context context, PayOrder order) {
            if (blockFragment == null) {
                blockFragment = new MarketListBlockFragment();
            }
            blockFragment.setData(context, order.market, order.code);
            if (!blockFragment.isShowing()) {
                blockFragment.show(getChildFragmentManager(), "");
            }
        }

        @Override
        public void onClick(View v) {
            // The tag is either a PayOrder set in bindOtherView or null. A null tag comes from a
            // row with no block text and does nothing.
            PayOrder target = (PayOrder) v.getTag();
            if (target != null) {
                showBlockList(v.getContext(), target);
            }
        }
    }
}
