/*
 * Shows a sortable, pull-to-refresh table of market rows whose first column stays fixed while the
 * other columns scroll. initView wires up the title row, list, empty view and scroll listener.
 * Subclasses supply the column titles, widths, cell binding, sorting and loading through
 * startRefreshData, and hand results back through setDataList. setDataList sorts the rows locally
 * unless sortDataByRefreshData returns true, builds a parallel PayOrder list that row clicks use,
 * and switches between the list, empty, error and loading views. Data that arrives while the list
 * is scrolling is held and applied once scrolling goes idle.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketFixedColumnAdapter;
import com.velrodor.market.view.MarketFixedColumnView;

import app.market.PayOrder;
import app.market.route.MarketDisplayUtils;
import app.market.route.MarketNavigator;

import app.model.FundFlowData;
import app.model.Report2;
import app.model.StockBase;
import app.model.Timing;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the row type. The fragment acts as both the column adapter callback and the click listener
 * for its own MarketFixedColumnView.
 */
public abstract class MarketL2BaseFragment<T> extends MarketBaseFragment implements MarketFixedColumnAdapter.FixedColumnCallback<T>, MarketFixedColumnView.ItemClickListener<T> {

    protected UPEmptyView mEmptyView;
    protected MarketFixedColumnView<T> mListView;
    /**
     * Parallel to mDataList and in the same sorted order, with each row as a PayOrder.
     * sortMarketData rebuilds it, and it is reset to null whenever new default data arrives.
     */
    protected ArrayList<PayOrder> mMarketDataList;
    protected List<T> mDataList;

    protected String[] mListTitles;
    // 排序类型：2 降序，1 升序，0 不排序
    protected int mSortType = 2;
    /**
     * Index of the column whose title shows the sort arrow. Clicking a title can never select
     * column 0, because that title gets no click listener.
     */
    protected int mSortColumnIndex;

    /**
     * Kept so that a call to setEnablePullToRefresh made before initView still takes effect once
     * the list exists.
     */
    private boolean mEnablePullToRefresh = true;

    /**
     * Subclasses set this in startRefreshData so that only one request runs at a time.
     */
    boolean mIsRequesting;
    /**
     * Title view that currently shows the arrow, so its icon can be reset to neutral when another
     * column is picked.
     */
    private TextView mSortColumnView;
    private View[] mTitleViews;
    private ProgressBar mProgressBar;

    protected int mLargerTextSize;
    protected int mSmallerTextSize;
    protected int mMiddleTextSize;
    /**
     * Set when data arrives while the list is scrolling. When the scroll state returns to idle,
     * the stored rows are applied.
     */
    private boolean mShouldLayout;
    /**
     * Last state reported by mScrollListener. Any non-idle value makes setDataList defer the
     * layout.
     */
    protected int mScrollState = RecyclerView.SCROLL_STATE_IDLE;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.mk_fragment_l2_base_list;
    }

    public int getDefaultSortColumnIndex() {
        return 2;
    }

    @Override
    public void initView(View view) {
        // Must be set before initColumnTitleView, so that onCreateTitleView can give the matching
        // title its arrow.
        mSortColumnIndex = getDefaultSortColumnIndex();
        mProgressBar = view.findViewById(R.id.mk_progress);
        mEmptyView = view.findViewById(R.id.mk_empty_view);
        mListView = view.findViewById(R.id.mk_market_l2_list);
        mListView.setMaskEnable(isMaskEnable());

        mListView.setItemClickListeners(this, this);
        mListView.getRefreshView().setOnRefreshListener(this);

        if (mEmptyView != null) {
            mListView.getRefreshView().setEmptyView(mEmptyView);
        }
        // mDataList is usually still null at this point; real rows arrive later through
        // setDataList.
        mListView.setData(mDataList);

        // Titles must be loaded before initColumnTitleView and before the adapter calls
        // onCreateOtherView, because both loop over mListTitles.
        mListTitles = getListTitles();
        initColumnTitleView();
        setEnablePullToRefresh(mEnablePullToRefresh);

        mLargerTextSize = getResources().getDimensionPixelSize(R.dimen.mk_font_primary);
        mSmallerTextSize = getResources().getDimensionPixelSize(R.dimen.mk_font_superscript);
        mMiddleTextSize = getResources().getDimensionPixelSize(R.dimen.mk_font_body);

        // Removing the listener first keeps it from being registered twice if initView runs again
        // on the same list.
        mListView.getRefreshView().getRefreshableView().removeOnScrollListener(mScrollListener);
        mListView.getRefreshView().getRefreshableView().addOnScrollListener(mScrollListener);
    }

    /**
     * Creates one header view and one set of layout params per title. Each view is tagged with its
     * column index, which the click listener reads back. Column 0 heads the fixed column and is
     * not clickable.
     */
    private void initColumnTitleView() {
        final ViewGroup.LayoutParams[] params = new ViewGroup.LayoutParams[mListTitles.length];
        mTitleViews = new View[mListTitles.length];
        for (int i = 0; i < mListTitles.length; ++i) {
            final View view = onCreateTitleView(i, mListTitles[i]);
            view.setTag(i);
            if (i > 0) {
                view.setOnClickListener(mTitleOnClickListener);
            }
            params[i] = getTitleLayoutParams(i);
            mTitleViews[i] = view;
        }
        mListView.setColumns(mTitleViews, params, 1);
    }

    public boolean isMaskEnable() {
        return true;
    }

    /**
     * 点击排序title
     */
    private View.OnClickListener mTitleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int)v.getTag();
            TextView oldSortColumnView = mSortColumnView;
            TextView selectedView = (TextView)v;
            int oldSortColumn = mSortColumnIndex;
            mSortType = sortType(mSortColumnIndex, index, mSortType);
            if (oldSortColumn != index && oldSortColumnView != null) {
                oldSortColumnView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(0), null);
            }
            selectedView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(mSortType), null);
            mSortColumnView = selectedView;
            mSortColumnIndex = index;
            // When the server does the sorting, a fresh request is made for the new column and
            // direction. Otherwise the current rows are sorted again locally through setDataList.
            if (sortDataByRefreshData()) {
                startRefreshData(0);
            } else {
                setDataList(mDataList);
                onSortDataChanged();
            }
        }
    };

    /**
     * The same column while descending switches to ascending. Anything else, whether another
     * column or an ascending column, gives descending, so a click only ever produces 1 or 2.
     */
    protected int sortType(int oldColumn, int selectColumn, int oldSortType) {
        return (oldColumn == selectColumn && oldSortType == 2) ? 1 : 2;
    }

    /**
     * Re-applies the current column and direction to mDataList and redraws it, doing nothing
     * before a sort title exists. Unlike setDataList, it sorts even when sortDataByRefreshData is
     * true, and it passes a null list straight to sortData and sortMarketData.
     */
    protected void refreshSort() {
        if (mSortColumnView == null) {
            return;
        }
        mSortColumnView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(mSortType), null);
        sortData(mDataList, mSortColumnIndex, mSortType);
        sortMarketData(mDataList);
        mListView.setData(mDataList);
        onSortDataChanged();
    }

    public void setEnablePullToRefresh(boolean enabled) {
        mEnablePullToRefresh = enabled;
        if (mListView != null) {
            // Nested scrolling is enabled only while pull-to-refresh is off.
            mListView.getRefreshView().setMode(enabled ? UPPullToRefreshBase.Mode.PULL_FROM_START : UPPullToRefreshBase.Mode.DISABLED);
            mListView.getRefreshView().setEnableNestedScroll(!enabled);
        }
    }

    public void setDataList(List<T> list) {
        setDataList(list, true);
    }

    /**
     * When isDefault is true, the list is new content: it replaces mDataList even if it is null or
     * empty, then is sorted and shown. When isDefault is false, the load failed: the current rows
     * stay, and the error view appears only if there are none.
     */
    public void setDataList(List<T> list, boolean isDefault) {
        if (!isAdded()) {
            return;
        }
        if (isDefault) {
            mDataList = list;
            // While the list scrolls, the new rows are stored but not laid out, and the refresh
            // spinner is left running. onScrollStateChanged calls back here once scrolling is
            // idle.
            if (mScrollState != RecyclerView.SCROLL_STATE_IDLE) {
                mShouldLayout = true;
                return;
            }
            mShouldLayout = false;
            // Cleared so that an empty result leaves no stale entries for row clicks;
            // sortMarketData rebuilds it for a non-empty list.
            mMarketDataList = null;
            if (list == null || list.isEmpty()) {
                showEmptyView();
            } else {
                // Rows that the server has already sorted keep their order.
                if (!sortDataByRefreshData()) {
                    sortData(list, mSortColumnIndex, mSortType);
                }
                sortMarketData(list);
                showRecycleView();
            }
            mListView.setData(mDataList);
        } else {
            if (mDataList == null || mDataList.size() == 0) {
                showErrorView();
            }
        }
        mListView.getRefreshView().onRefreshComplete();
    }

    @Override
    public abstract boolean isExpanded(int position);

    @Override
    public abstract View onCreateExpandView(Context context);

    @Override
    public abstract void onBindExpandView(View view, T data);

    @Override
    public abstract boolean isNeedRiseFallFloatView();

    @Override
    public abstract void onBindRiseFallFloatView(View view, T data);

    @Override
    public View onCreateFixedView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mk_item_l2_title_stock, parent, false);
        view.setLayoutParams(getTitleLayoutParams(0));
        return view;
    }

    @Override
    public void onBindFixedView(View view, T data) {
        if (data == null) {
            return;
        }
        TextView codeView = view.findViewById(R.id.mk_stock_code_view);
        TextView nameView = view.findViewById(R.id.mk_stock_name_view);
        TextView tagTextView = view.findViewById(R.id.mk_stock_tag_view);
        updateFixedView(codeView, nameView, tagTextView, data);
    }

    @Override
    public View onCreateOtherView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        for (int i = 1; i < mListTitles.length; ++i) {
            View view = onCreateView(context, layout, i);
            view.setTag(mListTitles[i]);
            layout.addView(view, getTitleLayoutParams(i));
        }
        return layout;
    }

    @Override
    public void onBindOtherView(View view, T data) {
        if (data == null) {
            return;
        }
        int count = mListTitles.length;
        for (int i = 1; i < count; ++i) {
            View childView = view.findViewWithTag(mListTitles[i]);
            updateView(childView, i, data);
        }
    }

    /**
     * Column 0 gets left padding, left alignment and no drawable. The title whose index matches
     * mSortColumnIndex becomes mSortColumnView and shows the arrow for mSortType.
     */
    public View onCreateTitleView(int index, String text) {
        TextView view = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.mk_item_l2_list_title, null);
        view.setText(text);
        if (index == 0) {
            view.setPadding(getResources().getDimensionPixelSize(R.dimen.mk_gap_primary), 0, 0, 0);
            view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        if (index == mSortColumnIndex) {
            mSortColumnView = view;
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(mSortType), null);
        }
        return view;
    }

    public View onCreateView(Context context, ViewGroup parent, int index) {
        return LayoutInflater.from(context).inflate(R.layout.mk_item_l2_colum_view, parent, false);
    }

    public abstract String[] getListTitles();

    public abstract ViewGroup.LayoutParams getTitleLayoutParams(int index);

    public abstract void updateFixedView(TextView code, TextView name, TextView tagView, T data);

    public abstract void updateView(View view, int column, T data);

    public abstract void sortData(List<T> list, int index, int type);

    @Override
    public void onItemClick(View view, List<T> list, T data, int index) {
        MarketNavigator.openStockList(getContext(), mMarketDataList, index);
    }

    @Override
    public void onItemLongClick(View view, List<T> list, int index) {

    }

    protected void showRecycleView() {
        if (!isAdded()) {
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        mListView.setTitleViewVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Return true when the server returns rows already sorted. In that case a title click requests
     * new data instead of sorting locally.
     */
    public boolean sortDataByRefreshData() {
        return false;
    }

    public int getSortColumnIndex() {
        return mSortColumnIndex;
    }

    public void setSortType(int sortType) {
        mSortType = sortType;
    }

    protected List<T> getDataList() {
        return mDataList;
    }

    @Override
    public abstract void startRefreshData(int type);

    @Override
    public void stopRefreshData() {

    }

    /**
     * Shows the network error state with a retry action that shows the loading view and starts a
     * new request of type 0. The list stays visible but its title row is hidden.
     */
    protected void showErrorView() {
        if (!isAdded()) {
            return;
        }
        mEmptyView.showTypeWithTitleAndClick(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                startRefreshData(0);
            }
        });
        mListView.setVisibility(View.VISIBLE);
        mListView.setTitleViewVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    protected void showEmptyView() {
        showEmptyView(null);
    }

    /**
     * A null title leaves the text choice to UPEmptyView.
     */
    protected void showEmptyView(String title) {
        if (!isAdded()) {
            return;
        }
        mListView.setVisibility(View.VISIBLE);
        mListView.setTitleViewVisibility(View.GONE);
        mEmptyView.showTypeWithTitle(UPEmptyView.UPEmptyType.UPEmptyTypeData, title);
        mProgressBar.setVisibility(View.GONE);
    }

    protected void showLoadingView() {
        if (!isAdded()) {
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    protected void setListViewVisibility(int visibility) {
        mListView.setVisibility(visibility);
    }

    /**
     * Does not reorder anything: it copies the rows, in their current order, into a new
     * mMarketDataList. Rows that are already PayOrder objects are reused as they are, and others
     * get a fresh PayOrder filled by updateMarketData. A null or empty list leaves the previous
     * mMarketDataList unchanged.
     */
    protected void sortMarketData(List<T> list) {
        if (list != null && !list.isEmpty()) {
            mMarketDataList = new ArrayList<>(list.size());
            for (T data: list) {
                PayOrder marketData;
                if (data instanceof PayOrder) {
                    marketData = (PayOrder)data;
                } else {
                    marketData =new PayOrder();
                    updateMarketData(data, marketData);
                }
                mMarketDataList.add(marketData);
            }
        }
    }

    /**
     * Copies the market type and code for Timing and FundFlowData rows. For Report2 rows it copies
     * kind into both market fields and title into code. Any other type leaves the PayOrder at its
     * defaults.
     */
    public void updateMarketData(T data, PayOrder marketData) {
        if (data instanceof Timing) {
            final StockBase item = (Timing)data;
            marketData.marketType = item.marketType;
            marketData.market = item.marketType;
            marketData.code = item.code;

        } else if (data instanceof FundFlowData) {
            final StockBase item = (FundFlowData)data;
            marketData.marketType = item.marketType;
            marketData.market = item.marketType;
            marketData.code = item.code;

        } else if (data instanceof Report2) {
            final Report2 item = (Report2)data;
            marketData.marketType = item.kind;
            marketData.market = item.kind;
            marketData.code = item.title;
        }
    }

    /**
     * Hides the tag when no label exists for the type. Otherwise it shows the label with the
     * type's colour and background.
     */
    protected void updateStockTag(TextView tagView, int type) {
        String text = MarketDisplayUtils.getSortLabel(getContext(), type);
        if (TextUtils.isEmpty(text)) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(text);
            tagView.setTextColor(MarketDisplayUtils.getTypeColor(getContext(), type));
            tagView.setBackgroundResource(MarketDisplayUtils.getTypeIconId(type));
        }
    }

    /**
     * Picks the text size from the text length: 10 or more characters get the smallest size, 8 to
     * 9 the middle size, and up to 7 the largest. Example: a 10-character name gets
     * mSmallerTextSize.
     */
    protected void updateTextSize(TextView view) {
        if (view.length() > 9) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSmallerTextSize);
        } else if (view.length() > 7) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMiddleTextSize);
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLargerTextSize);
        }
    }

    /**
     * Records the scroll state before forwarding it, so that setDataList always sees the current
     * state.
     */
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            mScrollState = newState;
            MarketL2BaseFragment.this.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            MarketL2BaseFragment.this.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * When scrolling stops and data was deferred, applies the stored mDataList.
     */
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && mShouldLayout) {
            setDataList(mDataList);
        }
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    /**
     * 2 gives the descending arrow, 1 the ascending arrow, and any other value the neutral icon.
     */
    private Drawable getSortDrawable(int type) {
        if (type == 2) {
            return ContextCompat.getDrawable(getContext(), R.drawable.mk_sort_descending);
        } else if (type == 1) {
            return ContextCompat.getDrawable(getContext(), R.drawable.mk_sort_ascending);
        } else {
            return ContextCompat.getDrawable(getContext(), R.drawable.mk_sort_both);
        }
    }

    /**
     * Returns null for an index out of range or before initView has built the titles.
     */
    public View getTitleViewAt(int index) {
        if (mTitleViews != null && index >= 0 && index < mTitleViews.length) {
            return mTitleViews[index];
        }
        return null;
    }

    /**
     * Hook called after a local re-sort from a title click or from refreshSort.
     */
    public void onSortDataChanged() {
    }
}
