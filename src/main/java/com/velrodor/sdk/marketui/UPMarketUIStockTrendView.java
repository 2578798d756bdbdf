/*
 * Custom Android view that draws a vertical stack of chart renderers: a main chart at list index
 * 0, with sub-charts below it. It turns touches into area clicks, a long-press crosshair mode
 * (mode 2), horizontal drags and flings, and two-finger scaling. Data setters pass each update to
 * every renderer in the list and redraw unless crosshair mode is on. The ChartDataSet controller
 * holds the visible index range and reports back through onScaleChanged and onMaxMinChanged. Past
 * either data edge, a drag is kept as a pixel overscroll in scrollOffset, which an ObjectAnimator
 * on the float "scrollX" property springs back to zero. onMeasure calls layoutRenders to set each
 * renderer's rects, unless setRenderRect has locked the layout.
 */
package com.velrodor.sdk.marketui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chart.BaseChart;
import app.chart.ThemeResources;
import app.util2.Logger2;
import app.market.PayOrder;
import app.model.Metrics;
import app.model.Profile;
import app.model.SettingsGroup;
import app.model.SignalData;
import app.model.Track;
import app.quote.util.ChartDataSet;
import app.quote.util.CursorTracker;
import app.render.FlippableChart;

public class UPMarketUIStockTrendView extends View implements View.OnClickListener, View.OnLongClickListener, BaseChart.ChartCallback, ChartDataSet.ControllerListener {
    /**
     * Renderers in top-to-bottom order. Index 0 is the main chart, which getMainRender, the
     * crosshair, the click mapping and layoutRenders treat specially. setRenders replaces the
     * whole list.
     */
    private final List<BaseChart> renders = new ArrayList<>();
    /**
     * 混合模式，用来清除Bitmap中的像素。
     */
    private final Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    /**
     * Bound to cacheBitmap in prepareCacheBitmap and unbound in releaseCacheBitmap; the overlay
     * layer is drawn through it off screen.
     */
    private final Canvas cacheCanvas = new Canvas();
    /**
     * One paint shared by the borders, the cached bitmap, the renderers and the crosshair. Helpers
     * change its color, stroke, style or xfermode, so each helper sets what it needs before
     * drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ThemeResources renderStyle = new ThemeResources();
    /**
     * VIEW 的模式，默认是模式1（常态模式），模式2为十字线模式
     */
    private int mode = 1;
    /**
     * 支持拖动跟缩放
     */
    private boolean supportDragAndScale;
    /**
     * 校验是否依然依附到窗口
     */
    private boolean attached = false;
    /**
     * 缓存bitmap
     */
    private Bitmap cacheBitmap;

    /**
     * Raw coordinates of the last ACTION_DOWN. onClick reads them because View.OnClickListener
     * passes no position.
     */
    private final PointF touchPoint = new PointF();
    /**
     * 用于在固定时间后重置显示模式
     */
    private final Runnable modeResetRunnable = new Runnable() {
        @Override
        public void run() {
            if (attached) {
                setMode(1);
            }
        }
    };

    /**
     * Set when the current gesture must not produce a click: the down that only dismisses
     * crosshair mode, a horizontal drag, or a pinch. performClick reads it.
     */
    private boolean clickSuppressed = false;
    /**
     * Pointer whose coordinates drive ACTION_MOVE. It is replaced on a second pointer down and
     * when the active pointer lifts, so moves follow a finger that is still on screen.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * True when this gesture may drag or scale. With one finger it is set only if drag/scale is
     * enabled and the down hit the main chart. With two fingers it is set if either finger lies in
     * any chart.
     */
    private boolean pointerDragging = false;
    /**
     * True when the down landed inside some renderer's xAxisRect. It gates onLongClick and
     * crosshair tracking.
     */
    private boolean touchOnGraph = false;
    private boolean longPressing = false;
    private boolean pinching = false;
    private boolean scrolling = false;
    /**
     * Distance between the first two pointers when the pinch began. Every scale ratio during the
     * pinch divides by it; it is 0 outside a pinch.
     */
    private float pinchStartDistance = 0;
    /**
     * downX/downY hold the down point and lastX/lastY the previous sample. Each is stored with a
     * +0.5 offset so later int casts round instead of truncating.
     */
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    /**
     * Last Scroller x seen by computeScroll. A fling starts at 0, so each frame's step is the
     * current x minus this value.
     */
    private int lastScrollX;
    /**
     * System touch slop and fling limits, read once from ViewConfiguration so they scale with
     * screen density.
     */
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    private VelocityTracker velocityTracker;

    /**
     * 拖动越界的偏移量
     */
    private float scrollOffset;

    /**
     * 控制器
     */
    private ChartDataSet trendController;
    /**
     * Keeps the crosshair touch point. It shares trendController and follows the main renderer
     * given in setRenders.
     */
    private CursorTracker crossHairController;

    /**
     * ScrollX动画
     */
    private Animator animator;

    /**
     * Price precision taken from the last PayOrder. setData forces a redraw when it changes.
     */
    private int precise;

    /**
     * Runs the fling. computeScroll polls it each frame and feeds the position changes into
     * scrollByDelta.
     */
    private Scroller scroller;

    private Callback2 callback;

    /**
     * Set only by setRenderRect, and nothing in this class resets it. While set, onMeasure skips
     * layoutRenders, drawBorders draws no frames, and drawRenders does not shift renderers
     * horizontally.
     */
    private boolean graphLocked;
    /**
     * Pixels removed from the right edge of every chart rect, except the main renderer's
     * contentRect, which spans the full width.
     */
    private int graphPaddingRight;
    /**
     * Taken from ThemeResources.getTitleHeight. getRenderBottomGap uses it as the height of the
     * strip above the main chart when the main renderer is visible.
     */
    private int leftIndicatorWidth;
    /**
     * Height of the contentRect strip above each sub-chart. layoutRenders subtracts it once per
     * sub-chart before dividing the height.
     */
    private int verticalGap;
    /**
     * Height of the yAxisRect band under the main chart. It is used only when the main renderer
     * reports an overlay.
     */
    private int bottomAreaHeight;
    private SizeChangeListener sizeChangeListener;
    private DisplayChangeListener displayChangeListener;
    private ModeChangeListener modeChangeListener;
    private ScrollListener scrollListener;

    /**
     * Two-argument constructor used by XML inflation; it delegates with a default style attribute
     * of 0.
     */
    public UPMarketUIStockTrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers the view as its own click and long-click listener, so the super.onTouchEvent call
     * at the end of onTouchEvent delivers onClick and onLongClick. The controller gets this view
     * as its listener, and the cursor tracker shares the same controller.
     */
    public UPMarketUIStockTrendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
        setOnLongClickListener(this);

        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();

        trendController = new ChartDataSet();
        trendController.setListener(this);
        crossHairController = new CursorTracker(trendController);
        scroller = new Scroller(context);
        leftIndicatorWidth = ThemeResources.getTitleHeight(context);
        verticalGap = ThemeResources.getGraphGap(context);
        bottomAreaHeight = ThemeResources.getBottomHeight(context);
    }

    /**
     * 是否处于十字线模式
     */
    @Override
    public boolean isInteractive() {
        // Mode 2 is crosshair mode. Drawing, zoom and scroll methods in this class check it
        // through this method.
        return mode == 2;
    }

    /**
     * Returns true only in landscape. layoutRenders also uses it to choose the landscape height
     * weights.
     */
    @Override
    public boolean isTouchEnabled() {
        Configuration config = getResources().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public interface EventListener {
    }

    /**
     * Receives the area-click results worked out by onClick and each real mode change from
     * setMode.
     */
    public interface Callback2 {
        /**
         * 有指标信息被选中回调
         */
        void onRenderInfoSelected(BaseChart.ChartStyle style);

        /**
         * 左侧按钮点击回调
         *
         * @param isMainChart   是否是主图区
         * @param overlayIndex  叠加索引
         */
        void onLeftIndicatorClick(boolean isMainChart, int overlayIndex);

        /**
         * 右侧按钮点击回调
         *
         * @param isMainChart   是否是主图区
         * @param overlayIndex  叠加索引
         */
        void onRightIndicatorClick(boolean isMainChart, int overlayIndex);

        /**
         * 副图图区点击回调，指x-1位的副图点击事件
         *
         * @param index 副图index
         */
        void onSubGraphClick(int index);

        /**
         * 主图图区点击回调
         */
        void onMainGraphClick();

        /**
         * 标题图区点击回调
         */
        void onTitleClick();

        /**
         * 标签图区点击回调
         *
         * @param index 标签索引
         */
        void onTagClick(int index);

        /**
         * 模式切换回调
         *
         * @param mode 模式
         */
        void onModeChanged(int mode);

        /**
         * 切换横竖屏
         */
        void onSwitchLandPort();
    }

    /**
     * Called from layoutRenders only when the main chart's xAxisRect differs from its previous
     * value.
     */
    public interface SizeChangeListener {
        /**
         * 主图大小修改回调
         *
         * @param rect 主图大小
         */
        void onMainGraphChanged(Rect rect);
    }

    /**
     * Receives the visible max/min values that the controller reports through onMaxMinChanged.
     */
    public interface DisplayChangeListener {
        /**
         * 显示区域内最大最小值修改回调
         *
         * @param max 最大
         * @param min 最小
         */
        void onMaxMinChanged(double max, double min);
    }

    /**
     * Notified by setMode, right after Callback2.onModeChanged.
     */
    public interface ModeChangeListener {
        /**
         * 显示模式改变回调
         *
         * @param mode 显示模式
         */
        void onModeChanged(int mode);
    }

    /**
     * Notified on ACTION_UP after a horizontal drag that ended overscrolled. A negative
     * scrollOffset reports the end and a positive one reports the start.
     */
    public interface ScrollListener {
        /**
         * 滚动到最左
         */
        void onScrollToStart();

        /**
         * 滚动到最右
         */
        void onScrollToEnd();
    }

    /**
     * Returns the precision stored by setData, or 0 before any data arrives.
     */
    @Override
    public int getPrecise() {
        return precise;
    }

    /**
     * Saves the controller's visible range under the same keys that setDisplayArguments reads, so
     * the two round-trip.
     */
    public Bundle getDisplayArguments() {
        Bundle args = new Bundle();
        args.putInt("display_start_index", trendController.getStartIndex());
        args.putInt("display_end_index", trendController.getEndIndex());
        args.putFloat("display_scale", trendController.getScale());
        return args;
    }

    /**
     * Returns null until setRenders has been called.
     */
    public BaseChart getMainRender() {
        return renders.isEmpty() ? null : renders.get(0);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Crosshair x position, read from the cursor tracker rather than from the last MotionEvent.
     */
    @Override
    public float getTouchX() {
        return crossHairController.getTouchX();
    }

    /**
     * The attached flag lets modeResetRunnable ignore runs that happen after the view has left the
     * window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    /**
     * The first matching test wins: left button, right button, tag, any renderer that accepts
     * onTouchDown, then plain chart area. Each hit-test goes through renders in list order.
     * Example: a left-button hit on the chart at list index 2 reports isMainChart false with
     * overlayIndex 1.
     */
    @Override
    public void onClick(View view) {
        // Drops clicks while a drag or pinch is flagged. performClick also drops them through
        // clickSuppressed.
        if (pinching || scrolling) {
            return;
        }
        if (callback == null) {
            return;
        }

        // 区域点击
        float x = touchPoint.x;
        float y = touchPoint.y;
        // 左按钮点击
        int index = findLeftIndicatorRender(x, y);
        if (index >= 0) {
            boolean isMainChart = index == 0;
            // The main chart always reports overlay 0. The chart at list index i > 0 reports i -
            // 1, so sub-charts are numbered from 0.
            int overlayIndex = isMainChart ? index : index - 1;
            callback.onLeftIndicatorClick(isMainChart, overlayIndex);
            return;
        }

        // 右按钮点击
        index = findRightIndicatorRender(x, y);
        if (index >= 0) {
            boolean isMainChart = index == 0;
            int overlayIndex = isMainChart ? index : index - 1;
            callback.onRightIndicatorClick(isMainChart, overlayIndex);
            return;
        }

        // 标签点击
        index = findTitleRenderIndex(x, y);
        // findTitleRenderIndex returns the hit renderer's item count, not its list index. A miss,
        // or a hit on a renderer with zero items, gives 0 and falls through to the next test.
        if (index != 0) {
            callback.onTagClick(index);
            return;
        }

        // 主图点击
        index = findRenderWithTouch(x, y);
        if (index >= 0) {
            callback.onMainGraphClick();
            return;
        }

        // 指标图点击
        index = findRenderContaining(x, y);
        if (index >= 0) {
            if (index == 0) {
                callback.onTitleClick();
            } else {
                callback.onSubGraphClick(index - 1);
            }
        }
    }

    /**
     * Clears attached before anything else, cancels the pending reset, then forces mode 1 so the
     * listeners see crosshair mode end.
     */
    @Override
    protected void onDetachedFromWindow() {
        attached = false;

        removeCallbacks(modeResetRunnable);
        setMode(1);

        super.onDetachedFromWindow();
    }

    /**
     * Draw order is borders, then the cached overlay layer, then live renderer data, then the
     * crosshair on top. In normal mode with no overscroll, the cache is cleared and redrawn every
     * frame. In crosshair mode or while overscrolled, the bitmap from the last normal frame is
     * reused and only shifted. Example: with scrollOffset 30 the cached layer is drawn 30 px to
     * the right, while drawRenders output stays in place.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBorders(canvas, paint);
        if (mode != 2 && scrollOffset == 0) {
            // 先在缓存Bitmap上绘制，再把缓存Bitmap画出来
            prepareCacheBitmap();
            drawRenderOverlays(cacheCanvas);
            // 画出缓存到Bitmap上的东西
            if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                canvas.drawBitmap(cacheBitmap, getPaddingLeft(), getPaddingTop(), paint);
            }
        } else if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            // 移动或者十字线模式，只画缓存的位图。
            canvas.save();
            canvas.translate(scrollOffset, 0);
            canvas.drawBitmap(cacheBitmap, getPaddingLeft(), getPaddingTop(), paint);
            canvas.restore();
        }
        drawRenders(canvas);
        if (isInteractive()) {
            drawCrossHair(canvas, paint);
        }
    }

    /**
     * Fires only for a press that started inside a chart and has not turned into a drag or pinch.
     * It claims the touch stream from the parent so moving the crosshair is not intercepted.
     * setMode(2) then removes this long-click listener.
     */
    @Override
    public boolean onLongClick(View view) {
        if (pinching || scrolling || !touchOnGraph) {
            return false;
        }
        longPressing = true;
        requestParentDisallowIntercept(true);
        setMode(2);
        return true;
    }

    /**
     * Called by the controller and passed straight to the display listener, if one is set.
     */
    @Override
    public void onMaxMinChanged(double max, double min) {
        if (displayChangeListener != null) {
            displayChangeListener.onMaxMinChanged(max, min);
        }
    }

    /**
     * Runs after super has stored the measured size, because layoutRenders reads getMeasuredWidth
     * and getMeasuredHeight.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // graphLocked为true时图形范围由外部设置，不需要在measure中计算。
        if (graphLocked) {
            return;
        }
        layoutRenders();
    }

    /**
     * Tracks one gesture at a time. DOWN resets state and hit-tests. MOVE either moves the
     * crosshair, scales, or goes through a direction lock before dragging. A second pointer may
     * start a pinch. UP or CANCEL flings or springs back and clears all gesture flags.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is created lazily for each event and recycled on POINTER_UP, UP and CANCEL.
        // Velocity sampling therefore starts again after any pointer lifts.
        ensureVelocityTracker();
        // 标记是否需要把本次事件加入VelocityTracker
        boolean recycleTracker = true;
        // For every action except ACTION_UP, the event is added to the tracker after the switch.
        // UP adds it itself before computing velocity.
        int index = event.getActionIndex();
        int actionMasked = event.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch stops any spring-back animation and any running fling, so the next
                // drag starts from the current offset and position.
                if (animator != null) {
                    if (animator.isRunning()) {
                        animator.cancel();
                    }
                    animator = null;
                }
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // If crosshair mode is showing, this down only dismisses it and does not count as
                // a click.
                clickSuppressed = false;
                if (mode == 2) {
                    setMode(1);
                    clickSuppressed = true;
                }
                activePointerId = event.getPointerId(index);
                // The +0.5 offset makes the (int) casts in findRenderContaining round to the
                // nearest pixel for these positive coordinates.
                downX = lastX = 0.5f + event.getX(index);
                downY = lastY = 0.5f + event.getY(index);
                touchPoint.set(event.getX(), event.getY());
                int renderIndex = findRenderContaining(downX, downY);
                // A one-finger drag can start only on the main chart, and only when drag/scale has
                // been enabled.
                pointerDragging = supportDragAndScale && renderIndex == 0;
                if (pointerDragging) {
                    requestParentDisallowIntercept(true);
                }
                // 触屏点在图区内
                touchOnGraph = renderIndex >= 0;
                if (touchOnGraph) {
                    // Seeds the crosshair position at the finger, so a later long press shows the
                    // crosshair where the user pressed.
                    crossHairController.onTouch(downX, downY);
                }
                pinchStartDistance = 0;
                longPressing = false;
                pinching = false;
                scrolling = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // findPointerIndex returns -1 when the stored id is not in this event. Such moves
                // are logged and ignored.
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    Logger2.d(getContext(), "UPMarketUITrendView", "Invalid pointer id : " + activePointerId + " in onTouchEvent.");
                    break;
                }
                float newX = 0.5F + event.getX(pointerIndex);
                float newY = 0.5F + event.getY(pointerIndex);

                // 处于模式2(移动十字线模式)
                if (mode == 2) {
                    if (touchOnGraph) {
                        crossHairController.onTouch(newX, newY);
                        notifyMainWidth();
                        invalidate();
                    }
                    break;
                }

                if (!pointerDragging) {
                    break;
                }
                // The scale ratio is always the current span over the span at pinch start, not
                // over the previous move. It is applied only when the span has changed by at least
                // 10 px. Example: start 200 and now 260 gives scaleBy(1.3), while 205 is ignored.
                if (pinching) {
                    float span = pointerSpan(event);
                    if (span > 0 && Math.abs(span - pinchStartDistance) >= 10) {
                        trendController.scaleBy(span / pinchStartDistance);
                    }
                } else {
                    float dx = newX - downX;
                    float dy = newY - downY;
                    // Direction lock, measured from the down point. Mostly vertical travel past
                    // the slop hands the gesture back to the parent; mostly horizontal travel past
                    // the slop starts a drag. Example with slop 8: dx 20, dy 5 starts scrolling;
                    // dx 3, dy 12 releases the parent.
                    if (!scrolling) {
                        float absDx = Math.abs(dx);
                        float absDy = Math.abs(dy);
                        if (absDy > touchSlop && absDy > absDx) {
                            requestParentDisallowIntercept(false);
                        } else if (absDx > touchSlop && absDy < absDx) {
                            scrolling = true;
                            clickSuppressed = true;
                            trendController.startDrag();
                        }
                    } else {
                        // Once scrolling, each move passes only the step since the previous
                        // sample, so scrollByDelta receives incremental pixels.
                        float offset = newX - lastX;
                        scrollByDelta(offset);
                    }
                    // Updated on every move, even before scrolling starts, so the first scroll
                    // step is counted from the last sample rather than from the down point.
                    lastX = newX;
                    lastY = newY;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The new finger becomes the active pointer, and lastX/lastY move to it so the
                // next MOVE does not jump.
                activePointerId = event.getPointerId(index);
                lastX = 0.5F + event.getX(index);
                lastY = 0.5F + event.getY(index);
                // The scale anchor is the data index under the midpoint of the two fingers,
                // measured from the main chart's left edge. Example: main left 10, width 300,
                // fingers at x 100 and 200 give centre 150 and getIndexAt(300, 140).
                if (event.getPointerCount() == 2) {
                    float newX1 = event.getX(0);
                    float newY1 = event.getY(0);
                    float newX2 = event.getX(1);
                    float newY2 = event.getY(1);
                    Rect mainRect = getMainGraphRect();
                    pointerDragging = supportDragAndScale && (findRenderContaining(newX1, newY1) >= 0 || findRenderContaining(newX2, newY2) >= 0);
                    if (pointerDragging) {
                        requestParentDisallowIntercept(true);
                        pinching = true;
                        clickSuppressed = true;
                        pinchStartDistance = pointerSpan(event);

                        float centerX = (newX1 + newX2) / 2f;
                        int width = mainRect.width();
                        // 起始index为2指的中点和左边的距离
                        float x = centerX - mainRect.left;
                        int startIndex = trendController.getIndexAt(width, x);
                        trendController.startScale(startIndex);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                if (activePointerId == event.getPointerId(index)) {
                    // When the active pointer lifts, pointer 1 takes over if index 0 lifted;
                    // otherwise pointer 0 does.
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = 0.5F + event.getX(newIndex);
                    lastY = 0.5F + event.getY(newIndex);
                }
                // Lifting any pointer ends the pinch. A remaining finger then goes back through
                // the drag path.
                pinching = false;
                releaseVelocityTracker();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Only ACTION_UP computes velocity. The lift sample is added first, and the result
                // is in pixels per second, capped at maxFlingVelocity.
                if (actionMasked == MotionEvent.ACTION_UP) {
                    recycleTracker = false;
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                    // Overscroll edges are reported only for drags. flingIfNeeded does nothing
                    // while overscrolled, so the spring-back below handles that case instead.
                    if (scrolling) {
                        if (scrollListener != null) {
                            if (scrollOffset < 0) {
                                scrollListener.onScrollToEnd();
                            } else if (scrollOffset > 0) {
                                scrollListener.onScrollToStart();
                            }
                        }
                        // 如果速度足够，则启动惯性滚动
                        flingIfNeeded();
                    }
                    boolean wasLongPressing = longPressing;
                }

                // Runs for both UP and CANCEL: the parent regains interception and every gesture
                // flag is cleared.
                requestParentDisallowIntercept(false);
                releaseVelocityTracker();

                // Springs back only when no fling is running. Otherwise scrollByDelta handles
                // overscroll during the fling.
                if (scroller.isFinished() && scrollOffset != 0) {
                    springBack();
                }
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                pointerDragging = false;
                touchOnGraph = false;
                pinchStartDistance = 0;
                longPressing = false;
                pinching = false;
                scrolling = false;
                // Crosshair mode stays on after lifting and returns to mode 1 after 5 s without a
                // touch. A new down cancels this through setMode(1).
                if (mode == 2) {
                    // 有N秒无操作，自动从十字线模式切换回来
                    postDelayed(modeResetRunnable, 5000);
                }
                break;
            }
        }
        // Because the gesture flags were cleared on UP and CANCEL, those events always reach
        // super.onTouchEvent, where the click and long-press detection runs.
        if (recycleTracker) {
            if (velocityTracker != null) {
                velocityTracker.addMovement(event);
            }
        }
        // 滑动或缩放时消费事件，否则交给super处理
        return scrolling || pinching || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Returns false without running the click listener when the gesture was a drag, a pinch or
        // a crosshair dismissal.
        return !clickSuppressed && super.performClick();
    }

    /**
     * 设置竞价数据
     *
     * @param auction 竞价数据{@link SignalData}
     */
    public void setAuctionData(SignalData auction) {
        // Every renderer receives the data. In crosshair mode the redraw is skipped; the data
        // shows on the next invalidate, such as the one setMode makes when leaving crosshair.
        for (BaseChart render : renders) {
            render.onStateChanged(auction);
        }
        if (mode != 2) {
            invalidate();
        }
    }

    /**
     * Null is allowed; onClick and notifyMainWidth check for it.
     */
    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * 设置DDE数据
     *
     * @param excitationList 需要显示dde的数据{@link SettingsGroup}
     */
    public void setDDEData(List<SettingsGroup> excitationList) {
        for (BaseChart render: renders) {
            render.onEntriesChanged(excitationList);
        }
        if (mode != 2) {
            invalidate();
        }
    }

    /**
     * 设置分时成交数据
     *
     * @param stockTrendData 分时成交数据{@link PayOrder}
     */
    public void setData(PayOrder stockTrendData) {
        // A null order is ignored. The |= operator runs updateData on every renderer even after
        // one reports a change, which a short-circuit || would skip.
        if (stockTrendData == null) {
            return;
        }
        boolean changed = false;
        for (BaseChart render : renders) {
            changed |= render.updateData(stockTrendData);
        }
        int precise = stockTrendData.precise;
        if (precise != this.precise) {
            this.precise = precise;
            changed = true;
        }
        if (changed && mode != 2) {
            invalidate();
        }
    }

    /**
     * 设置显示区域
     */
    public void setDisplayArguments(Bundle args) {
        // Missing keys default to start 0, end 0 and scale 1 before going to the controller.
        if (args == null) {
            return;
        }
        int startIndex = args.getInt("display_start_index", 0);
        int endIndex = args.getInt("display_end_index", 0);
        float scale = args.getFloat("display_scale", 1);
        trendController.setDisplayRange(startIndex, endIndex, scale);
    }

    public void setDisplayChangeListener(DisplayChangeListener displayChangeListener) {
        this.displayChangeListener = displayChangeListener;
    }

    public void setEventListener(EventListener eventListener) {
    }

    public void setGraphPaddingRight(int paddingRight) {
        // requestLayout leads back to onMeasure, which re-runs layoutRenders unless the layout is
        // locked.
        graphPaddingRight = paddingRight;
        requestLayout();
    }

    /**
     * K线指标数据
     *
     * @param list 实体列表
     */
    public void setKLineIndexData(List<Profile> list) {
        for (BaseChart render : renders) {
            render.onMarkersChanged(list);
        }
        if (mode != 2) {
            invalidate();
        }
    }

    /**
     * 设置指定索引的K线指标数据
     *
     * @param stockData 股票数据，为空时不处理
     * @param index     数据索引
     * @param list      实体列表
     */
    public void setKLineIndexDataAt(PayOrder stockData, int index, List<Profile> list) {
        // stockData is only checked for null here; it is not passed on to the renderers.
        if (stockData == null) {
            return;
        }
        for (BaseChart render : renders) {
            render.onMarkersItemChanged(index, list);
        }
        if (mode != 2) {
            invalidate();
        }
    }

    /**
     * 设置指定索引的K线数据
     *
     * @param stockData 股票数据，为空时不处理
     * @param index     数据索引
     * @param list      K线列表
     */
    public void setKLineDataAt(PayOrder stockData, int index, List<Metrics> list) {
        if (stockData == null) {
            return;
        }
        // The controller's data count follows the new list size (0 for null) before the renderers
        // see the list.
        trendController.setDataCount(list != null ? list.size() : 0);
        for (BaseChart render : renders) {
            render.onOverlaysItemChanged(index, list);
        }
        if (mode != 2) {
            invalidate();
        }
    }

    /**
     * K线标记数据
     */
    public void setMaskKLineData(List<Metrics> list) {
        // Same pattern as the other setters: every renderer receives the list, and the redraw is
        // skipped in crosshair mode.
        for (BaseChart render : renders) {
            render.onOverlaysChanged(list);
        }
        if (mode != 2) {
            invalidate();
        }
    }

    /**
     * 设置分时叠加指标数据
     *
     * @param stockTrendMasks 分时叠加指标
     */
    public void setMaskMinuteData(List<Track> stockTrendMasks) {
        // Passes the minute overlay series to every renderer in list order.
        for (BaseChart render : renders) {
            render.onSeriesUpdated(stockTrendMasks);
        }
        if (mode != 2) {
            invalidate();
        }
    }

    /**
     * 设置分时叠加指标数据
     *
     * @param index           数据索引
     * @param stockTrendMasks 分时叠加指标
     */
    public void setMaskMinuteDataAt(int index, List<Track> stockTrendMasks) {
        // Only the series at this index changes. Each renderer decides how to apply it.
        for (BaseChart render : renders) {
            render.onSeriesItemChanged(index, stockTrendMasks);
        }
        if (mode != 2) {
            invalidate();
        }
    }

    /**
     * 设置视图模式
     *
     * @param mode 模式
     */
    public void setMode(int mode) {
        // Does nothing when the mode is unchanged, so listeners fire only on real transitions.
        // Leaving mode 1 removes the long-click listener, so a long press cannot re-enter
        // crosshair mode, and reports the main renderer's style to the callback. Returning to mode
        // 1 restores long press.
        if (mode != this.mode) {
            removeCallbacks(modeResetRunnable);
            this.mode = mode;
            if (callback != null) {
                callback.onModeChanged(mode);
            }
            if (modeChangeListener != null) {
                modeChangeListener.onModeChanged(mode);
            }
            if (mode == 1) {
                // 长按前往十字线模式
                setOnLongClickListener(this);
            } else {
                notifyMainWidth();
                // 移除长按
                setOnLongClickListener(null);
            }
            invalidate();
        }
    }

    public void setModeChangeListener(ModeChangeListener modeChangeListener) {
        this.modeChangeListener = modeChangeListener;
    }

    /**
     * 设置主图和副图的渲染器
     *
     * @param renderInfos 主图渲染器
     * @param others      副图渲染器
     */
    public void setRenders(BaseChart renderInfos, BaseChart... others) {
        // The first argument becomes the main chart and the cursor tracker's chart. If the view
        // has not been measured yet, layoutRenders returns early and onMeasure lays the charts out
        // later.
        renders.clear();
        crossHairController.setChart(renderInfos);
        renders.add(renderInfos);
        if (others != null) {
            renders.addAll(Arrays.asList(others));
        }
        layoutRenders();

        for (BaseChart render : renders) {
            this.trendController.addRender(render);
        }
    }

    /**
     * 设置附加渲染内容
     *
     * @param type 子类型
     * @param extra 附加内容
     */
    public void setRenderExtra(int type, Object extra) {
        // Every renderer receives the extra content, keyed by type.
        for (BaseChart render : renders) {
            render.onItemChanged(type, extra);
        }
        if (mode != 2) {
            invalidate();
        }
    }

    /**
     * 设置图形大小，用于横屏布局
     *
     * @param index 图形索引
     * @param rect 图形绘制范围
     */
    public void setRenderRect(int index, Rect rect) {
        // Locks the layout even when the index is out of range and the rect is ignored. It does
        // not invalidate or request layout.
        graphLocked = true;
        if (index < renders.size()) {
            renders.get(index).xAxisRect.set(rect);
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setPaintFont(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setScrollX(float offset) {
        // Float overload of View.setScrollX that the "scrollX" ObjectAnimator in springBack calls.
        // It sets the overscroll rather than the view's scroll position. postInvalidate also works
        // from a non-UI thread.
        scrollOffset = offset;
        postInvalidate();
    }

    public void setSizeChangeListener(SizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    public void setSupportDragAndScale(boolean supportDragAndScale) {
        this.supportDragAndScale = supportDragAndScale;
    }

    public void scrollToIndex(int index) {
        // Leaves crosshair mode first, so the crosshair does not point at data that is about to
        // move.
        if (isInteractive()) {
            setMode(1);
        }
        trendController.moveToIndex(index);
    }

    /**
     * 减少显示的数据个数
     */
    public void zoomIn() {
        if (isInteractive()) {
            setMode(1);
        }
        // Steps the visible count down to the next preset: 500, 360, 240, 120, 60, 30. Example:
        // 200 becomes 120, and 45 becomes 30. Counts above 500 are passed back unchanged.
        int count = trendController.getDisplayCount();
        if (count <= 60) {
            count = 30;
        } else if (count <= 120) {
            count = 60;
        } else if (count <= 240) {
            count = 120;
        } else if (count <= 360) {
            count = 240;
        } else if (count <= 500) {
            count = 360;
        }
        trendController.setDisplayCount(count);
    }

    /**
     * 增加显示的数据个数
     */
    public void zoomOut() {
        if (isInteractive()) {
            setMode(1);
        }
        // Steps up to the next preset. Example: 30 becomes 60, and 100 becomes 120. Counts of 500
        // or more are passed back unchanged.
        int count = trendController.getDisplayCount();
        if (count < 60) {
            count = 60;
        } else if (count < 120) {
            count = 120;
        } else if (count < 240) {
            count = 240;
        } else if (count < 360) {
            count = 360;
        } else if (count < 500) {
            count = 500;
        }
        trendController.setDisplayCount(count);
    }

    @Override
    public void onScaleChanged(int start, int end, float rate) {
        for (BaseChart render : renders) {
            render.onScaleChanged(start, end, rate);
        }
        // 处于边界时立即重绘
        if (trendController.isAtStart() || trendController.isAtEnd()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * 通知支持翻转的图切换显示
     */
    public void refreshRenders() {
        // Only renderers that are FlippableChart are toggled; the whole view redraws either way.
        for (BaseChart render : renders) {
            if (render instanceof FlippableChart) {
                ((FlippableChart) render).toggleFlipped();
            }
        }
        invalidate();
    }

    public void releaseCacheBitmap() {
        // Also unbinds the cache canvas. The next normal-mode onDraw recreates the bitmap at the
        // current size.
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        cacheCanvas.setBitmap(null);
    }

    @Override
    public void computeScroll() {
        // Scroller positions are cumulative from 0, so each frame passes only the change to
        // scrollByDelta, the same path a drag uses. Example: currX 0, 45, 80 gives steps 45 and
        // 35. The fling is cut off once its speed falls below the minimum fling velocity.
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int diffX = x - lastScrollX;
            scrollByDelta(diffX);
            lastScrollX = x;
            invalidate();
            if (scroller.getCurrVelocity() < minFlingVelocity) {
                scroller.abortAnimation();
            }
        } else {
            lastScrollX = 0;
        }
    }

    private void notifyMainWidth() {
        // Asks the main renderer for its style at its current chart width and passes it to
        // onRenderInfoSelected.
        BaseChart render = getMainRender();
        if (render == null) {
            return;
        }
        if (callback != null) {
            int width = render.xAxisRect.width();
            BaseChart.ChartStyle info = render.getStyle(width);
            callback.onRenderInfoSelected(info);
        }
    }

    private void flingIfNeeded() {
        if (velocityTracker == null) {
            return;
        }
        // Uses the velocity computed in ACTION_UP. A fling starts only when not overscrolled and
        // faster than the minimum. The range is unbounded because scrollByDelta handles the data
        // edges.
        int velocity = (int) velocityTracker.getXVelocity();
        if (scrollOffset == 0) {
            if (Math.abs(velocity) > minFlingVelocity) {
                lastScrollX = 0;
                scroller.fling(0, 0, velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    private void prepareCacheBitmap() {
        // The bitmap covers only the content area inside the padding. It is recreated when that
        // size changes; otherwise it is wiped to transparent with the CLEAR mode and the paint's
        // previous xfermode is restored. ARGB_4444 uses half the memory of ARGB_8888.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        boolean needResize = cacheBitmap == null ||
                cacheBitmap.isRecycled() ||
                width != cacheBitmap.getWidth() ||
                height != cacheBitmap.getHeight();
        if (needResize && width > 0 && height > 0) {
            releaseCacheBitmap();
            cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            cacheCanvas.setBitmap(cacheBitmap);
        } else {
            Xfermode old = paint.getXfermode();
            paint.setXfermode(clearXfermode);
            cacheCanvas.drawPaint(paint);
            paint.setXfermode(old);
        }
    }

    private void requestParentDisallowIntercept(boolean disallowIntercept) {
        // Does nothing when the view has no parent.
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    private Rect getMainGraphRect() {
        // Returns an empty rect when there are no renderers, so callers get width 0 instead of
        // null.
        BaseChart render = getMainRender();
        if (render != null) {
            return render.xAxisRect;
        }
        return new Rect();
    }

    /**
     * Straight-line distance between pointers 0 and 1, or 0 with fewer than two. Example: dx 30
     * and dy 40 give 50.
     */
    private float pointerSpan(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }

        float firstX = event.getX(0);
        float firstY = event.getY(0);
        float secondX = event.getX(1);
        float secondY = event.getY(1);

        float dx = firstX - secondX;
        float dy = firstY - secondY;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private void springBack() {
        if (scrollOffset == 0) {
            return;
        }
        // Animates the float scrollX property from the current overscroll to 0 over 200 ms.
        // Keeping it in the animator field lets the next ACTION_DOWN cancel it.
        animator = ObjectAnimator.ofFloat(this, "scrollX", scrollOffset, 0.1F, 0);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    private void drawBorders(Canvas canvas, Paint paint) {
        // The color and stroke are set even when locked, so the paint state is the same either
        // way. The style goes back to FILL because other drawing shares this paint.
        paint.setColor(renderStyle.getBorderColor(getContext()));
        paint.setStrokeWidth(1);

        if (graphLocked) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        for (BaseChart render : renders) {
            canvas.drawRect(render.xAxisRect, this.paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawCrossHair(Canvas canvas, Paint paint) {
        // Picks the renderer under the touch, clamps the touch point into it, then draws the
        // crosshair line and both tooltips in every renderer's own coordinates at one shared x.
        if (renders.isEmpty()) {
            return;
        }

        paint.setColor(renderStyle.getCrossLineColor(getContext()));
        paint.setStrokeWidth(1);
        // 图区间隙
        BaseChart mainRender = getMainRender();
        int gap = getRenderGap(mainRender);
        // Boundary between the main chart and the first sub-chart: the main chart's bottom, plus
        // its overlay band, plus half a vertical gap.
        float top = mainRender.xAxisRect.bottom + gap + this.verticalGap / 2f;
        // 找到itemRect
        float touchX = crossHairController.getTouchX();
        float touchY = crossHairController.getTouchY();
        BaseChart crossHairRender;
        if (touchY < top) {
            crossHairRender = mainRender;
        } else {
            crossHairRender = renders.get(renders.size() - 1);
            int bottom = crossHairRender.xAxisRect.bottom;
            if (!(touchY > bottom)) {
                float factor = (bottom - crossHairRender.contentRect.top);
                // The divisor is the height from the last sub-chart's title strip to its bottom.
                // Example: top 400, factor 120 and touchY 450 give ceil(0.42) = 1, which is the
                // first sub-chart.
                int index = (int) Math.ceil((touchY - top) / factor);
                crossHairRender = renders.get(index);
            }
        }

        Rect crossRect = crossHairRender.xAxisRect;
        if (touchX < crossRect.left) {
            touchX = crossRect.left;
        } else if (touchX > crossRect.right) {
            touchX = crossRect.right;
        }
        if (touchY < crossRect.top) {
            touchY = crossRect.top;
        } else if (touchY > crossRect.bottom) {
            touchY = crossRect.bottom;
        }
        // 找到对应X值在主图的位置
        float mainTouchX = mainRender.getValueAt(mainRender.xAxisRect.width());
        if (mainTouchX >= 0) {
            mainTouchX = mainRender.xAxisRect.left + mainTouchX;
        } else {
            mainTouchX = touchX;
        }

        // 画所有图的十字线
        for (BaseChart render : renders) {
            canvas.save();
            canvas.translate(render.xAxisRect.left, render.xAxisRect.top);
            render.drawCrosshair(canvas, paint, mainTouchX, touchY);
            render.drawYTooltip(canvas, paint, touchY);
            render.drawXTooltip(canvas, paint, mainTouchX);
            canvas.restore();
        }
    }

    /**
     * 画所有图分时
     */
    protected void drawRenders(Canvas canvas) {
        for (BaseChart render : renders) {
            canvas.save();
            // Each renderer is drawn in its own coordinates at its chart size. With a locked
            // layout only the vertical offset is applied.
            float startX = graphLocked ? 0 : render.xAxisRect.left;
            canvas.translate(startX, render.xAxisRect.top);
            render.drawData(canvas, paint, render.xAxisRect.width(), render.xAxisRect.height());
            canvas.restore();
        }
    }

    /**
     * 在缓存画布上画所有图的内容
     */
    protected void drawRenderOverlays(Canvas canvas) {
        for (BaseChart render : renders) {
            canvas.save();
            // The cache canvas origin sits at the view padding, so the padding is undone first.
            // Drawing then happens inside the chart rect inset by 1 px on each side, which keeps
            // it inside the border frame.
            canvas.translate(-getPaddingLeft(), -getPaddingTop());
            canvas.translate(render.xAxisRect.left + 1, render.xAxisRect.top + 1);
            render.drawAll(canvas, paint, render.xAxisRect.width() - 2, render.xAxisRect.height() - 2);
            canvas.restore();
        }
    }

    private int getRenderGap(BaseChart render) {
        // The main chart's overlay band has height only when the renderer reports an overlay.
        return render.hasOverlay() ? bottomAreaHeight : 0;
    }

    private int getRenderBottomGap(BaseChart render) {
        // The title strip above the main chart has height only when the main renderer is visible.
        return render.isVisible() ? leftIndicatorWidth : 0;
    }

    /**
     * 计算图大小
     */
    private void layoutRenders() {
        // Returns early with no renderers or before measurement; onMeasure retries later.
        if (renders.isEmpty()) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        int mainGraphWeight;
        int itemWeight;
        if (isTouchEnabled()) {
            // 横屏
            if (renders.size() == 2) {
                mainGraphWeight = 176;
                itemWeight = 60;
            } else if (renders.size() == 3) {
                mainGraphWeight = 130;
                itemWeight = 45;
            } else if (renders.size() == 4) {
                mainGraphWeight = 99;
                itemWeight = 35;
            } else {
                mainGraphWeight = 72;
                itemWeight = 29;
            }
        } else {
            if (renders.size() == 2) {
                mainGraphWeight = 231;
                itemWeight = 84;
            } else if (renders.size() == 3) {
                mainGraphWeight = 171;
                itemWeight = 65;
            } else if (renders.size() == 4) {
                mainGraphWeight = 135;
                itemWeight = 50;
            } else {
                mainGraphWeight = 109;
                itemWeight = 40;
            }
        }
        BaseChart mainRender = getMainRender();
        int bottomGap = getRenderBottomGap(mainRender);
        int gap = getRenderGap(mainRender);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        height = height - top - getPaddingBottom() - bottomGap;
        // Example in portrait with 3 renderers: measured height 1000, no padding, title strip 40
        // and vertical gap 10 leave 940. The weights sum to 171 + 65 * 2 = 301, so the main chart
        // gets 534 and each sub-chart gets 202.
        float heightExceptGap = height - (renders.size() - 1) * verticalGap;
        // 得到比重
        float weight = mainGraphWeight + itemWeight * (renders.size() - 1);
        int mainItemHeight = (int) (heightExceptGap * mainGraphWeight / weight);
        int subItemHeight = (int) (heightExceptGap * itemWeight / weight);
        // Copies the old main rect so the size listener fires only on a real change.
        Rect lastMainRect = new Rect(mainRender.xAxisRect);
        // 内容高度
        mainRender.contentRect.set(left, top, width - right, top + bottomGap);
        // 主图高度
        int mainTop = mainRender.contentRect.bottom;
        // The main chart is stacked as title strip, then plot area (its height minus the overlay
        // band), then the band itself as yAxisRect.
        mainRender.xAxisRect.set(left, mainTop, width - right - graphPaddingRight, mainTop + mainItemHeight - gap);
        top = mainRender.xAxisRect.bottom;
        mainRender.yAxisRect.set(left, top, width - right - graphPaddingRight, top + gap);
        // 从第二个开始整
        top = mainRender.yAxisRect.bottom;
        for (int i = 1; i < renders.size(); i++) {
            BaseChart render = renders.get(i);

            // Each sub-chart is a strip of verticalGap height, then a plot area of subItemHeight.
            // top moves down after each rect.
            render.contentRect.set(left, top, width - right - graphPaddingRight, top + verticalGap);
            top = render.contentRect.bottom;
            render.xAxisRect.set(left, top, width - right - graphPaddingRight, top + subItemHeight);
            top = render.xAxisRect.bottom;
        }
        if (sizeChangeListener != null) {
            if (!mainRender.xAxisRect.equals(lastMainRect)) {
                sizeChangeListener.onMainGraphChanged(mainRender.xAxisRect);
            }
        }
    }

    private void ensureVelocityTracker() {
        // Obtained from the framework pool and returned with recycle in releaseVelocityTracker.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * 触摸触发
     */
    private int findRenderWithTouch(float x, float y) {
        // Returns the first renderer whose onTouchDown accepts the point, or -1 when none does.
        for (int index = 0; index < renders.size(); index++) {
            BaseChart render = renders.get(index);
            if (render.onTouchDown(x, y)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * 通过坐标找到对应的图
     */
    private int findRenderContaining(float x, float y) {
        // Tests the point, cast to int, against each xAxisRect in list order and returns the first
        // hit, or -1.
        for (int index = 0; index < renders.size(); index++) {
            BaseChart render = renders.get(index);
            if (render.xAxisRect.contains((int) x, (int) y)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * 通过坐标找到对应的左按钮
     */
    private int findLeftIndicatorRender(float x, float y) {
        // Returns the first renderer whose left label contains the point, or -1.
        for (int index = 0; index < renders.size(); index++) {
            BaseChart render = renders.get(index);
            if (render.isOnLabel(x, y)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * 通过坐标找到对应的右按钮
     */
    private int findRightIndicatorRender(float x, float y) {
        // Returns the first renderer whose right icon contains the point, or -1.
        for (int index = 0; index < renders.size(); index++) {
            BaseChart render = renders.get(index);
            if (render.isOnIcon(x, y)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * 通过坐标找到对应的标签，未找到时返回0
     */
    private int findTitleRenderIndex(float x, float y) {
        // Returns the hit renderer's item count rather than its list index, so onClick passes that
        // count to onTagClick.
        for (int index = 0; index < renders.size(); index++) {
            BaseChart render = renders.get(index);
            if (render.touchRect.contains((int) x, (int) y)) {
                return render.getItemCount();
            }
        }
        return 0;
    }

    private void releaseVelocityTracker() {
        // Safe to call repeatedly; the null check makes later calls do nothing.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void scrollByDelta(float offset) {
        // A positive offset is a finger moving right. At a data edge, movement past the edge is
        // kept in scrollOffset instead of scrolling data. Movement back toward the data clears any
        // overscroll and passes the whole step on.
        float oldOffset = scrollOffset;
        float newOffset = oldOffset + offset;
        float remaining = offset;
        // 末端越界
        if (trendController.isAtEnd()) {
            if (newOffset < 0) {
                // 越界后计算越界值
                scrollOffset = newOffset;
                // 如果是越界则不滚动了
                remaining = 0;
            } else {
                // 如果没有越界，并且已经是越界状态，则会滚动
                if (scrollOffset < 0) {
                    // 越界量向滚动量转化，越界量为0
                    scrollOffset = 0;
                    // The whole step is passed on, including the part that only cancelled the
                    // overscroll.
                    remaining = offset + 0;
                }
            }
        }
        // 起点越界
        if (trendController.isAtStart()) {
            if (newOffset > 0) {
                // 越界后计算越界值
                scrollOffset = newOffset;
                // 如果是越界则不滚动了
                remaining = 0;
            } else {
                if (scrollOffset > 0) {
                    // 越界量向滚动量转化，越界量为0
                    scrollOffset = 0;
                    remaining = offset + 0;
                }
            }
        }
        // If nothing is left to scroll and the overscroll grows, a drag adds only a third of the
        // step. Example: 0 plus -30 gives -10, then -10 plus -30 gives -20. During a fling the
        // overscroll is zeroed and the fling stopped. A shrinking overscroll keeps newOffset
        // undamped. Any remaining step scrolls the data by -remaining pixels over the main chart
        // width.
        if (remaining == 0) {
            // 越界时阻尼拖动
            if (Math.abs(newOffset) > Math.abs(oldOffset)) {
                if (scroller.isFinished()) {
                    scrollOffset = oldOffset + offset / 3f;
                } else {
                    scrollOffset = 0;
                    // 结束惯性
                    scroller.abortAnimation();
                }
            }
            invalidate();
        } else {
            // 移动数据
            trendController.scrollBy(-remaining, getMainGraphRect().width());
        }
    }
}
