/*
 * Base for paged market lists built on MarketL2BaseFragment, where each row is a fixed
 * name/code/price cell plus a horizontal strip of value cells, one per list title after the first.
 * onCreateOtherView builds the strip and tags each cell with its title, and onBindOtherView finds
 * the cells by those tags and fills them through updateView. When the list scrolls to rest, the
 * fragment records a start position for the next page. setDataList either sorts and shows fresh
 * data or, in non-default mode, falls back to the error view.
 */
package com.velrodor.market.list;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.l2.fragment.MarketL2BaseFragment;

import app.market.route.MarketNavigator;

import java.util.List;

public abstract class MarketListBaseFragment<T> extends MarketL2BaseFragment<T> {
    /**
     * Rows per page, used by onScrollStateChanged to center a page on the visible rows.
     */
    protected static final int REQUEST_NUMBER = 30;

    /**
     * Start index of the next page, written by requestScrollData.
     */
    protected int mFromPosition = 0;
    /**
     * When false, scroll changes never record a new page position.
     */
    protected boolean mLoadByPage = true;

    @Override
    public int getFragmentLayoutId() {
        return MarketLayoutIds.listFragment;
    }

    @Override
    public abstract boolean isExpanded(int position);

    @Override
    public abstract boolean isNeedRiseFallFloatView();

    @Override
    public abstract View onCreateExpandView(Context context);

    @Override
    public abstract void onBindExpandView(View view, T item);

    @Override
    public abstract void onBindRiseFallFloatView(View view, T item);

    @Override
    public abstract void startRefreshData(int type);

    @Override
    public View onCreateFixedView(Context context, ViewGroup parent) {
        // The fixed cell takes the width of title column 0 so that it lines up with the header.
        View view = LayoutInflater.from(getContext()).inflate(MarketLayoutIds.listFixedItem, parent, false);
        view.setLayoutParams(getTitleLayoutParams(0));
        return view;
    }

    @Override
    public void onBindFixedView(View view, T item) {
        TextView nameView = (TextView) view.findViewById(MarketIdRes.itemName);
        TextView codeView = (TextView) view.findViewById(MarketIdRes.itemCode);
        TextView priceView = (TextView) view.findViewById(MarketIdRes.itemPrice);
        updateFixedView(nameView, codeView, priceView, item);
    }

    @Override
    public View onCreateOtherView(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // The loop starts at 1 because title 0 belongs to the fixed cell. The title string is the
        // tag that onBindOtherView searches for, so with duplicate titles findViewWithTag would
        // return the first matching cell for both.
        for (int i = 1, size = mListTitles.length; i < size; i ++) {
            View titleView = LayoutInflater.from(context).inflate(MarketLayoutIds.listOtherItem, linearLayout, false);
            titleView.setTag(mListTitles[i]);
            linearLayout.addView(titleView, getTitleLayoutParams(i));
        }
        return linearLayout;
    }

    @Override
    public void onBindOtherView(View view, T item) {
        for (int i = 1, size = mListTitles.length; i < size; i ++) {
            TextView valueView = (TextView) view.findViewWithTag(mListTitles[i]);
            if (item == null) {
                valueView.setText("--");
                valueView.setTextColor(getResources().getColor(ColorRes.placeholderText));
            } else {
                updateView(valueView, i, item);
            }
        }

    }

    @Override
    public void onItemClick(View view, List<T> data, T item, int index) {
        // The stock list opens only when index falls inside mMarketDataList. A click before that
        // list exists, or on an out-of-range index, does nothing.
        if (mMarketDataList != null && index >= 0 && index < mMarketDataList.size()) {
            MarketNavigator.openStockList(getContext(), mMarketDataList, index);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (!mLoadByPage) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPos = layoutManager.findFirstVisibleItemPosition();
            int lastPos = layoutManager.findLastVisibleItemPosition();
            // With rows 40 to 49 visible, visibleCount is 10, so the page starts at 40 - (30 - 10)
            // / 2 = 30 and covers rows 30 to 59. Near the top of the list, Math.max clamps a
            // negative start to 0.
            int visibleCount = lastPos - firstPos + 1;
            // Center the requested page around the visible rows
            requestScrollData(Math.max(firstPos - (REQUEST_NUMBER - visibleCount) / 2, 0));
        }
    }

    /**
     * In this class the method only stores the start index.
     */
    public void requestScrollData(int fromPosition) {
        mFromPosition = fromPosition;
    }

    @Override
    public void setDataList(List<T> data) {
        // Defaults to fromPos -1, totalCount -1 and default mode.
        setDataList(data, -1, -1, true);
    }

    /**
     * Returns early when the fragment is not added. In default mode the data is stored in
     * mDataList first, but while the list is still scrolling the method returns before repainting
     * and before onRefreshComplete. Otherwise an empty or null list shows the empty view. In
     * non-default mode the error view appears only when no earlier data exists, so an older list
     * stays on screen.
     */
    public void setDataList(List<T> data, int fromPos, int totalCount, boolean isDefaultMode) {
        if (!isAdded()) {
            return;
        }
        if (isDefaultMode) {
            mDataList = data;
            if (mScrollState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            mMarketDataList = null;
            if (data != null && !data.isEmpty()) {
                // With sortDataByRefreshData returning true, as it does here, sortData is skipped
                // and the rows keep the order they arrived in.
                if (!sortDataByRefreshData()) {
                    sortData(data, mSortColumnIndex, mSortType);
                }
                sortMarketData(data);
                showRecycleView();
            } else {
                showEmptyView();
            }
            mListView.setPageData(data, fromPos, totalCount);
        } else {
            if (mDataList == null || mDataList.size() == 0) {
                showErrorView();
            }
        }
        mListView.getRefreshView().onRefreshComplete();
    }

    /**
     * A subclass returns false to have setDataList apply its own sortData with the current column
     * and sort type.
     */
    @Override
    public boolean sortDataByRefreshData() {
        return true;
    }
}
