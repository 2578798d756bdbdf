/*
 * A table whose first columns stay fixed while the remaining title columns sit in a horizontally
 * scrolling HScrollView that is handed to the adapter. initTitleView builds the title row, and
 * setCallback followed by setData feeds rows to the adapter along with the content callback.
 * dispatchTouchEvent decides once per gesture whether a drag is vertical, which goes to the list
 * as usual, or horizontal, which goes to the title scroll view. A mask image on the right edge is
 * shown while more columns lie to the right; the title scroll view drives it through a
 * ScrollObserver. Everything here depends on views created in onFinishInflate, so the view must be
 * inflated from XML before any other call.
 */
package com.velrodor.market.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketListFixedColumnAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表——固定前几列的表格
 *
 */
public class MarketListFixedColumnView<T> extends FrameLayout {
    private UPPullToRefreshRecyclerView refreshView;

    private LinearLayout titleContainer; // 标题布局
    private ImageView maskView; // 阴影图片
    private boolean maskEnabled = true; // 阴影图片是否显示

    private MarketListFixedColumnAdapter<T> adapter;
    private MarketListFixedColumnAdapter.FixedColumnCallback<T> adapterItemClickListener;
    private ItemClickCallback<T> itemClickListener;

    /**
     * Treats the row as scrolled to the end once the visible right edge is within itemMargin of
     * the inner width: with scrollX 200, width 300, inner width 520 and itemMargin 20, 500 >= 500,
     * so the mask is hidden.
     */
    private ScrollObserver scrollObserver = new ScrollObserver() {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            HScrollView scrollView = adapter.getTitleScrollView();
            View inner = scrollView.getChildAt(0);
            boolean isEnd = scrollView.getScrollX() + scrollView.getWidth() >= inner.getWidth() - itemMargin;
            maskView.setVisibility(maskEnabled && !isEnd ? VISIBLE : GONE);
        }
    };

    // 将事件分配给标题栏或列表
    private static final int SCROLL_STATE_NONE = 0;
    private static final int SCROLL_STATE_VERTICAL = 1;
    private static final int SCROLL_STATE_HORIZONTAL = 2;
    /**
     * Chosen on the first move past the slop and cleared on UP or CANCEL, so each gesture picks
     * one direction.
     */
    private int scrollState = SCROLL_STATE_NONE;
    /**
     * Recorded on ACTION_DOWN; each move measures its distance from here, not from the previous
     * move.
     */
    private float touchDownX, touchDownY;

    private int scrollSlop;
    private int itemMargin;

    public MarketListFixedColumnView(Context context) {
        this(context, null);
    }

    public MarketListFixedColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Distance a finger must travel before a direction is chosen.
        scrollSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Tolerance used by the end-of-scroll test in scrollObserver.
        itemMargin = context.getResources().getDimensionPixelOffset(R.dimen.up_market_fixed_column_item_margin);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.up_market_fixed_column_view, this, true);
        titleContainer = (LinearLayout) findViewById(R.id.up_market_column_title);
        refreshView = (UPPullToRefreshRecyclerView) findViewById(R.id.up_market_column_list);

        adapter = new MarketListFixedColumnAdapter<T>(getContext());
        // itemClickListener may still be null here; setCallback sets it again on the adapter when
        // it is called later.
        adapter.setOnItemClickListener(itemClickListener);
        RecyclerView recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new UPDividerItemDecoration(getContext()));
        recyclerView.setAdapter(adapter);
        // 类型0的Item最多缓存15个
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 15);

        // Added last, so it draws above the title row and the list, aligned to the right edge at
        // full height.
        maskView = new ImageView(getContext());
        maskView.setScaleType(ImageView.ScaleType.FIT_XY);
        maskView.setImageResource(R.drawable.up_market_fixed_column_mask);
        LayoutParams lps = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        addView(maskView, lps);
    }

    public UPPullToRefreshRecyclerView getRefreshView() {
        return refreshView;
    }

    public void setTitleViewVisibility(int visibility) {
        titleContainer.setVisibility(visibility);
    }

    /**
     * 设置阴影
     *
     * @param enabled true：显示阴影
     */
    public void enableMask(boolean enabled) {
        // The visibility is set right away, whatever the scroll position or data; only the
        // observer and setData work it out again later, and the observer is attached only if the
        // mask was enabled when initTitleView ran.
        maskEnabled = enabled;
        maskView.setVisibility(maskEnabled ? VISIBLE : GONE);
    }

    /**
     * 初始化标题栏
     *
     * @param titleViews   标题栏的View
     * @param layoutParams 标题栏的View的布局参数
     * @param fixedCount   固定标题栏个数
     */
    public void initTitleView(View[] titleViews, ViewGroup.LayoutParams[] layoutParams, int fixedCount) {
        // Rebuilds the row each call: the first fixedCount views go straight into the container,
        // and the rest share one horizontal LinearLayout inside a new HScrollView created at the
        // first non-fixed view. With 5 views and fixedCount 2, two are fixed and three scroll; if
        // fixedCount is at least the view count, no scroll view is created. layoutParams needs an
        // entry for every view.
        titleContainer.removeAllViews();
        LinearLayout linearLayout = null;
        for (int i = 0; i < titleViews.length; i++) {
            if (i < fixedCount) {
                titleContainer.addView(titleViews[i], layoutParams[i]);
            } else {
                if (linearLayout == null) {
                    linearLayout = new LinearLayout(getContext());
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    HScrollView scrollView = new HScrollView(getContext());
                    scrollView.addView(linearLayout);
                    titleContainer.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // dispatchTouchEvent only splits gestures once the adapter holds this scroll
                    // view.
                    adapter.setTitleScrollView(scrollView);
                    if (maskEnabled) {
                        scrollView.addObserver(scrollObserver);
                    }
                }
                linearLayout.addView(titleViews[i], layoutParams[i]);
            }
        }
    }

    /**
     * 设置回调监听
     *
     * @param callback         设置表格中Item内容View的显示
     * @param itemClickListener Item内容View的点击事件
     */
    public void setCallback(MarketListFixedColumnAdapter.FixedColumnCallback<T> callback, ItemClickCallback<T> itemClickListener) {
        // The content callback reaches the adapter only on the next setData, so it should be set
        // first.
        this.adapterItemClickListener = callback;
        this.itemClickListener = itemClickListener;
        if (adapter != null) {
            adapter.setOnItemClickListener(itemClickListener);
        }
    }

    public void setData(List<T> viewInfos, int fixedCount, String[] groupTitles, int fixedCountGroup) {
        adapter.setData(viewInfos, groupTitles, fixedCount, fixedCountGroup, adapterItemClickListener);
        // 更新阴影的显示状态
        maskView.setVisibility(maskEnabled && adapter.getItemCount() > 0 ? VISIBLE : GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With no scrolling title or no rows, touches pass through unchanged.
        if (adapter.getTitleScrollView() == null || adapter.getItemCount() == 0) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // DOWN is given to the title scroll view and then still dispatched normally at the
                // end, so both sides see the start of the gesture.
                touchDownX = event.getX();
                touchDownY = event.getY();
                adapter.getTitleScrollView().onTouchEvent(event);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                adapter.getTitleScrollView().onTouchEvent(event);
                // UP and CANCEL also reach the children through the final dispatch after the state
                // is cleared.
                scrollState = SCROLL_STATE_NONE;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float absX = Math.abs(event.getX() - touchDownX);
                float absY = Math.abs(event.getY() - touchDownY);
                // 已确定滑动方向时直接分发
                if (scrollState == SCROLL_STATE_VERTICAL) {
                    // A vertical gesture goes entirely to the normal children, so the title
                    // columns do not move.
                    return super.dispatchTouchEvent(event);
                } else if (scrollState == SCROLL_STATE_HORIZONTAL) {
                    adapter.getTitleScrollView().onTouchEvent(event);
                    // A horizontal gesture is consumed here; the children no longer receive its
                    // moves.
                    return true;
                }
                // 确定滑动方向
                if (absY > absX && absY > scrollSlop) {
                    // With a slop of 8, moving 5 across and 12 down picks vertical; 12 across and
                    // 5 down picks horizontal.
                    scrollState = SCROLL_STATE_VERTICAL;
                } else if (absX > absY && absX > scrollSlop) {
                    scrollState = SCROLL_STATE_HORIZONTAL;
                    adapter.getTitleScrollView().onTouchEvent(event);
                    // The scroll view gets the real MOVE first; the same event is then turned into
                    // CANCEL for the children so they drop any press or scroll already in
                    // progress.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(event);
                    return true;
                }
                // Moves still inside the slop go to the children as usual.
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 表格Item内容View的点击事件回调
     *
     * @param <T>
     */
    public interface ItemClickCallback<T> {
        /**
         * @param viewInfos 表格的数据
         * @param pos       点击的Item
         */
        void onItemClick(List<T> viewInfos, int pos);
    }

    public interface ScrollObserver {
        /**
         * 横向滑动位置改变回调
         *
         * @param l 同View#onScrollChanged
         * @param t 同View#onScrollChanged
         * @param oldl 同View#onScrollChanged
         * @param oldt 同View#onScrollChanged
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public static class HScrollView extends HorizontalScrollView {
        /**
         * Observers are only ever added; each one hears every horizontal scroll change.
         */
        private final ArrayList<ScrollObserver> observers = new ArrayList<ScrollObserver>();
        /**
         * When false, onTouchEvent returns false, which also makes the events forwarded by the
         * outer view do nothing.
         */
        private boolean scrollable = true;

        public HScrollView(Context context) {
            this(context, null);
        }

        public HScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // No overscroll glow and no scrollbar, so the title row scrolls like a plain row of
            // columns.
            setOverScrollMode(OVER_SCROLL_NEVER);
            setHorizontalScrollBarEnabled(false);
        }

        public void addObserver(ScrollObserver observer) {
            observers.add(observer);
        }

        public void setScrollable(boolean canScroll) {
            scrollable = canScroll;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!scrollable) {
                return false;
            }
            return super.onTouchEvent(ev);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Observers run after the scroll position has been applied, so getScrollX already
            // returns the new value.
            super.onScrollChanged(l, t, oldl, oldt);
            for (ScrollObserver observer : observers) {
                observer.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }
}
