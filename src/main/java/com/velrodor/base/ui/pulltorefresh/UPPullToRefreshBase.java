/*
 * A FrameLayout that lets the user pull a header into view above one refreshable view. The header
 * is placed above the top edge in onLayout, and pulling scrolls the whole layout to a negative
 * scrollY to reveal it. onInterceptTouchEvent decides when a drag begins, and onTouchEvent turns
 * the finger distance into an offset and a RefreshState. Release either starts a refresh,
 * scrolling to the header's full height, or asks for more content. Every state change goes through
 * setState, so the header sees each transition, and onRefreshComplete or finishRefresh brings the
 * layout back to 0.
 */
package com.velrodor.base.ui.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.velrodor.base.ui.pulltorefresh.api.RefreshKernel;
import com.velrodor.base.ui.pulltorefresh.api.RefreshLayer;
import com.velrodor.base.ui.pulltorefresh.constant.RefreshState;

import refresh.RefreshKernel2;
import refresh.RefreshLayout2;

/**
 * A layout that keeps a pull-to-refresh header just above one refreshable view. Pulling the view down
 * from its top (or up from its bottom) past the header's height and letting go starts a refresh
 * and tells the listener; {@link #onRefreshComplete()} ends it. {@link Mode} says which pulls are
 * allowed.
 */
public abstract class UPPullToRefreshBase<T extends View> extends FrameLayout implements RefreshLayer {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /**
         * The header side is usable in PULL_FROM_START and BOTH; the footer side is usable in
         * PULL_FROM_END and BOTH.
         */
        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Told when the user pulled down (refresh) or up (load more) far enough. */
    public interface OnPullRefreshListener {
        void onPullDownToRefresh(UPPullToRefreshBase refreshView);

        void onPullUpToRefresh(UPPullToRefreshBase refreshView);
    }

    /** Same callbacks as {@link OnPullRefreshListener}. */
    public interface OnRefreshListener extends OnPullRefreshListener {
    }

    /** Same callbacks as {@link OnPullRefreshListener}. */
    public interface RefreshListener extends OnPullRefreshListener {
    }

    /**
     * The content moves half as far as the finger; a 300px drag gives an offset of 150.
     */
    private static final float FRICTION = 2.0f;

    private final UPPullToRefreshHeader header;
    private final T refreshableView;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnPullRefreshListener listener;
    /**
     * Changed only through setState, so the header is told of every transition.
     */
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableNestedScroll = true;
    private View emptyView;
    /**
     * The drag offset is measured from the DOWN position, not from where the touch slop was
     * crossed.
     */
    private float initialY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator scrollAnimator;

    /**
     * Handed to the header on creation so it can reach this layout, reset the state and read how
     * far it is pulled.
     */
    private final RefreshKernel kernel = new RefreshKernel() {
        @NonNull
        @Override
        public RefreshLayout2 getRefreshLayout() {
            return UPPullToRefreshBase.this;
        }

        @Override
        public RefreshKernel2 setHeaderHeight(int bounceBackHeader) {
            return this;
        }

        @Override
        public RefreshKernel2 setFooterHeight(int bounceBackFooter) {
            return this;
        }

        @Override
        public RefreshKernel2 resetState() {
            // Goes through setState so the header is notified of the reset.
            setState(RefreshState.None);
            return this;
        }

        @Override
        public int getSpinnerHeight() {
            // Scrolling is negative while the header shows, so this is the visible pull distance
            // as a positive number.
            return -getScrollY();
        }
    };

    public UPPullToRefreshBase(Context context) {
        this(context, null);
    }

    public UPPullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header is added first (index 0) and the refreshable view after it, so the content
        // draws over the header's slot.
        header = new UPPullToRefreshHeader(context);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Called from this constructor, so fields of the subclass are not initialised yet when
        // createRefreshableView runs.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs last, once both children exist.
        header.onInitialized(kernel, 0, 0);
    }

    /**
     * Makes the view that is pulled.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the view shows its first content at the top, so a pull down may start.
     */
    protected boolean isReadyForPullStart() {
        // True when the view cannot scroll further up, i.e. its first content is already at the
        // top.
        return !refreshableView.canScrollVertically(-1);
    }

    /**
     * Whether the view shows its last content at the bottom, so a pull up may start.
     */
    protected boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public UPPullToRefreshHeader getHeader() {
        return header;
    }

    public void setMode(Mode mode) {
        // Null turns off both pull directions.
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    public RefreshState getState() {
        return state;
    }

    public boolean isRefreshing() {
        // Counts loading more as busy too, so a refresh and a load never overlap.
        return state == RefreshState.Refreshing || state == RefreshState.Loading;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableRefresh_2(boolean enable) {
        setEnableRefresh(enable);
    }

    public void setEnableLoadmore_2(boolean enable) {
        enableLoadMore = enable;
    }

    /**
     * Shows the view in place of the refreshable view while the latter has nothing to show; the
     * subclass decides when that is (see {@link #updateEmptyView(boolean)}). A view set before
     * stays in the layout for its page to show (a list may have an empty and an error view).
     */
    public void setEmptyView(View view) {
        emptyView = view;
        if (view != null) {
            // addView fails for a view that still has a parent, so the view is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Starts hidden; onLayout decides later whether it replaces the content.
            view.setVisibility(GONE);
        }
    }

    protected void updateEmptyView(boolean empty) {
        if (emptyView != null) {
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            refreshableView.setVisibility(empty ? GONE : VISIBLE);
        }
    }

    /**
     * Starts a refresh as if the user had pulled down.
     */
    public void autoRefresh() {
        // Ignored while busy, or when pulling down is disabled by either the flag or the mode.
        if (isRefreshing() || !enableRefresh || !mode.showHeader()) {
            return;
        }
        startRefresh();
    }

    public void onRefreshComplete() {
        // A refresh first lets the header show its finish for the delay it returns. The later
        // reset to None applies only if nothing else changed the state meanwhile, so a refresh
        // started during the delay is not undone.
        if (state == RefreshState.Refreshing) {
            int delay = header.onFinish(this, true);
            setState(RefreshState.RefreshFinish);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (state == RefreshState.RefreshFinish) {
                        setState(RefreshState.None);
                    }
                }
            }, Math.max(0, delay));
        } else {
            // Any other state, such as Loading, ends at once.
            setState(RefreshState.None);
        }
        // The layout scrolls back in every case, hiding the header again.
        smoothScrollTo(0);
    }

    public RefreshLayout2 finishRefresh() {
        onRefreshComplete();
        return this;
    }

    @Override
    public RefreshLayout2 finishRefresh(int delayed) {
        // Negative delays are clamped to 0.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefreshComplete();
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout2 finishLoadMore(int delayed) {
        // A load ends through onRefreshComplete's else branch, which sets None.
        return finishRefresh(delayed);
    }

    @Override
    public boolean isEnableScrollContentWhenLoaded() {
        return true;
    }

    @Override
    public boolean isEnableLoadMore() {
        // Needs both the flag and a mode that allows pulling up.
        return enableLoadMore && mode.showFooter();
    }

    @Override
    public RefreshLayout2 setEnableNestedScroll(boolean enabled) {
        enableNestedScroll = enabled;
        // Passed on to the content view, which is the one taking part in nested scrolling.
        refreshableView.setNestedScrollingEnabled(enabled);
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    private void setState(RefreshState newState) {
        // Repeating the same state is ignored, so the header sees only real changes.
        if (state != newState) {
            RefreshState old = state;
            state = newState;
            header.onStateChanged(this, old, newState);
        }
    }

    private void startRefresh() {
        // The state is set before scrolling, so the header already sees Refreshing when the
        // animation starts.
        setState(RefreshState.Refreshing);
        int height = header.getHeight();
        // Shows the whole header. If the height is still 0 here, as before the first layout,
        // onLayout repeats this scroll later.
        smoothScrollTo(-height);
        header.onStartAnimator(this, height, height);
        if (listener != null) {
            // Both autoRefresh and a released pull end up here with the pull-down callback.
            listener.onPullDownToRefresh(this);
        }
    }

    /**
     * Called by subclasses when their content reached its end while loading more is allowed.
     */
    protected void startLoadMore() {
        // Unlike a refresh, loading more does not scroll; the caller's content shows the progress.
        if (isRefreshing() || !isEnableLoadMore()) {
            return;
        }
        setState(RefreshState.Loading);
        if (listener != null) {
            listener.onPullUpToRefresh(this);
        }
    }

    private void smoothScrollTo(int y) {
        // Cancelling the running animation keeps two animations from fighting over scrollY.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(200);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (int) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The header sits above the visible area; pulling scrolls it into view.
        header.offsetTopAndBottom(-header.getHeight() - header.getTop());
        // Catches a refresh started while the header was unmeasured, when startRefresh scrolled to
        // 0.
        if (state == RefreshState.Refreshing && getScrollY() == 0 && header.getHeight() > 0) {
            smoothScrollTo(-header.getHeight());
        }
        if (emptyView != null) {
            final boolean empty = isContentEmpty();
            // Visibility is touched only when it disagrees with the content. It is posted because
            // changing it during layout would request another layout from inside this one.
            if (empty != (emptyView.getVisibility() == VISIBLE) || empty == (refreshableView.getVisibility() == VISIBLE)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        updateEmptyView(empty);
                    }
                });
            }
        }
    }

    /**
     * Whether the refreshable view has nothing to show, so the empty view stands in for it.
     */
    protected boolean isContentEmpty() {
        // Stays false unless a subclass overrides it, so the empty view never shows by default.
        return false;
    }

    /**
     * Moves the children written inside this layout in XML into the refreshable view.
     */
    protected void moveChildrenInto(ViewGroup target) {
        // Walking backwards keeps removeViewAt from shifting indices not yet visited, and
        // inserting each child at 0 restores their order. With children header, view, A, B, the
        // walk adds B and then A at the front, leaving A, B.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != header && child != refreshableView && child != emptyView) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                removeViewAt(i);
                // The width is forced to MATCH_PARENT while the height written in XML is kept.
                target.addView(child, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled or busy, touches are never taken from the content.
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Total movement since DOWN is compared with the touch slop in the direction that
                // is currently allowed.
                float dy = ev.getY() - initialY;
                if (dy > touchSlop && enableRefresh && mode.showHeader() && isReadyForPullStart()) {
                    dragging = true;
                } else if (dy < -touchSlop && isEnableLoadMore() && isReadyForPullEnd()) {
                    dragging = true;
                }
                lastY = ev.getY();
                break;
            default:
                dragging = false;
                break;
        }
        // Once true, the flag stays on until UP or CANCEL, so the following events come to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // At least 1 so the percentages below never divide by zero before the header is measured.
        int headerHeight = Math.max(1, header.getHeight());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastY = ev.getY();
                int offset = (int) ((lastY - initialY) / FRICTION);
                // A pull in a direction that is not allowed is flattened to 0.
                if (offset > 0 ? !(enableRefresh && mode.showHeader()) : !isEnableLoadMore()) {
                    offset = 0;
                }
                // A positive offset gives a negative scrollY, revealing the header above.
                scrollTo(0, -offset);
                if (offset > 0) {
                    float percent = offset / (float) headerHeight;
                    header.onPullingDown(percent, offset, headerHeight, headerHeight);
                    // With a 120px header, a 300px drag gives offset 150 and percent 1.25, so the
                    // state becomes ReleaseToRefresh.
                    setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    setState(-offset >= headerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared first so later events go back to the default handling.
                dragging = false;
                int finalOffset = -getScrollY();
                header.onReleasing(finalOffset / (float) headerHeight, finalOffset, headerHeight, headerHeight);
                if (state == RefreshState.ReleaseToRefresh) {
                    header.onRefreshReleased(this, headerHeight, headerHeight);
                    // startRefresh moves the layout from wherever it was released to the header's
                    // full height.
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    // The view scrolls back before loading starts, because startLoadMore does not
                    // move the layout.
                    smoothScrollTo(0);
                    startLoadMore();
                } else {
                    setState(RefreshState.None);
                    smoothScrollTo(0);
                }
                return true;
            default:
                return true;
        }
    }
}
