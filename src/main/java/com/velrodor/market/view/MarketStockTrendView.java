/*
 * Draws a stock chart from an ordered list of TrendRender objects: the first is the main graph and
 * the rest are stacked sub-graphs. Each data setter passes its data to every render and repaints.
 * The view splits its height among the renders by fixed weights and draws their graphs into a
 * cached bitmap, with texts and an optional crosshair on top. Taps are routed to a TrendCallback
 * by hit area, and a long press shows the crosshair. Drag, fling and pinch gestures on the main
 * graph go to a DisplayIndexController, which reports the new visible range back through
 * onChanged. The controller and paint are created in onFinishInflate, so setRender, the data
 * setters and drawing depend on inflation having finished.
 */
package com.velrodor.market.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.widget.Scroller;

import com.velrodor.market.R;
import com.velrodor.market.chart.DisplayIndexController;
import com.velrodor.market.chart.render.TrendRender;
import com.velrodor.market.grail.HsgtData;
import com.velrodor.market.grail.RzrqData;
import com.velrodor.market.util.MarketValueUtils;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.model.DdeData;
import com.velrodor.sdk.market.model.IndexData;
import com.velrodor.sdk.market.model.KLineData;
import com.velrodor.sdk.market.model.MinuteData;
import com.velrodor.sdk.market.model.SubjectChangeData;
import com.velrodor.sdk.market.model.TrendData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 行情走势图
 */
public class MarketStockTrendView extends View implements View.OnClickListener, View.OnLongClickListener, TrendRender.RenderContext, DisplayIndexController.OnDisplayIndexChangedListener {

    /**
     * Receives tap, crosshair and extra-view notifications; each use checks for null, so with no
     * callback those events are dropped.
     */
    private TrendCallback callback;
    /**
     * Told about the main graph rect only when layoutRenders actually changes it.
     */
    private MainGraphSizeListener sizeListener;
    /**
     * Owns the visible index range and scale; renders get its changes through onChanged.
     */
    private DisplayIndexController displayController;

    /**
     * Position 0 is the main graph and later positions are sub-graphs from top to bottom; layout,
     * hit tests and callback indices all rely on this order.
     */
    private final List<TrendRender> renders = new ArrayList<>();

    // 横屏标识
    private final boolean landscape;
    // 是否使用自定义绘制区域
    private boolean hasCustomRect;

    // 标题高度
    private final int mainTitleHeight = getResources().getDimensionPixelSize(R.dimen.up_market_stock_trend_main_title_height);
    private final int viceTitleHeight = getResources().getDimensionPixelSize(R.dimen.up_market_stock_trend_vice_title_height);
    /**
     * Height of the time-axis strip, taken out of the main graph's share only when the main render
     * draws a time rect.
     */
    private final int timeRectHeight = getResources().getDimensionPixelSize(R.dimen.up_market_stock_trend_time_rect_height);

    // 当前精度
    private int precise;

    /**
     * 是否支持在走势图上拖动和缩放
     */
    private boolean dragAndScaleEnabled;

    // 视图是否显示十字线
    private boolean showCross;

    // 用于主图缩放和拖动的变量
    private final PointF touchPoint = new PointF();
    /**
     * True only when drag and scale are enabled and the gesture touched the main graph;
     * ACTION_MOVE scrolls or scales only while it is set.
     */
    private boolean touchInMainGraph;
    /**
     * Set by onLongClick; while true, finger movement moves the crosshair instead of scrolling.
     */
    private boolean longPressed;
    /**
     * Set when a second pointer goes down and cleared when any pointer goes up; it also blocks the
     * long-press crosshair.
     */
    private boolean pinching;
    /**
     * Distance between the first two pointers at pinch start; every scale step is measured against
     * this value and it is not updated during the pinch.
     */
    private float pinchStartDistance;
    /**
     * Set once horizontal movement passes the touch slop; it makes onClick and onLongClick ignore
     * the gesture.
     */
    private boolean dragging;
    /**
     * Rounded reference point for dragging; it moves after each scroll step, so each drag delta is
     * incremental.
     */
    private int downX;
    private int downY;

    // 处理放手时速度滚动更加平滑
    private int touchSlop;
    /**
     * Used as both the speed needed to start a fling and the speed below which computeScroll stops
     * it.
     */
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Runs the fling from x = 0; computeScroll turns its absolute positions into per-frame deltas.
     */
    private Scroller scroller;

    private VelocityTracker velocityTracker;
    /**
     * Animates scrollOffsetX back to zero after an edge pull; a new touch down cancels it.
     */
    private Animator scrollAnimator;
    /**
     * Pull offset in pixels while dragging past the first or last item. While it is nonzero,
     * onDraw shifts the cached image instead of redrawing, and no new fling starts.
     */
    private float scrollOffsetX;
    /**
     * Scroller x from the previous frame, so only the difference is scrolled.
     */
    private int lastFlingX;

    private Paint paint;
    /**
     * Used to wipe the reused cache bitmap to transparent before each fresh draw.
     */
    private final Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private final Canvas cacheCanvas = new Canvas();
    /**
     * Holds the graph drawing of all renders at the padded content size; crosshair and pull frames
     * reuse it without redrawing the renders.
     */
    private Bitmap cacheBitmap;

    public MarketStockTrendView(Context context) {
        // Delegates with no attributes.
        this(context, null);
    }

    public MarketStockTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering itself lets the View's own click and long-press detection, run through
        // super.onTouchEvent, call onClick and onLongClick.
        setOnClickListener(this);
        setOnLongClickListener(this);
        // Fixed at construction; it picks the height weights in layoutRenders.
        landscape = MarketValueUtils.isLandscape(context);

        scroller = new Scroller(context);
        // Slop and fling limits come scaled for the screen density.
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Created here rather than in a constructor, so anything that uses the controller needs
        // inflation to have finished first.
        displayController = new DisplayIndexController();
        displayController.setOnDisplayIndexChangedListener(this);

        // One paint is shared by every drawing step; the helpers change its color, stroke, style
        // and xfermode as they go.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(com.velrodor.common.util.TypefaceUtil.getAppTypeface(getContext()));
    }


    /**
     * 设置PaddingRight
     *
     * @param paddingRight 参数PaddingRight
     */
    public void setPaddingRight(int paddingRight) {
        // Keeps the other paddings. Layout subtracts padding, so the graph rects change at the
        // next measure.
        setPadding(getPaddingLeft(), getPaddingTop(), paddingRight, getPaddingBottom());
    }

    /**
     * 获取显示相关参数
     *
     * @return 参数
     */
    public Bundle getDisplayArguments() {
        // The keys match setDisplayArguments, so a bundle saved here restores the same visible
        // range and scale.
        Bundle args = new Bundle();
        args.putInt("start_index", displayController.getDisplayStartIndex());
        args.putInt("end_index", displayController.getDisplayEndIndex());
        args.putFloat("scale", displayController.getScale());
        return args;
    }

    /**
     * 设置显示相关参数
     *
     * @param args 参数
     */
    public void setDisplayArguments(Bundle args) {
        // A null bundle leaves the range unchanged; missing keys fall back to 0, 0 and scale 1.0.
        if (args == null) {
            return;
        }
        displayController.setDisplayIndex(args.getInt("start_index", 0), args.getInt("end_index", 0),
                args.getFloat("scale", 1.0f));
    }

    /**
     * 设置绘制区域的大小
     *
     * @param i    位置
     * @param rect 区域
     */
    public void setCustomRect(int i, Rect rect) {
        // The flag is set even when i is out of range. From then on onMeasure skips automatic
        // layout, borders are not drawn and texts get no left offset. Positions past the render
        // count are ignored.
        hasCustomRect = true;
        if (i < renders.size()) {
            renders.get(i).graphRect.set(rect);
        }
    }

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    public void setCallback(TrendCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置尺寸回调
     *
     * @param callback 回调
     */
    public void setSizeCallback(MainGraphSizeListener callback) {
        this.sizeListener = callback;
    }

    /**
     * 设置是否支持拖动与缩放
     *
     * @param enabled true 是否支持
     */
    public void supportDragAndScaleScale(boolean enabled) {
        // Read only at ACTION_DOWN and ACTION_POINTER_DOWN, so a change takes effect from the next
        // gesture.
        this.dragAndScaleEnabled = enabled;
    }

    /**
     * 设置绘制引擎
     *
     * @param render  走势图渲染
     * @param renders 指标渲染器
     */
    public void setRender(TrendRender render, TrendRender... renders) {
        // The first argument always becomes the main graph at position 0; the varargs follow as
        // sub-graphs in order, and a null array leaves only the main graph.
        this.renders.clear();
        this.renders.add(render);
        if (renders != null) {
            this.renders.addAll(Arrays.asList(renders));
        }
        // Returns early if the view is not measured yet; onMeasure lays the renders out later in
        // that case.
        layoutRenders();
        // Each new render starts from the controller's current visible range.
        for (TrendRender r : this.renders) {
            displayController.initRenderDisplayIndex(r);
        }
    }

    /**
     * 设置股票的基础数据。
     *
     * @param data 股票数据
     */
    public void setData(UPMarketData data) {
        if (data == null) {
            return;
        }
        // Each render reports whether the data changed it; the compound OR still calls every
        // render instead of stopping at the first true.
        boolean changed = false;
        for (TrendRender r : renders) {
            changed |= r.setData(data);
        }
        // A change in status counts as a change on its own and is what getPrecise returns.
        if (data.status != precise) {
            precise = data.status;
            changed = true;
        }
        // While the crosshair is shown the repaint is skipped and onDraw keeps showing the cached
        // image; setCrossState(false) repaints with the new data.
        if (changed && !showCross) {
            invalidate();
        }
    }

    /**
     * 设置股票的分时数据。
     *
     * @param maxMinuteCount 参数
     * @param data           股票分时数据
     */
    public void setMinuteData(int maxMinuteCount, List<MinuteData> data) {
        // maxMinuteCount is passed unchanged to every render; the repaint follows the same
        // crosshair rule as the other setters.
        for (TrendRender r : renders) {
            r.setMinuteData(maxMinuteCount, data);
        }
        if (!showCross) {
            invalidate();
        }
    }

    /**
     * 设置蒙版分时
     *
     * @param data 数据
     */
    public void setMaskMinuteData(List<MinuteData> data) {
        for (TrendRender r : renders) {
            r.setMaskMinuteData(data);
        }
        if (!showCross) {
            invalidate();
        }
    }

    /**
     * 设置股票的走势数据。
     *
     * @param data 股票走势数据
     */
    public void setTrendData(TrendData data) {
        for (TrendRender r : renders) {
            r.setTrendData(data);
        }
        if (!showCross) {
            invalidate();
        }
    }

    /**
     * 设置股票的融资融券数据。
     *
     * @param data 融资融券数据
     */
    public void setRZRQData(List<RzrqData> data) {
        for (TrendRender r : renders) {
            r.setRZRQData(data);
        }
        if (!showCross) {
            invalidate();
        }
    }

    /**
     * 设置沪港通数据
     *
     * @param data 沪港通数据
     */
    public void setHSGTData(List<HsgtData> data) {
        for (TrendRender r : renders) {
            r.setHSGTData(data);
        }
        if (!showCross) {
            invalidate();
        }
    }

    /**
     * 设置蒙版KLine数据
     *
     * @param data 数组
     */
    public void setMaskKLineData(List<KLineData> data) {
        for (TrendRender r : renders) {
            r.setMaskKLineData(data);
        }
        if (!showCross) {
            invalidate();
        }
    }

    /**
     * 设置K线数据。
     *
     * @param data        数据
     * @param type        K线的类型
     * @param klineDatas K线的基本数据
     */
    public void setKLineData(UPMarketData data, int type, List<KLineData> klineDatas) {
        if (data == null) {
            return;
        }
        // The controller's length follows the K-line count, and a null list counts as 0. data is
        // only checked for null and is not passed to the renders.
        displayController.setMaxLength(klineDatas != null ? klineDatas.size() : 0);
        for (TrendRender r : renders) {
            r.setKLineData(type, klineDatas);
        }
        if (!showCross) {
            invalidate();
        }
    }

    /**
     * 设置股票的大单流向数据。
     *
     * @param data 股票大单数据
     * @param type 类别
     */
    public void setDDEData(List<DdeData> data, int type) {
        for (TrendRender r : renders) {
            r.setDDEData(data, type);
        }
        if (!showCross) {
            invalidate();
        }
    }

    /**
     * 设置大盘数据
     *
     * @param marketData 股票数据
     * @param type       类型
     * @param data       指标数据
     */
    public void setIndexData(UPMarketData marketData, int type, List<IndexData> data) {
        // marketData is only checked for null; the renders get just the type and the list.
        if (marketData == null) {
            return;
        }
        for (TrendRender r : renders) {
            r.setIndexData(type, data);
        }
        if (!showCross) {
            invalidate();
        }
    }

    /**
     * 设置标的异动数据。
     *
     * @param data 股票标的异动数据
     */
    public void setSubjectChangeData(List<SubjectChangeData> data) {
        for (TrendRender r : renders) {
            r.setSubjectChangeData(data);
        }
        if (!showCross) {
            invalidate();
        }
    }

    /**
     * 回收Bitmap
     */
    public void recycleCachedBitmap() {
        // Nulling the field makes updateCacheBitmap create a fresh bitmap, and detaching the
        // canvas stops drawing into the recycled one.
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        cacheCanvas.setBitmap(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so getMeasuredWidth and getMeasuredHeight are valid for layoutRenders.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (hasCustomRect) {
            // 已设置自定义区域时不重新布局
            return;
        }
        layoutRenders();
    }

    /**
     * Splits the padded height by weights. Example in portrait with 2 renders, height 800, no
     * padding, main title 40 and sub title 30: 800-40-30 = 730 is left, per = 231+84 = 315,
     * mainHeight = 730*231/315 = 535 and viceHeight = 730*84/315 = 194 after truncation.
     */
    private void layoutRenders() {
        // Nothing to place without a main render and a nonzero measured size.
        if (renders.isEmpty() || getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
            return;
        }
        int mainPer;
        int vicePer;
        // One render or five and more use the last pair; with a single render only mainPer
        // matters, because the sub-graph count is 0.
        if (renders.size() == 2) {
            // 1主图，1副图
            mainPer = landscape ? 176 : 231;
            vicePer = landscape ? 60 : 84;
        } else if (renders.size() == 3) {
            // 1主图，2副图
            mainPer = landscape ? 130 : 171;
            vicePer = landscape ? 45 : 65;
        } else if (renders.size() == 4) {
            // 1主图，3副图
            mainPer = landscape ? 99 : 135;
            vicePer = landscape ? 35 : 50;
        } else {
            // 其他数量
            mainPer = landscape ? 72 : 109;
            vicePer = landscape ? 29 : 40;
        }

        // 计算主图、副图高度
        final int mainHeight;
        final int viceHeight;
        {
            // Height left after padding, the main title and one title per sub-graph.
            int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - mainTitleHeight - viceTitleHeight * (renders.size() - 1);
            float per = mainPer + vicePer * (renders.size() - 1);
            // Truncating both heights can leave a pixel or two unused at the bottom.
            mainHeight = (int) (height * mainPer / per);
            viceHeight = (int) (height * vicePer / per);
        }

        // 计算主图、副图位置
        TrendRender mainRender = getMainRender();
        // The time strip comes out of the main graph's share: graphRect shrinks by it and
        // bottomRect fills the gap.
        int offset = getTimeRectHeight(mainRender);
        // Copied before it is overwritten so a real change can be detected.
        Rect mainOldRect = new Rect(mainRender.graphRect);
        mainRender.titleRect.set(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getPaddingTop() + mainTitleHeight);
        mainRender.graphRect.set(getPaddingLeft(), mainRender.titleRect.bottom, getMeasuredWidth() - getPaddingRight(), mainRender.titleRect.bottom + mainHeight - offset);

        // 计算timerect
        mainRender.bottomRect.set(getPaddingLeft(), mainRender.graphRect.bottom, getMeasuredWidth() - getPaddingRight(), mainRender.titleRect.bottom + mainHeight);

        // Sub-graph i starts below the main bottom strip after i-1 full title-plus-graph blocks.
        // With the numbers above and no time strip, the main graph is 40..575 and render 1 has its
        // title at 575..605 and its graph at 605..799.
        for (int i = 1; i < renders.size(); i++) {
            TrendRender render = renders.get(i);
            render.titleRect.set(getPaddingLeft(), mainRender.bottomRect.bottom + (viceTitleHeight + viceHeight) * (i - 1),
                    getMeasuredWidth() - getPaddingRight(), mainRender.bottomRect.bottom + viceTitleHeight * i + (i - 1) * viceHeight);
            render.graphRect.set(getPaddingLeft(), render.titleRect.bottom, getMeasuredWidth() - getPaddingRight(), render.titleRect.bottom + viceHeight);
        }

        // Same-size re-measures do not notify the listener.
        if (sizeListener != null && !mainRender.graphRect.equals(mainOldRect)) {
            sizeListener.onMainGraphChanged(mainRender.graphRect);
        }
    }

    /**
     * Zero when the render has no time axis, so the strip disappears.
     */
    private int getTimeRectHeight(TrendRender render) {
        return render.isDrawTimeRect() ? timeRectHeight : 0;
    }

    /**
     * 获取主图Render
     *
     * @return 图表Render
     */
    public TrendRender getMainRender() {
        // Null when no render is set; getMainGraphRect swaps in an empty rect so hit tests miss
        // instead of failing.
        return renders.isEmpty() ? null : renders.get(0);
    }

    private Rect getMainGraphRect() {
        TrendRender render = getMainRender();
        return render != null ? render.graphRect : new Rect();
    }

    /**
     * Together with the three methods below, this implements TrendRender.RenderContext by exposing
     * orientation, the crosshair flag, the touch x and the status value.
     */
    @Override
    public boolean isLandscape() {
        return landscape;
    }

    @Override
    public boolean isShowCross() {
        return showCross;
    }

    @Override
    public float getTouchX() {
        return touchPoint.x;
    }

    @Override
    public int getPrecise() {
        return precise;
    }

    /**
     * Returns the first render in list order whose name hit area holds the touch point, or -1.
     */
    private int findIndexNameTouchIndex() {
        for (int i = 0; i < renders.size(); i++) {
            TrendRender render = renders.get(i);
            if (render.isTouchIndexName(touchPoint.x, touchPoint.y)) {
                return i;
            }
        }
        return -1;
    }

    private int findIndexSettingTouchIndex() {
        for (int i = 0; i < renders.size(); i++) {
            TrendRender render = renders.get(i);
            if (render.isTouchIndexSetting(touchPoint.x, touchPoint.y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns an index id instead of a position; 0 doubles as no hit.
     */
    private int findLockViewIndexId() {
        for (int i = 0; i < renders.size(); i++) {
            TrendRender render = renders.get(i);
            if (render.indexRect.contains((int) touchPoint.x, (int) touchPoint.y)) {
                return render.getIndexId();
            }
        }
        return 0;
    }

    private boolean isTouchMainGraph() {
        Rect r = getMainGraphRect();
        return r.contains((int) touchPoint.x, (int) touchPoint.y);
    }

    /**
     * Starts at 1 to skip the main graph and returns a list position.
     */
    private int findViceGraphTouchIndex() {
        for (int i = 1; i < renders.size(); i++) {
            TrendRender render = renders.get(i);
            if (render.graphRect.contains((int) touchPoint.x, (int) touchPoint.y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        // A click that ends a drag is ignored.
        if (dragging) {
            return;
        }
        // A tap while the crosshair is shown only hides it and cancels the pending auto-hide.
        // Otherwise the areas are tried in a fixed order: name, setting, lock view, main graph,
        // sub-graph.
        if (showCross) {
            removeCallbacks(clearCrossRunnable);
            setCrossState(false);
        } else if (callback != null) {
            int index = findIndexNameTouchIndex();
            if (index >= 0) {
                // The main render is reported as main with index 0; a sub-graph becomes a 0-based
                // sub-graph index, so list position 2 becomes 1.
                callback.onClickIndexName(index == 0, index == 0 ? index : index - 1);
            } else if ((index = findIndexSettingTouchIndex()) >= 0) {
                callback.onClickIndexSetting(index == 0, index == 0 ? index : index - 1);
            } else if ((index = findLockViewIndexId()) != 0) {
                callback.onClickLockView(index);
            } else if (isTouchMainGraph()) {
                callback.onClickMainGraph();
            } else if ((index = findViceGraphTouchIndex()) >= 0) {
                // Same conversion: list position minus one.
                callback.onClickViceGraph(index - 1);
            }
        }
    }

    /**
     * 激活长按
     *
     * @param enabled true 是否激活
     */
    public void enableLongClick(boolean enabled) {
        // A null listener turns the long-press crosshair off entirely.
        setOnLongClickListener(enabled ? this : null);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false during a drag or pinch lets that gesture continue.
        if (dragging || pinching)
            return false;
        longPressed = true;
        // Keeps the parent from taking the following moves, which now drive the crosshair.
        getParent().requestDisallowInterceptTouchEvent(true);
        removeCallbacks(clearCrossRunnable);
        setCrossState(true);
        // Fills the extra view right away for the first touch point.
        updateExtraView();
        return true;
    }

    /**
     * 设置十字线状态
     *
     * @param state 是否开启十字线
     */
    public void setCrossState(boolean state) {
        // Unchanged states return early, so the callback fires only on real transitions.
        if (showCross == state) {
            return;
        }
        showCross = state;
        if (callback != null) {
            callback.onCrossStateChanged(state);
        }
        invalidate();
    }

    private void updateExtraView() {
        if (renders.isEmpty()) {
            return;
        }
        if (callback != null) {
            // The item list comes from the main render, sized by the main graph width.
            callback.updateTrendExtraView(getMainRender().getExtraItemList(getMainGraphRect().width()));
        }
    }

    /**
     * Runs during drawing while a fling is active. Example: with lastFlingX 0 and currX 35 the
     * content scrolls 35 and lastFlingX becomes 35.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currentX = scroller.getCurrX();
            int delta = currentX - lastFlingX;
            scrollContent(delta);
            lastFlingX = currentX;
            // The fling is cut off once it slows below the minimum fling speed instead of running
            // to its natural end.
            if (scroller.getCurrVelocity() < minFlingVelocity) {
                scroller.abortAnimation();
            }
        } else {
            // Reset because every fling starts at x = 0.
            lastFlingX = 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Rounded to the nearest pixel (+0.5) for the slop and drag math.
                downX = (int) (event.getX() + 0.5f);
                downY = (int) (event.getY() + 0.5f);
                pinchStartDistance = 0f;

                // A new touch stops the pull-back animation and leaves scrollOffsetX where it was.
                if (scrollAnimator != null && scrollAnimator.isRunning()) {
                    scrollAnimator.cancel();
                    scrollAnimator = null;
                }
                addVelocityMovement(event);
                touchPoint.set(event.getX(), event.getY());
                touchInMainGraph = dragAndScaleEnabled && getMainGraphRect().contains(downX, downY);
                if (touchInMainGraph) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Touching the main graph while the crosshair is shown hides it and returns
                    // before super, so this down cannot become a click or long press.
                    if (showCross) {
                        setCrossState(false);
                        return true;
                    }
                }
                // Touching during a fling stops it and consumes the event the same way.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Either of the first two pointers inside the main graph enables scaling.
                touchInMainGraph = dragAndScaleEnabled && (getMainGraphRect().contains((int) event.getX(0), (int) event.getY(0))
                        || getMainGraphRect().contains((int) event.getX(1), (int) event.getY(1)));
                if (touchInMainGraph) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Set even outside the main graph; ACTION_MOVE then does nothing with it, but it
                // still blocks the long press.
                pinching = true;

                pinchStartDistance = getPointerDistance(event);
                float focusX = (event.getX(0) + event.getX(1)) / 2f;
                // The midpoint x between the two fingers, taken relative to the main graph's left
                // edge, becomes the data index the controller scales around.
                int index = displayController.getIndexByOffset(getMainGraphRect().width(), focusX - getMainGraphRect().left);
                displayController.onScaleBegin(index);
                break;
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    // Velocity is in pixels per second, capped at the maximum fling speed.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();
                    // Flings only when not pulled past an edge and fast enough; the x range is
                    // unbounded and y is fixed.
                    if (scrollOffsetX == 0f && Math.abs(velocityX) > minFlingVelocity) {
                        scroller.fling(0, 0, velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                        lastFlingX = 0;
                        // Starts drawing so computeScroll can pull the fling positions.
                        postInvalidate();
                    }
                }
                // 继续执行抬起后的清理
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL: {
                // ACTION_UP ends here too, and any pointer going up, not only the last, resets
                // drag, pinch and long-press state and returns the gesture to the parent.
                getParent().requestDisallowInterceptTouchEvent(false);
                recycleVelocityTracker();
                if (dragging || pinching) {
                    // Rewriting the event to CANCEL before super makes the View's click handling
                    // not treat the end of a drag or pinch as a tap.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                // While a fling runs the pull-back is skipped, because scrollContent keeps the
                // offset at zero during flings.
                if (scroller.isFinished()) {
                    if (scrollOffsetX != 0f) {
                        animateScrollBack();
                    }
                }
                touchInMainGraph = false;
                longPressed = false;
                dragging = false;
                pinching = false;
                // The crosshair hides 5 seconds after the finger lifts unless a tap or a new long
                // press removes this callback.
                if (showCross) {
                    postDelayed(clearCrossRunnable, 5000L);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // The crosshair and all hit tests use this point.
                touchPoint.set(event.getX(), event.getY());
                addVelocityMovement(event);
                if (longPressed) {
                    updateExtraView();
                    invalidate();
                } else if (touchInMainGraph) {
                    if (pinching) { // 缩放模式
                        float distance = getPointerDistance(event); //结束距离
                        // Ignored until the finger distance differs from the start by at least 10
                        // px. The scale is the ratio to the start distance: from 200 to 260 gives
                        // 1.3. A zero distance means fewer than two pointers.
                        if (distance > 0 && Math.abs(distance - pinchStartDistance) >= 10f) {
                            float scaleDelta = distance / pinchStartDistance;
                            displayController.scaleBy(scaleDelta);
                        }
                    } else { // 拖动模式
                        int cx = (int) (event.getX() + 0.5f);
                        int cy = (int) (event.getY() + 0.5f);
                        int dx = cx - downX;
                        int dy = cy - downY;
                        // The direction is decided once per gesture. With slop 16, dx 20 and dy 5
                        // a drag starts; with dy 20 and dx 5 the parent may take the gesture.
                        if (!dragging) {
                            float absDx = Math.abs(dx);
                            float absDy = Math.abs(dy);
                            if (absDy > touchSlop && absDy > absDx) {
                                // 拖动方向为上下，交给父视图处理
                                getParent().requestDisallowInterceptTouchEvent(false);
                            } else if (absDx > touchSlop && absDy < absDx) {
                                dragging = true;
                                displayController.onScrollBegin();
                            }
                        } else {
                            // dx counts from the last applied point, which then moves, so each
                            // move scrolls only its own step.
                            scrollContent(dx);
                            downX = cx;
                            downY = cy;
                        }
                    }
                }
                break;
        }
        // Every path except the early returns reaches the View's handling, which detects clicks
        // and long clicks.
        return super.onTouchEvent(event);
    }

    /**
     * Obtained lazily and recycled when the gesture ends.
     */
    private void addVelocityMovement(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 滑动图表
     *
     * @param delta 值
     */
    private void scrollContent(float delta) {
        // Either moves the chart or, at an edge, changes the pull offset. Example at the end edge
        // with offset 0 and delta -30: newOffsetX -30 gives contentDelta 0, and the offset becomes
        // 0 + (-30/3) = -10, so pulling is damped to a third.
        float newOffsetX = scrollOffsetX + delta;
        float oldOffsetX = scrollOffsetX;
        // 需要交给图表滚动的距离，为0时表示处于拉动边界状态
        float contentDelta = delta;

        if (displayController.isReadyPullEnd()) {
            if (newOffsetX < 0f) {
                scrollOffsetX = newOffsetX;
                contentDelta = 0f;
            } else if (scrollOffsetX < 0f) {
                scrollOffsetX = 0f;
                contentDelta = scrollOffsetX + delta;
            }
        }
        if (displayController.isReadyPullStart()) {
            if (newOffsetX > 0f) {
                scrollOffsetX = newOffsetX;
                contentDelta = 0f;
            } else if (scrollOffsetX > 0f) {
                scrollOffsetX = 0f;
                contentDelta = scrollOffsetX + delta;
            }
        }

        // Zero means edge-pull mode. Only pulls that grow are changed: damped with no fling, or
        // cancelled with the fling stopped. Shrinking pulls apply undamped, so offset -10 and
        // delta +5 give -5.
        if (contentDelta == 0f) {
            if (Math.abs(newOffsetX) > Math.abs(oldOffsetX)) {
                if (scroller.isFinished()) {
                    scrollOffsetX = oldOffsetX + (delta / 3.0f);
                } else {
                    scrollOffsetX = 0;
                    scroller.abortAnimation();
                }
                postInvalidate();
            }
        } else {
            // The controller gets the negated delta together with the main graph width.
            displayController.scrollBy(-contentDelta, getMainGraphRect().width());
        }
    }

    /**
     * Distance between the first two pointers, or 0 with fewer than two.
     */
    private float getPointerDistance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Size of the padded content area, which is where the cache is drawn.
     */
    private void updateCacheBitmap() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // A new bitmap is needed if there is none, it was recycled, or the size changed. Otherwise
        // the old one is cleared to transparent and the previous xfermode is put back so later
        // drawing is unaffected.
        boolean create = cacheBitmap == null || cacheBitmap.isRecycled() || w != cacheBitmap.getWidth() || h != cacheBitmap.getHeight();
        if (create && w > 0 && h > 0) {
            recycleCachedBitmap();
            // ARGB_4444 uses two bytes per pixel.
            cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            cacheCanvas.setBitmap(cacheBitmap);
        } else {
            Xfermode oldMode = paint.getXfermode();
            paint.setXfermode(clearXfermode);
            cacheCanvas.drawPaint(paint);
            paint.setXfermode(oldMode);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing order: borders, graph content, texts, then the crosshair on top.
        super.onDraw(canvas);
        drawBorders(canvas, paint);

        // Crosshair and pull frames reuse the last image; during a pull it is shifted by
        // scrollOffsetX, while borders and texts stay in place.
        if (showCross || scrollOffsetX != 0f) {
            if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                int save = canvas.save();
                canvas.translate(scrollOffsetX, 0f);
                canvas.drawBitmap(cacheBitmap, getPaddingLeft(), getPaddingTop(), paint);
                canvas.restoreToCount(save);
            }
        } else {
            // Normal frames redraw every render into the cache and then draw it at the padding
            // offset.
            updateCacheBitmap();
            drawViews(cacheCanvas);
            canvas.drawBitmap(cacheBitmap, getPaddingLeft(), getPaddingTop(), paint);
        }
        drawTexts(canvas);
        if (showCross) {
            drawCross(canvas, paint);
        }
    }

    private void drawBorders(Canvas canvas, Paint paint) {
        // Color and stroke are set even with custom rects, where the outlines themselves are
        // skipped.
        paint.setColor(getResources().getColor(R.color.up_market_stock_trend_border_color));
        paint.setStrokeWidth(1);
        if (hasCustomRect) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        for (TrendRender render : renders) {
            canvas.drawRect(render.graphRect, this.paint);
        }
        // Style goes back to FILL because the paint is shared with later steps.
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Moves the cache canvas origin back past the padding, then to one pixel inside each graph
     * rect, and gives the render a size 2 px smaller. A graph rect of (0,40)-(720,575) draws at
     * (1,41) with size 718x533, leaving the 1 px border untouched.
     */
    private void drawViews(Canvas canvas) {
        for (TrendRender render : renders) {
            int save = canvas.save();
            canvas.translate(-getPaddingLeft(), -getPaddingTop());
            canvas.translate(render.graphRect.left + 1, render.graphRect.top + 1);
            render.drawView(canvas, paint, render.graphRect.width() - 2, render.graphRect.height() - 2);
            canvas.restoreToCount(save);
        }
    }

    private void drawTexts(Canvas canvas) {
        for (TrendRender render : renders) {
            int save = canvas.save();
            // With custom rects there is no x offset, so texts start at the view's left edge.
            canvas.translate(hasCustomRect ? 0 : render.graphRect.left, render.graphRect.top);
            render.drawText(canvas, paint, render.graphRect.width(), render.graphRect.height());
            canvas.restoreToCount(save);
        }
    }

    private void drawCross(Canvas canvas, Paint paint) {
        if (renders.isEmpty()) {
            return;
        }
        paint.setColor(getResources().getColor(R.color.up_market_stock_trend_cross_color));
        paint.setStrokeWidth(1);

        // 获取第一个图形结束的地方
        TrendRender mainRender = getMainRender();
        int timeHeight = getTimeRectHeight(mainRender);
        // The boundary sits halfway down the first sub-graph title; touches above it belong to the
        // main graph. With a title of 30 the halfway point is 15 by integer division.
        float threshold = mainRender.graphRect.bottom + timeHeight + viceTitleHeight / 2;
        // 修正十字线在图形区域内
        TrendRender touchRender;
        if (touchPoint.y < threshold) {
            touchRender = mainRender;
        } else {
            // Below the boundary, a touch past the last graph uses the last render. Otherwise the
            // distance is divided by one block height (last title top to last graph bottom) and
            // rounded up: boundary 590, block 224 and y 700 give ceil(0.49) = 1.
            touchRender = renders.get(renders.size() - 1);
            if (!(touchPoint.y > touchRender.graphRect.bottom)) {
                touchRender = renders.get((int) Math.ceil((touchPoint.y - threshold) / (touchRender.graphRect.bottom - touchRender.titleRect.top)));
            }
        }
        // Clamping changes the stored touchPoint itself, so getTouchX and later frames see the
        // clamped value.
        if (touchPoint.x < touchRender.graphRect.left) {
            touchPoint.x = touchRender.graphRect.left;
        } else if (touchPoint.x > touchRender.graphRect.right) {
            touchPoint.x = touchRender.graphRect.right;
        }
        if (touchPoint.y < touchRender.graphRect.top) {
            touchPoint.y = touchRender.graphRect.top;
        } else if (touchPoint.y > touchRender.graphRect.bottom) {
            touchPoint.y = touchRender.graphRect.bottom;
        }

        // The main render may supply its own x relative to its graph; a negative result falls back
        // to the touch x.
        float xCross = mainRender.getCrossX(mainRender.graphRect.width());
        if (xCross < 0) {
            xCross = touchPoint.x;
        } else {
            xCross += mainRender.graphRect.left;
        }
        // Each render's canvas origin is moved to its graph's top-left corner, while the same x
        // and y are passed to every render.
        for (TrendRender render : renders) {
            int save = canvas.save();
            canvas.translate(render.graphRect.left, render.graphRect.top);
            render.drawCrossView(canvas, paint, xCross, touchPoint.y);
            render.drawCrossYText(canvas, paint, touchPoint.y);
            render.drawCrossXText(canvas, paint, xCross);
            canvas.restoreToCount(save);
        }
    }

    private void animateScrollBack() {
        if (scrollOffsetX == 0) {
            return;
        }
        // "scrollX" resolves to setScrollX(float) below, animating from the current offset through
        // 0.1 to 0 over 200 ms with acceleration.
        scrollAnimator = ObjectAnimator.ofFloat(this, "scrollX", scrollOffsetX, 0.1f, 0.0f);
        scrollAnimator.setDuration(200L);
        scrollAnimator.setInterpolator(new AccelerateInterpolator());
        scrollAnimator.start();
    }

    /**
     * 设置水平方向滚动的值
     *
     * @param scrollX 值
     */
    public void setScrollX(float scrollX) {
        // Changes only the pull offset that onDraw applies, not the View's own scroll position,
        // which uses the int overload.
        this.scrollOffsetX = scrollX;
        postInvalidate();
    }

    /**
     * Posted 5 seconds after a gesture ends while the crosshair is shown, and removed on a tap or
     * long press.
     */
    private final Runnable clearCrossRunnable = new Runnable() {
        @Override
        public void run() {
            setCrossState(false);
        }
    };

    /**
     * 功能：放大k线(方法代表增加k线个数)
     */
    public void zoomOut() {
        // The crosshair is dismissed first because the visible range changes.
        if (isShowCross()) {
            setCrossState(false);
        }
        int totalCount = displayController.getDisplayKLineNum();
        // Moves up to the next step of 60, 120, 240, 360, 500: 100 becomes 120 and 60 becomes 120,
        // while 500 or more stays the same.
        if (totalCount < 60) {
            totalCount = 60;
        } else if (totalCount < 120) {
            totalCount = 120;
        } else if (totalCount < 240) {
            totalCount = 240;
        } else if (totalCount < 360) {
            totalCount = 360;
        } else if (totalCount < 500) {
            totalCount = 500;
        }
        displayController.setDisplayKLineNum(totalCount);
    }

    /**
     * 功能：缩小k线，(方法代表减少k线个数)
     */
    public void zoomIn() {
        if (isShowCross()) {
            setCrossState(false);
        }
        int totalCount = displayController.getDisplayKLineNum();
        // Moves down to the previous step: 120 becomes 60, 45 becomes 30, and anything above 500
        // stays the same.
        if (totalCount <= 60) {
            totalCount = 30;
        } else if (totalCount <= 120) {
            totalCount = 60;
        } else if (totalCount <= 240) {
            totalCount = 120;
        } else if (totalCount <= 360) {
            totalCount = 240;
        } else if (totalCount <= 500) {
            totalCount = 360;
        }
        displayController.setDisplayKLineNum(totalCount);
    }

    /**
     * 功能：整体向后/向前滚动
     *
     * @param delta 滚动的k线根数
     */
    public void scrollOffsetIndex(int delta) {
        if (isShowCross()) {
            setCrossState(false);
        }
        // The crosshair is dismissed before the controller shifts the range by delta items.
        displayController.scrollOffsetIndex(delta);
    }

    @Override
    public void onChanged(int start, int end, float scale) {
        for (TrendRender r : renders) {
            r.setDisplayIndex(start, end, scale);
        }
        postInvalidate();
    }

    /**
     * 走势图回调
     */
    public interface TrendCallback {

        /**
         * 切换横竖屏
         */
        void onSwitchLandPort();

        /**
         * 点击主图
         */
        void onClickMainGraph();

        /**
         * 点击副图
         *
         * @param index 索引
         */
        void onClickViceGraph(int index);

        /**
         * 点击指标名称
         *
         * @param isMainIndex {boolean}{true}主图指标
         * @param index       {int}副图序号，从0开始。仅当isMainIndex为false时有效
         */
        void onClickIndexName(boolean isMainIndex, int index);

        /**
         * 点击指标参数
         *
         * @param isMainIndex {boolean}{true}主图指标
         * @param index       {int}副图序号，从0开始。仅当isMainIndex为false时有效
         */
        void onClickIndexSetting(boolean isMainIndex, int index);

        /**
         * 点击锁定视图
         *
         * @param indexId {int}指标id
         */
        void onClickLockView(int indexId);

        /**
         * 更新Cross额外视图item
         *
         * @param items Item数组
         */
        void updateTrendExtraView(List<MarketStockTrendExtraView.TrendItem> items);

        /**
         * 渲染cross的状态
         *
         * @param state 状态
         */
        void onCrossStateChanged(boolean state);

        /**
         * 获取蒙版data
         *
         * @return 蒙版data
         */
        UPMarketData getMaskData();

        /**
         * 设置蒙版data
         *
         * @param data 蒙版data
         */
        void setMaskData(UPMarketData data);
    }
    /**
     * 主图尺寸变化回调监听器
     */
    public interface MainGraphSizeListener {
        /**
         * 主图尺寸变化回调
         *
         * @param rect 图形区域
         */
        void onMainGraphChanged(Rect rect);
    }
}
