package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for Android-PullToRefresh's PullToRefreshBase: a vertical layout holding a header, the
 * refreshable view a subclass creates, and a footer. When the refreshable view is at its start (or
 * end) and the Mode allows it, a vertical pull shows the header (or footer) growing with the pull;
 * letting go past the release point puts the widget into refreshing state and calls the
 * OnRefreshListener (onRefresh) or OnRefreshListener2 (onPullDownToRefresh from the start,
 * onPullUpToRefresh from the end). onRefreshComplete hides them again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Pull distance is the finger's distance divided by this, as a rubber-band feel. */
    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int touchSlop;
    private final int releaseHeight;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private float downY;
    private boolean beingDragged;
    private LoadingLayout pulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        releaseHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setVisibility(VISIBLE); // a view built from this widget's attributes may copy its visibility
        super.addView(header, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(footer, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /** The view that scrolls inside this widget (ListView, ScrollView, ...). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its very start, so a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its very end, so a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** Children given by a layout go into the refreshable view when it is a ViewGroup. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("the refreshable view can't hold children");
        }
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the refreshing state and hides the header and footer. */
    public final void onRefreshComplete() {
        refreshing = false;
        beingDragged = false;
        pulling = null;
        header.show(0, LoadingLayout.PULL);
        footer.show(0, LoadingLayout.PULL);
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) {
                    header.pullLabel = pullLabel;
                    header.update();
                }
                if (includeEnd) {
                    footer.pullLabel = pullLabel;
                    footer.update();
                }
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkPullStarted(event.getY());
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Follows the gesture even where no child takes the touch (an empty list).
                downY = event.getY();
                beingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkPullStarted(event.getY());
                }
                if (beingDragged) {
                    int distance = pullDistance(event);
                    pulling.show(distance, distance >= releaseHeight ? LoadingLayout.RELEASE : LoadingLayout.PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && pullDistance(event) >= releaseHeight) {
                        startRefreshing(pulling == header);
                    } else {
                        onRefreshComplete();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private boolean canPull() {
        return isEnabled() && mode != Mode.DISABLED && !refreshing;
    }

    /** Starts a pull when the finger has moved past the touch slop toward a side the mode and view allow. */
    private void checkPullStarted(float y) {
        float dy = y - downY;
        if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
            pulling = header;
            beingDragged = true;
        } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            pulling = footer;
            beingDragged = true;
        }
    }

    private int pullDistance(MotionEvent event) {
        return (int) (Math.abs(event.getY() - downY) / FRICTION);
    }

    private void startRefreshing(boolean fromStart) {
        refreshing = true;
        (fromStart ? header : footer).show(releaseHeight, LoadingLayout.REFRESHING);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** The header or footer: a label and, while refreshing, a spinner. */
    private static final class LoadingLayout extends LinearLayout {
        static final int PULL = 0;
        static final int RELEASE = 1;
        static final int REFRESHING = 2;

        CharSequence pullLabel = "下拉刷新";
        private final TextView label;
        private final ProgressBar progress;
        private int state = PULL;

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            progress = new ProgressBar(context);
            progress.setVisibility(GONE);
            label = new TextView(context);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    getResources().getDisplayMetrics());
            addView(progress, new LayoutParams(size, size));
            addView(label, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            update();
        }

        void show(int height, int state) {
            this.state = state;
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null && params.height != height) {
                params.height = height;
                setLayoutParams(params);
            }
            update();
        }

        void update() {
            progress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
            label.setText(state == REFRESHING ? "正在刷新..." : state == RELEASE ? "松开刷新" : pullLabel);
        }
    }
}
