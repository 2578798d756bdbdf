/*
 * Shows a list whose rows keep a fixed first column while the remaining columns sit in horizontal
 * scroll views that move together with a header row. The caller's FixedColumnAdapter builds the
 * header and each row's pieces; an inner RecyclerView adapter holds a copy of the data and creates
 * one of two row holders, and a scroll sync controller records every row's and the header's scroll
 * view so a scroll in one is copied to the others. Data updates that arrive while a finger is
 * down, a row scrolls sideways or the list scrolls vertically are parked and applied once all
 * three end.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.recyclerview.UPExtendAdapter;
import com.velrodor.common.DrawableRes;
import com.velrodor.common.LayoutRes2;
import com.velrodor.common.UPResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以固定第一列、其余列横向同步滚动的列表视图
 */
public class UPFixedColumnView<T> extends FrameLayout {
    private UPPullToRefreshRecyclerView refreshView;
    private RecyclerView listView;
    private LinearLayout headerContainer;

    /**
     * Must be set before rebuildHeaders or before the first row holder is created, because both
     * call its create methods without a null check.
     */
    private FixedColumnAdapter<T> adapter;

    private InternalAdapter internalAdapter;

    private OnItemClickListener<T> itemClickListener;
    private OnItemLongClickListener<T> itemLongClickListener;

    private ScrollSyncController scrollSync = new ScrollSyncController();

    /**
     * True between onAttachedToWindow and onDetachedFromWindow; the posted flush runs only while
     * this is true.
     */
    private boolean attached = false;
    private boolean supportExpand = false;

    /**
     * touching covers a finger on this view, scrolling covers any row or header scroll view that
     * is not idle, and dragging covers vertical list motion; updates are deferred while any of the
     * three is true.
     */
    private boolean touching = false;
    private boolean scrolling = false;
    private boolean dragging = false;

    /**
     * Only the latest deferred list is kept. When it is non-null it takes priority over
     * pendingRefresh, because applying it already notifies the adapter.
     */
    private List<T> pendingData = null;
    private boolean pendingRefresh = false;
    private Runnable applyPendingRunnable = new Runnable() {

        @Override
        public void run() {
            // Makes a run that happens after detach do nothing.
            if (attached) {
                applyPendingData();
            }
        }
    };

    public UPFixedColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPFixedColumnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The three ids looked up below must exist in this inflated layout, or the casts and later
        // calls fail.
        LayoutInflater.from(context).inflate(LayoutRes2.up_fixed_column_view, this);

        headerContainer = (LinearLayout) findViewById(UPResourceIds.fixed_column_header);

        refreshView = (UPPullToRefreshRecyclerView) findViewById(UPResourceIds.fixed_column_list);
        // Pull-to-refresh starts disabled; callers can change it through getPullToRefreshView.
        refreshView.setMode(UPPullToRefreshBase.Mode.DISABLED);

        listView = refreshView.getRefreshableView();
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.addItemDecoration(new UPDividerItemDecoration(context));
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Every non-idle state, including settling after a fling, counts as dragging.
                // Returning to idle may end the last of the three busy states, so it tries to
                // flush parked updates.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dragging = false;
                    postApplyData();
                } else {
                    dragging = true;
                }
            }
        });
        RecyclerView.RecycledViewPool pool = listView.getRecycledViewPool();
        // View types 1 and 2 are the two row holders returned by getItemType; each holder
        // registers a scroll view with scrollSync, so the pool keeps at most 15 spare holders of
        // each type.
        pool.setMaxRecycledViews(1, 15);
        pool.setMaxRecycledViews(2, 15);

        listView.setAdapter(internalAdapter = new InternalAdapter());

        // This view is the mask that updateVisibility shows or hides.
        scrollSync.setToggleView(findViewById(UPResourceIds.fixed_column_mask));
    }

    public View getFooterView() {
        return internalAdapter.getFooterView();
    }

    public View getHeaderView() {
        return internalAdapter.getHeaderView();
    }

    public int getItemCount() {
        return internalAdapter.getCount();
    }

    public RecyclerView getListView() {
        return listView;
    }

    public UPPullToRefreshRecyclerView getPullToRefreshView() {
        return refreshView;
    }

    /**
     * With rebuild true, all existing row holders are dropped by installing a fresh adapter and
     * clearing the sync state; the fresh adapter starts with an empty list and no header or footer
     * view, so data must be set again. The header row is rebuilt in every case.
     */
    public void rebuildHeaders(boolean rebuild) {
        Context context = getContext();

        if (rebuild) {
            scrollSync.reset();
            listView.setAdapter(internalAdapter = new InternalAdapter());
        }

        headerContainer.removeAllViews();

        // The fixed header cell goes first, so it lines up with each row's fixed cell on the left.
        View fixedView = adapter.createFixedView(context, headerContainer);
        if (fixedView != null) {
            headerContainer.addView(fixedView);
        }

        View headerView = adapter.createHeaderView(context);
        if (headerView != null) {
            // The header's scrollable part is registered as the main scroll view, so dragging the
            // header moves every row and dragging a row moves the header.
            StateHorizontalScrollView scrollView = new StateHorizontalScrollView(context);
            scrollView.addView(headerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            scrollSync.setMainScrollView(scrollView);

            headerContainer.addView(scrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    public void notifyDataChangedSafely() {
        // While busy, only a flag is recorded; the refresh runs from applyPendingData once touch,
        // row scroll and list scroll have all ended.
        if (touching || scrolling || dragging) {
            pendingRefresh = true;
        } else {
            notifyDataChanged();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // Cancels a flush posted by postApplyData and drops parked updates, so nothing from before
        // the detach is applied later.
        listView.removeCallbacks(applyPendingRunnable);

        pendingData = null;
        pendingRefresh = false;

        super.onDetachedFromWindow();
    }

    public void setAdapter(FixedColumnAdapter<T> adapter) {
        this.adapter = adapter;
        // The position provider is optional; without it, a row scroll view is not snapped to a
        // child when its scroll stops.
        if (adapter instanceof UPFixedColumnView.PositionProvider) {
            scrollSync.setPositionProvider((UPFixedColumnView.PositionProvider) adapter);
        }
    }

    public void setData(List<T> dataList) {
        // A newer list replaces any list parked earlier, so only the last call during a busy
        // period takes effect.
        if (touching || scrolling || dragging) {
            pendingData = dataList;
        } else {
            setDataImpl(dataList);
        }
    }

    public void setFooterView(View footerView) {
        internalAdapter.setFooterView(footerView);
    }

    public void setHeaderView(View headerView) {
        internalAdapter.setHeaderView(headerView);
    }

    public void setItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener<T> listener) {
        itemLongClickListener = listener;
    }

    public void setMaskEnable(boolean enable) {
        scrollSync.setMaskEnabled(enable);
    }

    public void setScrollChangeListener(ScrollListener listener) {

    }

    public void setSupportExpand(boolean supportExpand) {
        // The flag is read by getItemType, so it chooses the row layout the next time the list
        // asks for item types.
        if (this.supportExpand != supportExpand) {
            this.supportExpand = supportExpand;
        }
    }

    private void postApplyData() {
        // RecyclerView throws if its adapter is notified while it computes a layout, so in that
        // case the flush is posted to run afterwards; removing first keeps at most one flush
        // queued.
        if (listView.isComputingLayout()) {
            listView.removeCallbacks(applyPendingRunnable);
            listView.post(applyPendingRunnable);
        } else {
            applyPendingData();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking strips the pointer index bits, so secondary finger down and up events do not
        // match; only the first finger down and the final up or a cancel change the flag.
        int actionMasked = ev.getAction() & MotionEvent.ACTION_MASK;
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // A finger lifting may end the last busy state, so parked updates are tried here.
            postApplyData();
        }

        // The flag is updated before children see the event, and the event is passed on unchanged.
        return super.dispatchTouchEvent(ev);
    }

    private void notifyDataChanged() {
        internalAdapter.notifyDataSetChanged();
    }

    private void applyPendingData() {
        // Rechecks all three flags, since the call from any one of them ending may come while
        // another is still active.
        if (touching || scrolling || dragging) {
            return;
        }
        if (pendingData != null) {
            setDataImpl(pendingData);
        } else if (pendingRefresh) {
            notifyDataChanged();
        }
        // Both are cleared after either branch, because setting data also notifies the adapter,
        // which covers a parked refresh.
        pendingData = null;
        pendingRefresh = false;
    }

    private void setDataImpl(List<T> dataList) {
        internalAdapter.setData(dataList);
        // Mask visibility depends on the item count, so it is recomputed after every data change.
        scrollSync.updateVisibility();
    }

    /**
     * Each create method is called once per header or row holder, and each bind method on every
     * bind with whatever the matching create method returned, including null.
     */
    public interface FixedColumnAdapter<T> {
        View createFixedView(Context context, ViewGroup parent);

        View onCreateFixedView(Context context, ViewGroup parent);

        void onBindFixedView(View fixedView, T data);

        View createHeaderView(Context context);

        View onCreateOtherView(Context context);

        void bindOtherView(View otherView, T data, int position);

        View onCreateExpandView(Context context);

        void onBindExpandView(View expandView, T data);

        View createFloatView(Context context);

        void bindFloatView(View flagView, T data);
    }

    public interface ScrollListener {
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, List<T> dataList, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View view, List<T> dataList, int position);
    }

    /**
     * Supplies the index of the child that a row or header scroll view snaps to when its
     * horizontal scroll stops.
     */
    public interface PositionProvider {
        int getPosition();
    }

    private class InternalAdapter extends UPExtendAdapter<RecyclerView.ViewHolder> {
        /**
         * A private copy of the caller's list; getDataList hands this same instance to the click
         * listeners.
         */
        private ArrayList<T> mDataList = new ArrayList<>();

        List<T> getDataList() {
            return mDataList;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public int getItemType(int position) {
            // Every row has the same type: 2 (row plus expand view) when expansion is supported,
            // otherwise 1.
            return supportExpand ? 2 : 1;
        }

        @Override
        public void onBindHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Dispatches by holder class, so each holder binds with its own set of views.
            if (holder instanceof UPFixedColumnView.InternalHolder1) {
                ((InternalHolder1) holder).bindData(mDataList.get(position), position);
            } else if (holder instanceof UPFixedColumnView.InternalHolder2) {
                ((InternalHolder2) holder).bindData(mDataList.get(position), position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            if (viewType == 1) {
                return new InternalHolder1(new LinearLayout(context));
            } else if (viewType == 2) {
                return new InternalHolder2(new LinearLayout(context));
            }
            return null;
        }

        void setData(List<T> dataList) {
            // Passing this adapter's own list back, for example the one handed to a click
            // listener, must not clear it, because clearing would also empty the source before
            // addAll copies from it.
            if (dataList != mDataList) {
                mDataList.clear();
                if (dataList != null) {
                    mDataList.addAll(dataList);
                }
            }

            // Runs even when the same instance was passed, so it also refreshes rows after the
            // list was edited in place.
            notifyDataSetChanged();
        }
    }

    // 同步表头与各行的横向滚动位置
    private class ScrollSyncController implements FixedHorizontalScrollView.OnScrollChangedListener, View.OnLayoutChangeListener, StateHorizontalScrollView.OnScrollStateChangeListener {
        /**
         * The header's scroll view; it is also in scrollViews.
         */
        private StateHorizontalScrollView mainScrollView;
        /**
         * Gains one entry per created row holder plus the header, and is emptied only by reset.
         */
        private List<StateHorizontalScrollView> scrollViews = new ArrayList<>();

        private boolean expandEnabled = false;

        private View toggleView;
        private PositionProvider positionProvider;

        /**
         * Last offset seen from any scroll view; a newly laid-out scroll view is moved to it so
         * new rows line up with the rest.
         */
        private int scrollX;
        /**
         * True once the scroll has reached the end of its range, which hides the mask.
         */
        private boolean expanded = false;

        @Override
        public void onScrollChanged2(FixedHorizontalScrollView view, int x, int y) {
            // Copying the offset makes the other views report the same x, which this check
            // ignores, so the copy does not bounce back and forth.
            if (scrollX != x) {
                scrollX = x;
                final FixedHorizontalScrollView scrollView = view;

                int scrollRange = view.getScrollRange();
                // Example: with a scroll range of 300, x = 300 sets expanded and x = 120 clears
                // it; a range of 0, where the content fits, leaves it false.
                if (scrollRange > 0) {
                    expanded = x >= scrollRange;
                } else {
                    expanded = false;
                }

                updateVisibility();

                for (FixedHorizontalScrollView sv : scrollViews) {
                    if (sv != scrollView) {
                        // Stopping a running fling first keeps that view from moving away from the
                        // copied offset.
                        sv.abortScroll();
                        sv.scrollTo(x, y);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged2(StateHorizontalScrollView view, int state) {
            // The state is compared against RecyclerView's idle constant. Idle may end the last
            // busy state, so parked updates are tried before the snap.
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
                postApplyData();

                if (positionProvider != null) {
                    view.scrollToChild(positionProvider.getPosition());
                }
            } else {
                scrolling = true;
            }
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Runs once per scroll view: moving it only after its first layout means its content
            // has a width for the offset, and removing the listener keeps later layouts from
            // resetting a user's scroll.
            v.removeOnLayoutChangeListener(this);

            v.scrollTo(scrollX, 0);
        }

        void addScrollView(StateHorizontalScrollView scrollView, View itemView) {
            // The row view is passed on to the scroll view; the header passes null.
            scrollView.setItemView(itemView);
            scrollView.setScrollChangeListener(this);
            scrollView.addOnLayoutChangeListener(this);
            scrollView.setScrollStateChangeListener(this);
            scrollViews.add(scrollView);
        }

        void reset() {
            // Only the layout listeners are removed here; the list is then emptied, so later
            // scrolls are copied only to scroll views registered after the reset.
            mainScrollView = null;
            for (StateHorizontalScrollView scrollView : scrollViews) {
                scrollView.removeOnLayoutChangeListener(this);
            }
            scrollViews.clear();

            scrollX = 0;
            expanded = false;

            updateVisibility();
        }

        void setMaskEnabled(boolean enabled) {
            if (expandEnabled != enabled) {
                expandEnabled = enabled;
                updateVisibility();
            }
        }

        void setToggleView(View toggleView) {
            this.toggleView = toggleView;
        }

        void setPositionProvider(PositionProvider positionProvider) {
            this.positionProvider = positionProvider;
        }

        void setMainScrollView(StateHorizontalScrollView mainScrollView) {
            this.mainScrollView = mainScrollView;
            addScrollView(mainScrollView, null);
        }

        void updateVisibility() {
            // The mask shows only when it is enabled, at least one scroll view is registered, the
            // adapter reports items, and the scroll has not reached its end.
            if (expandEnabled) {
                if (scrollViews.isEmpty()) {
                    toggleView.setVisibility(GONE);
                } else {
                    toggleView.setVisibility(internalAdapter.getItemCount() > 0 && !expanded ? VISIBLE : GONE);
                }
            } else {
                toggleView.setVisibility(GONE);
            }
        }
    }

    /**
     * Row for type 1: a horizontal line with the fixed cell on the left and the row's scroll view
     * after it.
     */
    private class InternalHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private int mPosition;
        private T mData;

        private View mFixedView;
        private View mOtherView;
        private View mFloatView;

        InternalHolder1(@NonNull View itemView) {
            super(itemView);
            Context context = itemView.getContext();

            LinearLayout linearLayout = (LinearLayout) itemView;
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setBackgroundResource(DrawableRes.up_list_item_bg);

            // The adapter is used without a null check here, so it must already be set when the
            // list creates rows.
            mFixedView = adapter.onCreateFixedView(context, linearLayout);
            if (mFixedView != null) {
                linearLayout.addView(mFixedView);
            }

            mOtherView = adapter.onCreateOtherView(context);
            if (mOtherView != null) {
                StateHorizontalScrollView scrollView = new StateHorizontalScrollView(context);
                scrollView.addView(mOtherView);
                // Registers the scroll view with the sync controller; it then joins every later
                // horizontal scroll.
                scrollSync.addScrollView(scrollView, linearLayout);

                mFloatView = adapter.createFloatView(context);
                if (mFloatView != null) {
                    // In the FrameLayout the float view is added first, so the scroll view is
                    // drawn over it.
                    ViewGroup vg = new FrameLayout(context);
                    vg.addView(mFloatView);
                    vg.addView(scrollView);
                    linearLayout.addView(vg);
                } else {
                    linearLayout.addView(scrollView);
                }
            }

            // The whole row handles clicks, including taps on the fixed and scrolling parts unless
            // those consume them.
            linearLayout.setOnClickListener(this);
            linearLayout.setOnLongClickListener(this);
        }

        void bindData(T data, int position) {
            mPosition = position;
            mData = data;

            // Views are passed as created, so a bind method may receive null for a part whose
            // create method returned null.
            if (adapter != null) {
                adapter.onBindFixedView(mFixedView, data);
                adapter.bindOtherView(mOtherView, data, position);
                adapter.bindFloatView(mFloatView, data);
            }
        }

        @Override
        public void onClick(View v) {
            // mData stays null until the first bind, and also when the list holds a null element;
            // in both cases the click is ignored.
            if (mData != null) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, internalAdapter.getDataList(), mPosition);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mData != null) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(v, internalAdapter.getDataList(), mPosition);
                }
            }
            // Returns true even without a listener, so a long press never also fires a click.
            return true;
        }
    }

    /**
     * Row for type 2: a vertical layout holding the horizontal fixed-and-scroll line on top and
     * the expand view below it.
     */
    private class InternalHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private int mPosition;
        private T mData;

        private View mFixedView;
        private View mOtherView;
        private View mFloatView;
        private View mExpandView;

        InternalHolder2(@NonNull View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            LinearLayout linearLayout = (LinearLayout) itemView;
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setBackgroundResource(DrawableRes.up_list_item_bg);

            // This inner horizontal line holds the same parts as a type 1 row.
            LinearLayout linearLayout2 = new LinearLayout(context);
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.addView(linearLayout2);

            mFixedView = adapter.onCreateFixedView(context, linearLayout);
            if (mFixedView != null) {
                linearLayout2.addView(mFixedView);
            }

            mOtherView = adapter.onCreateOtherView(context);
            if (mOtherView != null) {
                StateHorizontalScrollView scrollView = new StateHorizontalScrollView(context);
                scrollView.addView(mOtherView);
                scrollSync.addScrollView(scrollView, linearLayout);

                mFloatView = adapter.createFloatView(context);
                if (mFloatView != null) {
                    ViewGroup vg = new FrameLayout(context);
                    vg.addView(mFloatView);
                    vg.addView(scrollView);
                    linearLayout2.addView(vg);
                } else {
                    linearLayout2.addView(scrollView);
                }
            }

            // The expand view is added to the outer vertical layout, so it spans the full row
            // width below the columns.
            mExpandView = adapter.onCreateExpandView(context);
            if (mExpandView != null) {
                linearLayout.addView(mExpandView);
            }

            linearLayout.setOnClickListener(this);
            linearLayout.setOnLongClickListener(this);
        }

        void bindData(T data, int position) {
            mData = data;
            mPosition = position;

            if (adapter != null) {
                adapter.onBindFixedView(mFixedView, data);
                adapter.bindOtherView(mOtherView, data, position);
                adapter.bindFloatView(mFloatView, data);
                // The expand view is bound on every bind, like the other parts.
                adapter.onBindExpandView(mExpandView, data);
            }
        }

        @Override
        public void onClick(View v) {
            if (mData != null) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, internalAdapter.getDataList(), mPosition);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mData != null) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(v, internalAdapter.getDataList(), mPosition);
                }
            }
            // As in the type 1 row, the long press is always consumed.
            return true;
        }
    }
}
