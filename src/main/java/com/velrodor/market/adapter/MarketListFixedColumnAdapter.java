/*
 * Binds a list whose rows are horizontal LinearLayouts: a fixed view on the left, and a wider view
 * wrapped in a non-scrollable HScrollView that follows the horizontal offset of a shared title
 * HScrollView. Callers supply a FixedColumnCallback that creates and binds both views. setData
 * places a page of items at fromPosition within a list of totalNumber rows, and rows without data
 * show "--" placeholders. Row clicks go through the adapter's own onClick, which reads the
 * position tag set in onBindViewHolder and reports an index relative to fromPosition.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.market.R;
import com.velrodor.market.view.MarketListFixedColumnView.HScrollView;
import com.velrodor.market.view.MarketListFixedColumnView.ItemClickCallback;
import com.velrodor.market.view.MarketListFixedColumnView.ScrollObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 列表（列表第一列固定）
 */
public class MarketListFixedColumnAdapter<T> extends RecyclerView.Adapter<MarketListFixedColumnAdapter.MarketListFixedViewHolder> implements View.OnClickListener {
    private final Context mContext;
    private FixedColumnCallback<T> mCallback;
    private HScrollView mTitleScrollView;
    private ItemClickCallback<T> mOnItemClickListener;

    /**
     * Holds fromPosition leading nulls followed by the current page; it is shorter than
     * mTotalNumber when rows after the page have no data.
     */
    private LinkedList<T> mDataList;
    private String[] mListTitles;
    private int mFromPosition;
    private int mTotalNumber;

    public MarketListFixedColumnAdapter(Context context) {
        mContext = context;
        mDataList = new LinkedList<T>();
    }

    /**
     * Replaces the contents in place. Example: fromPosition 20, a list of 10 and totalNumber 100
     * give 20 nulls, then 10 items; getItemCount reports 100, and rows 0–19 and 30–99 bind
     * placeholders. A null list only empties and refreshes, keeping the old titles and callback. A
     * null callback with a non-null list throws after the list has already been cleared.
     */
    public void setData(List<T> dataList, String[] titles, int fromPosition, int totalNumber, FixedColumnCallback<T> callback) {
        mDataList.clear();
        if (dataList == null) {
            notifyDataSetChanged();
            return;
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback may not be null");
        }
        mTotalNumber = totalNumber;
        // A negative start is clamped to 0, so no padding is added.
        mFromPosition = Math.max(fromPosition, 0);
        mCallback = callback;
        mListTitles = titles;
        for (int i = 0; i < mFromPosition; i++) {
            mDataList.add(null);
        }
        mDataList.addAll(mFromPosition, dataList);
        notifyDataSetChanged();
    }

    public void setTitleScrollView(HScrollView scrollView) {
        mTitleScrollView = scrollView;
    }

    public HScrollView getTitleScrollView() {
        return mTitleScrollView;
    }

    /**
     * Returns null both for padding slots and for positions at or past the list size, and
     * onBindViewHolder treats both alike.
     */
    public T getItem(int position) {
        if (mDataList != null && position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    @NonNull
    @Override
    public MarketListFixedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(mContext.getResources().getColor(R.color.up_common_content_bg_color));
        layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        layout.setOnClickListener(this);

        // mCallback is set only by setData with a non-null list, and getItemCount stays 0 until
        // then, so holders are not requested earlier.
        final View fixedView = mCallback.onCreateFixedView(mContext, layout);
        if (fixedView != null) {
            layout.addView(fixedView);
            fixedView.setBackgroundResource(R.drawable.up_common_transparent_item_selector);
        }
        final View otherView = mCallback.onCreateOtherView(mContext);
        if (otherView != null) {
            otherView.setBackgroundResource(R.drawable.up_common_transparent_item_selector);
            final HScrollView otherScrollView = new HScrollView(mContext);
            // Rows cannot be dragged on their own; they move only by following the title scroll
            // view.
            otherScrollView.setScrollable(false);
            // On the first layout only, the row jumps to the title's current offset, so a row
            // created after the user scrolled starts aligned; the listener then removes itself.
            otherScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    otherScrollView.removeOnLayoutChangeListener(this);
                    if (mTitleScrollView != null) {
                        otherScrollView.scrollTo(mTitleScrollView.getScrollX(), 0);
                    }
                }
            });
            otherScrollView.addView(otherView);
            if (mTitleScrollView != null) {
                // Each created row adds an observer to the title view; rows created before
                // setTitleScrollView is called get none.
                mTitleScrollView.addObserver(new ScrollSyncObserver(otherScrollView));
            }
            layout.addView(otherScrollView);
        }
        return new MarketListFixedViewHolder(layout, fixedView, otherView);
    }

    @Override
    public void onBindViewHolder(@NonNull MarketListFixedViewHolder holder, int position) {
        T item = getItem(position);
        // onClick reads this position tag back; setting it on every bind keeps it correct when
        // holders are recycled.
        holder.itemView.setTag(position);
        if (item != null) {
            mCallback.onBindFixedView(holder.fixedView, item);
            mCallback.onBindOtherView(holder.otherView, item);
        } else {
            // Placeholder rows need the fixed view to hold TextViews tagged "name" and "code", and
            // the other view one TextView tagged with each title from index 1 on; title 0 is not
            // looked up.
            TextView stockNameTv = (TextView) holder.fixedView.findViewWithTag("name");
            TextView stockCodeTv = (TextView) holder.fixedView.findViewWithTag("code");
            stockNameTv.setText("--");
            stockCodeTv.setText("--");
            stockCodeTv.setCompoundDrawables(null, null, null, null);
            if (mListTitles != null) {
                for (int i = 1, size = mListTitles.length; i < size; i++) {
                    TextView tv = (TextView) holder.otherView.findViewWithTag(mListTitles[i]);
                    tv.setText("--");
                    tv.setTextColor(mContext.getResources().getColor(R.color.up_common_primary_color));
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // Once any data is present, the count is mTotalNumber, not the list size; an empty list
        // gives 0 whatever mTotalNumber is.
        if (mDataList == null || mDataList.isEmpty()) {
            return 0;
        } else {
            return mTotalNumber;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        // Only row layouts carry the Integer tag. The listener receives the padded list and the
        // position minus mFromPosition, e.g. row 25 with fromPosition 20 gives 5.
        if (v.getTag() instanceof Integer) {
            int position = (Integer) v.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mDataList, position - mFromPosition);
            }
        }
    }

    public void setOnItemClickListener(ItemClickCallback<T> callback) {
        mOnItemClickListener = callback;
    }

    private class ScrollSyncObserver implements ScrollObserver {
        private HScrollView scrollView;

        ScrollSyncObserver(HScrollView scrollView) {
            this.scrollView = scrollView;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Follows the title's offsets with an animated scroll.
            scrollView.smoothScrollTo(l, t);
        }
    }

    public interface FixedColumnCallback<T> {
        View onCreateFixedView(Context context, ViewGroup parent);

        View onCreateOtherView(Context context);

        void onBindFixedView(View fixedView, T data);

        void onBindOtherView(View otherView, T data);
    }

    static class MarketListFixedViewHolder extends RecyclerView.ViewHolder {
        final View fixedView;
        final View otherView;

        MarketListFixedViewHolder(View itemView, View fixedView, View otherView) {
            super(itemView);
            this.fixedView = fixedView;
            this.otherView = otherView;
        }
    }
}
