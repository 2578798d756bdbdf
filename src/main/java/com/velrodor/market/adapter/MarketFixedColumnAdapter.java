/*
 * Builds RecyclerView rows that pair a fixed left column with a horizontally scrolling part, and
 * hands view creation and binding to the FixedColumnCallback given to setData or setPageData. Data
 * can be one page of a longer list: the list is padded with nulls up to the page start so adapter
 * positions index it directly, and getDataCount reports a total that may exceed the loaded items.
 * createHolder wraps each scrolling part in a TitleScrollView that follows the shared header
 * TitleScrollView through ScrollSyncListener, so setTitleScrollView has to be called before rows
 * are created for those rows to follow it. Rows the callback reports as expanded get an extra view
 * below them. getItemViewType and createHolder call the callback without a null check, so setData
 * or setPageData must run first.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.velrodor.base.ui.recyclerview.UPHeaderAndFooterAdapter;
import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketDrawableRes;
import com.velrodor.market.view.MarketFixedColumnView;

import java.util.ArrayList;
import java.util.List;

public class MarketFixedColumnAdapter<T> extends UPHeaderAndFooterAdapter<MarketFixedColumnHolder<T>> {
    /**
     * View type returned for rows the callback reports as expanded; createHolder checks for it to
     * decide whether to add the expand view.
     */
    private static final int ITEM_VIEW_TYPE_EXPAND = -9999;

    private final Context mContext;
    /**
     * Holds nulls at the indexes before mFromPosition and then the loaded page, so it can be
     * shorter than mTotalNumber.
     */
    private final ArrayList<T> mDataList;
    private FixedColumnCallback<T> mCallback;
    private MarketFixedColumnView.ItemClickListener<T> mOnItemClickListener;
    private MarketFixedColumnView.TitleScrollView mTitleScrollView;
    private int mFromPosition;
    /**
     * Row count reported to the base adapter, which can be larger than mDataList.
     */
    private int mTotalNumber;

    public MarketFixedColumnAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    public List<T> getData() {
        return mDataList;
    }

    @Override
    public int getDataCount() {
        // Returns the declared total rather than the list size, so rows past the loaded page are
        // still created and bound, with a null item.
        return mTotalNumber;
    }

    public int getFromPosition() {
        return mFromPosition;
    }

    public T getItem(int position) {
        // Positions past the loaded data return null instead of throwing, and positions before
        // mFromPosition return the null padding.
        if (position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and footer positions never get the expand type, even when the callback reports
        // them as expanded.
        if (mCallback.isExpanded(position) && !isFooterView(position) && !isHeaderView(position)) {
            return ITEM_VIEW_TYPE_EXPAND;
        }
        return super.getItemViewType(position);
    }

    public MarketFixedColumnView.TitleScrollView getTitleScrollView() {
        return mTitleScrollView;
    }

    public void setData(List<T> data, FixedColumnCallback<T> callback) {
        // Treats the whole list as a page starting at 0 with a total equal to its size; a null
        // list gives an empty adapter, but the callback must still be non-null.
        setPageData(data, 0, data == null ? 0 : data.size(), callback);
    }

    /**
     * A negative fromPosition is clamped to 0. A negative totalNumber means fromPosition plus the
     * size of data is used. Example: fromPosition 20 with 10 items stores 20 nulls, then the items
     * at indexes 20 to 29.
     */
    public void setPageData(List<T> data, int fromPosition, int totalNumber, FixedColumnCallback<T> callback) {
        mDataList.clear();

        if (callback == null) {
            throw new IllegalArgumentException("callback may not be null");
        }
        mCallback = callback;
        mFromPosition = Math.max(fromPosition, 0);
        // With fromPosition 20, 10 items and totalNumber 100, mTotalNumber is 100 and rows 30 to
        // 99 are bound with null items.
        mTotalNumber = totalNumber < 0 ? mFromPosition + (data == null ? 0 : data.size()) : totalNumber;
        for (int i = 0; i < mFromPosition; i++) {
            mDataList.add(null);
        }
        if (data != null) {
            // After the padding loop the list size equals mFromPosition, so this insert appends
            // the page right after the nulls.
            mDataList.addAll(mFromPosition, data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MarketFixedColumnView.ItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setTitleScrollView(MarketFixedColumnView.TitleScrollView titleScrollView) {
        mTitleScrollView = titleScrollView;
    }

    @Override
    public void bindHolder(MarketFixedColumnHolder<T> mHolder, int position) {
        // Can be null for padding or unloaded positions, and every callback below receives that
        // null.
        T data = getItem(position);
        // The holder keeps the shared list and the raw position so it can report clicks later.
        mHolder.bindData(mDataList, data, position);
        mCallback.onBindFixedView(mHolder.mFixedView, data);
        mCallback.onBindOtherView(mHolder.mOtherView, data);
        // The expand view can still be null here if onCreateExpandView returned null.
        if (getItemViewType(position) == ITEM_VIEW_TYPE_EXPAND) {
            mCallback.onBindExpandView(mHolder.mExpandView, data);
        }
        // floatView is only created when onCreateOtherView returned a view, so this callback can
        // receive null.
        if (mCallback.isNeedRiseFallFloatView()) {
            mCallback.onBindRiseFallFloatView(mHolder.mFloatView, data);
        }
    }

    @Override
    public MarketFixedColumnHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout itemView = new LinearLayout(mContext);
        itemView.setOrientation(LinearLayout.HORIZONTAL);
        itemView.setBackgroundColor(mContext.getResources().getColor(ColorRes.item_background));
        // Stops child views from taking focus from the row.
        itemView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        View fixedView = mCallback.onCreateFixedView(mContext, itemView);
        if (fixedView != null) {
            itemView.addView(fixedView);
            fixedView.setBackgroundResource(MarketDrawableRes.item_background);
        }
        final View floatView;

        View childView = mCallback.onCreateOtherView(mContext);
        if (childView != null) {
            childView.setBackgroundResource(MarketDrawableRes.item_background);
            // Scrolling by touch is disabled, so this view moves only when it is scrolled
            // programmatically to follow the header.
            final MarketFixedColumnView.TitleScrollView titleView = new MarketFixedColumnView.TitleScrollView(mContext);
            titleView.setScrollable(false);
            // On its first layout the row jumps to the header's current offset so new rows line
            // up; the listener removes itself, so this runs once.
            titleView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    titleView.removeOnLayoutChangeListener(this);
                    if (mTitleScrollView != null) {
                        titleView.scrollTo(mTitleScrollView.getScrollX(), 0);
                    }
                }
            });
            titleView.addView(childView);
            if (mTitleScrollView != null) {
                // Each created holder adds one more listener to the header.
                mTitleScrollView.addScrollListener(new ScrollSyncListener(titleView));
            }
            // The float view sits behind the scrolling part in a RelativeLayout that fills its
            // parent; it is added first, so titleView is drawn over it.
            if (mCallback.isNeedRiseFallFloatView()) {
                floatView = new View(mContext);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                RelativeLayout floatViewLayout = new RelativeLayout(mContext);
                floatViewLayout.setLayoutParams(layoutParams);
                floatViewLayout.addView(floatView);
                floatViewLayout.addView(titleView);
                itemView.addView(floatViewLayout);
            } else {
                itemView.addView(titleView);
                floatView = null;
            }
        }else {
            floatView = null;
        }

        LinearLayout footerItemView = null;
        View expandView = null;
        // Expanded rows stack the row and the expand view vertically; if the callback returns no
        // expand view, the plain row is used.
        if (viewType == ITEM_VIEW_TYPE_EXPAND) {
            expandView = mCallback.onCreateExpandView(mContext);
            if (expandView != null) {
                footerItemView = new LinearLayout(mContext);
                footerItemView.setOrientation(LinearLayout.VERTICAL);
                footerItemView.addView(itemView);
                footerItemView.addView(expandView);
            }
        }

        MarketFixedColumnHolder holder = new MarketFixedColumnHolder<>(footerItemView != null ? footerItemView : itemView, fixedView, childView, expandView, floatView, this);
        // Click handling goes on whichever view is the holder's root, so taps anywhere on an
        // expanded row reach the holder.
        if (footerItemView == null) {
            holder.setItemClickListener(itemView, mOnItemClickListener);
        } else {
            holder.setItemClickListener(footerItemView, mOnItemClickListener);
            footerItemView.setBackgroundResource(MarketDrawableRes.item_background);
        }

        return holder;
    }

    public interface FixedColumnCallback<T> {
        View onCreateFixedView(Context context, ViewGroup parent);

        View onCreateOtherView(Context context);

        View onCreateExpandView(Context context);

        void onBindFixedView(View fixedView, T data);

        void onBindOtherView(View otherView, T data);

        void onBindExpandView(View expandView, T data);

        void onBindRiseFallFloatView(View floatView, T data);

        boolean isNeedRiseFallFloatView();

        boolean isExpanded(int position);
    }

    /**
     * Copies the header's scroll offsets onto one row's TitleScrollView using smooth scrolling.
     */
    private static class ScrollSyncListener implements MarketFixedColumnView.ScrollListener {
        private MarketFixedColumnView.TitleScrollView scrollView;

        ScrollSyncListener(MarketFixedColumnView.TitleScrollView view) {
            scrollView = view;
        }

        @Override
        public void onScrollChanged(int offsetX, int offsetY, int oldOffsetX, int oldOffsetY) {
            scrollView.smoothScrollTo(offsetX, offsetY);
        }
    }
}
