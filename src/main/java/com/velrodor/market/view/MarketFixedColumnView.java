/*
 * Shows a list under a header row whose leading columns stay fixed while the other columns scroll
 * sideways inside one TitleScrollView. That scroll view is stored in the adapter, and
 * dispatchTouchEvent and the mask listener read it back from there. onFinishInflate inflates the
 * layout, creates the adapter and adds a right-edge mask image, so the view must come from XML,
 * and setColumns, setData and setPageData work only after inflation. dispatchTouchEvent locks each
 * gesture to one axis: vertical drags go to the list and horizontal drags go to the title scroll
 * view. The mask shows while more scrollable columns lie to the right and hides once the header
 * reaches its end.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupG;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.adapter.MarketFixedColumnAdapter;

import java.util.ArrayList;
import java.util.List;

public class MarketFixedColumnView<T> extends FrameLayout {
    private LinearLayout titleContainer;
    private UPPullToRefreshRecyclerView refreshView;
    private ItemClickListener<T> itemClickListener;
    private MarketFixedColumnAdapter<T> adapter;
    private MarketFixedColumnAdapter.FixedColumnCallback<T> adapterClickListener;

    private ImageView maskView;

    /**
     * Minimum travel in pixels before a drag counts as a scroll. It is read from
     * ViewConfiguration, so it scales with screen density.
     */
    private int touchSlop;
    /**
     * Position of the ACTION_DOWN that began the current gesture. Each MOVE measures its travel
     * from here.
     */
    private float downX;
    private float downY;

    private static final int SCROLL_NONE = 0;
    private static final int SCROLL_V = 1;
    private static final int SCROLL_H = 2;

    /**
     * Axis the current gesture is locked to. It is set on the first MOVE past touchSlop and reset
     * to SCROLL_NONE on UP or CANCEL.
     */
    private int scrollState = SCROLL_NONE;
    private boolean maskEnabled = true;
    /**
     * Pixel slack for titleScrollListener: the header counts as scrolled to the end once it is
     * within this distance of the content's right edge.
     */
    private int titleOffset;

    public MarketFixedColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        titleOffset = context.getResources().getDimensionPixelOffset(MarketResourceIds.market_fixed_column_mask_offset);
    }

    /**
     * Hides the mask once the header is scrolled to its end. Example: scrollX 300 plus width 500
     * gives 800, and content 850 wide minus titleOffset 50 also gives 800, so 800 >= 800 and the
     * mask goes GONE.
     */
    private ScrollListener titleScrollListener = new ScrollListener() {
        @Override
        public void onScrollChanged(int l, int t, int oldL, int oldT) {
            TitleScrollView titleScrollView = adapter.getTitleScrollView();
            View view = titleScrollView.getChildAt(0);
            boolean scrollToEnd = titleScrollView.getScrollX() + titleScrollView.getWidth() >= view.getWidth() - titleOffset;
            maskView.setVisibility(scrollToEnd ? GONE : VISIBLE);
        }
    };

    /**
     * 设置列的View
     * @param views 要设置的View数组
     * @param layoutParams View数组中各个LayoutParams
     * @param fixedColumnCount 表示views前fixedColumnCount个View是固定不响应滚动事件，后面的View默认加入一个可滚动的单元中
     */
    public void setColumns(View[] views, ViewGroup.LayoutParams[] layoutParams, int fixedColumnCount) {
        // Rebuilds the header from scratch. views below fixedColumnCount go straight into
        // titleContainer. Every later view goes into one horizontal group inside a single
        // TitleScrollView, which is created at the first scrollable view and handed to the
        // adapter. layoutParams needs an entry for each view, and no scroll view is made when
        // fixedColumnCount >= views.length.
        titleContainer.removeAllViews();
        LinearLayout group = null;
        for (int i = 0; i < views.length; i++) {
            if (i < fixedColumnCount) {
                titleContainer.addView(views[i], layoutParams[i]);
            } else {
                if (group == null) {
                    group = new LinearLayout(getContext());
                    group.setOrientation(LinearLayout.HORIZONTAL);

                    TitleScrollView scrollView = new TitleScrollView(getContext());
                    scrollView.addView(group);
                    titleContainer.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    adapter.setTitleScrollView(scrollView);
                    // The mask listener is attached only if the mask is enabled at this moment. A
                    // later setMaskEnable(true) does not attach it.
                    if (maskEnabled) {
                        scrollView.addScrollListener(titleScrollListener);
                    }
                }

                group.addView(views[i], layoutParams[i]);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a scrollable header, or with an empty list, there is nothing to scroll sideways,
        // so events take normal dispatch.
        if (adapter.getTitleScrollView() == null || adapter.getItemCount() == 0) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The title scroll view receives the DOWN directly so it has a starting point if
                // the gesture later turns horizontal.
                adapter.getTitleScrollView().onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                adapter.getTitleScrollView().onTouchEvent(ev);
                scrollState = SCROLL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(ev.getX() - downX);
                float deltaY = Math.abs(ev.getY() - downY);
                // Once locked, a gesture keeps its axis until UP or CANCEL. Vertical gestures take
                // only normal dispatch, and horizontal ones go only to the title scroll view.
                if (scrollState == SCROLL_V) {
                    return super.dispatchTouchEvent(ev);
                }
                if (scrollState == SCROLL_H) {
                    adapter.getTitleScrollView().onTouchEvent(ev);
                    return true;
                }
                // The axis goes to the larger travel, and only once that travel is past touchSlop.
                // With touchSlop 16, moving 30 px right and 10 px down locks SCROLL_H, while 5 px
                // right and 12 px down locks nothing yet.
                if (deltaY > deltaX && deltaY > touchSlop) {
                    scrollState = SCROLL_V;
                } else if (deltaX > deltaY && deltaX > touchSlop) {
                    scrollState = SCROLL_H;
                    adapter.getTitleScrollView().onTouchEvent(ev);
                    // After a horizontal lock, ancestors are told not to intercept. The same
                    // event, rewritten to ACTION_CANCEL, then goes to the children so the list
                    // drops the touch it began tracking on DOWN.
                    requestDisallowInterceptTouchEvent(true);
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // UP also reaches the title scroll view so it can finish its scroll or fling; then
                // the lock is cleared.
                adapter.getTitleScrollView().onTouchEvent(ev);
                scrollState = SCROLL_NONE;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置点击回调
     *
     * @param clickListener 点击Item中的“自选”或者“股票名称”单元 回调
     * @param listener      点击整个Item回调
     */
    public void setItemClickListeners(MarketFixedColumnAdapter.FixedColumnCallback<T> clickListener, ItemClickListener<T> listener) {
        // adapterClickListener is not pushed to the adapter here. It travels with each setData or
        // setPageData call, so set it before loading data.
        this.adapterClickListener = clickListener;
        this.itemClickListener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(itemClickListener);
        }
    }

    /**
     * 设置分页数据
     *
     * @param newData     新添加数据
     * @param loadStatus  加载状态
     * @param pageOffset  当前页页号
     */
    public void setPageData(List<T> newData, int loadStatus, int pageOffset) {
        adapter.setPageData(newData, loadStatus, pageOffset, adapterClickListener);
        // The mask shows only when it is enabled and the list has at least one row.
        maskView.setVisibility((maskEnabled && adapter.getItemCount() > 0) ? VISIBLE : GONE);
    }

    public UPPullToRefreshRecyclerView getRefreshView() {
        return refreshView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater.from(getContext()).inflate(MarketResourceIdsGroupI.market_fixed_column_view, this, true);

        titleContainer = findViewById(MarketIdRes.market_fixed_column_title);
        refreshView = findViewById(MarketIdRes.market_fixed_column_list);
        // The adapter is created here, not in the constructor, so every method that touches it
        // must run after inflation.
        adapter = new MarketFixedColumnAdapter<T>(getContext());
        adapter.setOnItemClickListener(itemClickListener);

        RecyclerView recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new UPDividerItemDecoration(getContext()));
        recyclerView.setAdapter(adapter);
        // Caps the recycled pool for view type 0 at 15 holders.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 15);

        maskView = new ImageView(getContext());
        maskView.setScaleType(ImageView.ScaleType.FIT_XY);
        maskView.setImageResource(MarketResourceIdsGroupG.market_fixed_column_mask);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        // The mask is added last, so it draws above the inflated content, pinned to the right edge
        // at full height.
        addView(maskView, params);
    }

    public void setData(List<T> data) {
        adapter.setData(data, adapterClickListener);
        maskView.setVisibility((maskEnabled && adapter.getItemCount() > 0) ? VISIBLE : GONE);
    }

    /**
     * Shows or hides the mask at once, whatever the item count.
     */
    public void setMaskEnable(boolean enable) {
        maskEnabled = enable;
        maskView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setTitleViewVisibility(int visibility) {
        titleContainer.setVisibility(visibility);
    }

    public interface ItemClickListener<T> {

        void onItemLongClick(View view, List<T> data, int position);

        void onItemClick(View view, List<T> data, T value, int position);
    }

    public interface ScrollListener {

        void onScrollChanged(int l, int t, int oldL, int oldT);
    }

    /**
     * A HorizontalScrollView with no overscroll effect and no scrollbar that passes each scroll
     * change to its registered listeners.
     */
    public static class TitleScrollView extends HorizontalScrollView {
        private final List<ScrollListener> scrollListeners = new ArrayList<>();
        private boolean scrollable = true;

        public TitleScrollView(Context context) {
            this(context, null);
        }

        public TitleScrollView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TitleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setOverScrollMode(View.OVER_SCROLL_NEVER);
            setHorizontalScrollBarEnabled(false);
        }

        public void addScrollListener(ScrollListener listener) {
            // Duplicates are skipped, so registering a listener twice still gives one call per
            // scroll.
            if (!scrollListeners.contains(listener)) {
                scrollListeners.add(listener);
            }
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldL, int oldT) {
            super.onScrollChanged(l, t, oldL, oldT);
            for (ScrollListener listener : scrollListeners) {
                listener.onScrollChanged(l, t, oldL, oldT);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // With scrolling off, touches are refused, including the ones MarketFixedColumnView
            // forwards by hand.
            if (!scrollable) {
                return false;
            }
            return super.onTouchEvent(ev);
        }

        public void setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
        }
    }
}
