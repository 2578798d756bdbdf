/*
 * Draws an intraday trend chart: a main value line, an optional second-value line, a gradient
 * area, volume bars and marker overlays, each switched on by a flag bit. Data arrives by two
 * paths. onStateChanged fills items from SignalData and sets seriesMax/seriesMin.
 * onSeriesItemChanged fills selected from Track segments through computeBounds and sets
 * dataMax/dataMin. maxValue/minValue and maxPercent/minPercent are always the union of both paths,
 * so each update keeps the other path's share. onSeriesUpdated keeps a separate snapshot in
 * pointsByIndex with its own upperBound/lowerBound, which drawSeriesLine draws on that separate
 * scale.
 */
package chart3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import app.chart.BaseChart.ChartCallback;
import app.chart.BaseChart.ChartStyle;
import app.chart.BaseMarker;
import app.chart.BaseMarker.DoublePoint;
import app.chart.BaseMarker.LabelSet;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.chart2.BarChartLayer;
import app.chart2.MarkerChartLayer;
import app.model.Profile;
import app.model.SignalData;
import app.model.Track;
import app.quote.util.ChartFormat;
import app.quote.util.PriceColors;
import app.resid2.ResIdBlockG;
import format.MathUtil;
import format.NumberFormat2;

/**
 * 即时走势图 —— BaseChart 的具体实现
 * <p>
 * 绘制走势线，并按标志位叠加第二数值线、渐变填充、柱形图与标注层。
 */
public final class TrendChart extends BaseChart<TrendChart.DataPoint> {

    /** pointsByIndex 的数据范围上下界 */
    private double upperBound;
    /**
     * Set only by onSeriesUpdated; drawSeriesLine maps a value to y as (upperBound - value) * y /
     * (upperBound - lowerBound), so these bounds never touch maxValue/minValue.
     */
    private double lowerBound;

    /** 当前最大/最小涨跌幅 */
    private double maxPercent;
    /**
     * Both percents are unions: the max/min of basePercent* (written by onStateChanged) and
     * percent*Limit (written by onSeriesItemChanged); drawAxisLabels prints them.
     */
    private double minPercent;

    /** 叠加标注层列表 */
    private final ArrayList<BaseMarker> overlays2 = new ArrayList<>();

    /** 本地数据点快照（按 ID 索引） */
    private final SparseArray<DataPoint> pointsByIndex = new SparseArray<>();

    /** 状态数据（onStateChanged）的最大值/最小值 */
    private double seriesMax = -Double.MAX_VALUE;
    /**
     * Sentinel start values make Math.max/Math.min in the union pick the other path's bound until
     * this path has run once.
     */
    private double seriesMin = Double.MAX_VALUE;
    /** 序列数据（onSeriesItemChanged）的最大值/最小值 */
    private double dataMax = -Double.MAX_VALUE;
    /**
     * Written only by onSeriesItemChanged from computeBounds; onStateChanged reads them to keep
     * this path's share of maxValue/minValue.
     */
    private double dataMin = Double.MAX_VALUE;

    /** 状态数据的百分比最大值/最小值 */
    private double basePercentMax = -Double.MAX_VALUE;
    /**
     * Left unchanged whenever onStateChanged sees a zero reference, so an older percent stays in
     * the union.
     */
    private double basePercentMin = Double.MAX_VALUE;

    /** 序列数据的百分比最大值/最小值 */
    private double percentMaxLimit = -Double.MAX_VALUE;
    /**
     * Left unchanged whenever onSeriesItemChanged gets a zero ref.
     */
    private double percentMinLimit = Double.MAX_VALUE;

    /**
     * Reused by drawLineSeries on every draw; the other drawing helpers allocate their own PointF.
     */
    private PointF tmpPoint = new PointF();

    /**
     * initOverlays is private and is called only here, so the overlay set is fixed once the chart
     * is built.
     */
    public TrendChart(Context context, ChartCallback callback, int initialScroll) {
        super(context, callback, initialScroll);
        initOverlays();
    }

    // ================================================================
    //  渲染方法
    // ================================================================

    /**
     * 绘制当前选中数据点的探测标签（DataLayer 中使用）
     * 从叠加标注层查找，若无则从 selected 使用默认格式
     */
    private void drawCurrentValue(Canvas canvas, Paint paint, int index) {
        // pos may be negative when no point matches; it is still passed to every overlay, and the
        // first overlay that returns non-null labels wins.
        int pos = findIndex(selected, index);
        DataPoint dp = null;

        // 优先从叠加标注层获取
        LabelSet labels = null;
        for (BaseMarker overlay : overlays2) {
            labels = overlay.getLabels(pos, callback.getPrecise());
            if (labels != null) break;
        }

        String[] texts;
        int[] colors;
        if (labels == null) {
            // 回退到默认格式
            if (pos >= 0) dp = selected.get(pos);
            // With flag 2 set, two labels (value and second value) are shown in the main-line and
            // second-line colours; otherwise only the value label is shown.
            if (isFlag2Set()) {
                texts = new String[2];
                texts[0] = context.getString(ResIdBlockG.valueLabel,
                        (dp == null) ? "--" : NumberFormat2.formatDecimal(dp.value, callback.getPrecise()));
                texts[1] = context.getString(ResIdBlockG.secondValueLabel,
                        (dp != null) ? NumberFormat2.formatDecimal(dp.secondValue, callback.getPrecise()) : "--");
                colors = new int[] { theme.getMainLineColor(context), theme.getSecondLineColor(context) };
            } else {
                texts = new String[] {
                        context.getString(ResIdBlockG.valueLabel,
                                (dp != null) ? NumberFormat2.formatDecimal(dp.value, callback.getPrecise()) : "--")
                };
                colors = new int[] { theme.getMainLineColor(context) };
            }
        } else {
            texts = labels.labels;
            colors = labels.colors;
        }

        super.drawTexts(canvas, paint, texts, colors);
    }

    /**
     * 绘制网格线（仅中间一条水平线）
     */
    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        // With three rows cellH is height/2 and only i == 1 passes the test, so one line is drawn
        // at mid-height, e.g. height 200 gives y = 100; the top and bottom edges are skipped.
        final int hCount = 3;
        float cellH = height / (float) (hCount - 1);
        paint.setColor(theme.getGridLineColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < hCount; i++) {
            float y = i * cellH;
            if (i > 0 && i < hCount - 1) {
                canvas.drawLine(0, y, width, y, paint);
            }
        }
    }

    /**
     * 绘制左右轴刻度值标签（上下两行）
     * 上：最高值 + 最大涨跌幅%
     * 下：最低值 + 最小涨跌幅%
     */
    private void drawAxisLabels(Canvas canvas, Paint paint, int width, int height) {
        float halfH = height / 2f;
        paint.setTextSize(ThemeResources.getLabelTextSize(context));
        Rect bounds = DrawTemps.tmpRect;

        // 上下行文字
        String upPct = NumberFormat2.formatPercent(maxPercent, true);
        String downPct = NumberFormat2.formatPercent(minPercent, true);

        // 测量文字高度
        int ct = upPct.length();
        paint.getTextBounds(upPct, 0, ct, bounds);
        int pad = ThemeResources.getLabelPadding(context);

        // ---- 上行 ----
        paint.setColor(theme.getUpperLabelColor(context));
        // Top row: maxValue at the left and the max percent at the right, with the baseline at pad
        // plus the text height.
        canvas.drawText(NumberFormat2.formatDecimal(maxValue, callback.getPrecise()),
                pad, pad + bounds.height(), paint);
        canvas.drawText(upPct, width - bounds.width() - pad,
                pad + bounds.height(), paint);

        // ---- 下行 ----
        paint.setColor(theme.getLowerLabelColor(context));
        // halfH * 2 is simply height, so the bottom row's baseline sits pad pixels above the
        // bottom edge.
        float bottomY = halfH * 2 - pad;
        canvas.drawText(NumberFormat2.formatDecimal(minValue, callback.getPrecise()),
                pad, bottomY, paint);
        canvas.drawText(downPct, width - bounds.width() - pad, bottomY, paint);
    }

    /**
     * 初始化叠加标注层
     */
    private void initOverlays() {
        // Flag 4 takes precedence over flag 256; with neither set the list stays empty and
        // drawCurrentValue falls back to its default labels. getItemCount follows the same order.
        overlays2.clear();
        if (isFlag4Set()) {
            overlays2.add(new MarkerChartLayer(context, this));
        } else if (isFlag256Set()) {
            overlays2.add(new BarChartLayer(context, this));
        }
    }

    // ================================================================
    //  数据计算
    // ================================================================

    /**
     * 从序列数据构建数据点列表并计算极值
     *
     * @param idx     分时段索引
     * @param items   序列数据列表
     * @param overlay 是否同步叠加层数据
     * @return Object[] {List<DataPoint>, max(double), min(double), ref(double)}
     */
    private Object[] computeBounds(int idx, List<Track> items, boolean overlay) {
        // Builds one DataPoint per segment and returns the list with a range that is symmetric
        // around ref.
        List<DataPoint> data = new ArrayList<>();
        // The reference value starts as the quote's close before the day (formatter.preClose, the
        // field the quote fills), or 0 when there is no formatter. Each
        // item that has segments then overwrites it, so the last such item decides the reference
        // for the range and the baseValue of its own points.
        double ref = (formatter != null) ? formatter.preClose : 0;
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;

        if (items != null) {
            for (Track item : items) {
                // Tracks without segments are skipped entirely and leave ref unchanged.
                if (item.segments == null) continue;
                ref = item.length;
                boolean isFirst = true;

                for (Track.Segment seg : item.segments) {
                    DataPoint dp = new DataPoint();
                    // The first point of each track is marked valid; the line drawers use this
                    // mark to start a new stroke instead of joining tracks.
                    dp.valid = isFirst; // 分段首点
                    dp.index = item.count;
                    dp.id = seg.kind;
                    dp.hasValue = seg.muted;
                    dp.timestamp = seg.startTime;
                    dp.rawValue = seg.speed;
                    dp.value = seg.start;
                    dp.secondValue = seg.end;
                    dp.volume = seg.gain;
                    dp.baseValue = ref;

                    data.add(dp);
                    max = Math.max(max, seg.start);
                    min = Math.min(min, seg.start);
                    // seg.end widens the range only when flag 2 is set and the value is non-zero,
                    // which matches drawPointLine skipping zero second values.
                    if (isFlag2Set() && seg.end != 0) {
                        max = Math.max(max, seg.end);
                        min = Math.min(min, seg.end);
                    }

                    isFirst = false;
                }
            }
        }

        // 同步叠加层数据
        if (overlay) {
            // Overlays get the new items first, then trimItems(30) runs, and only after that are
            // their ranges read; bounds.x widens the max and bounds.y widens the min.
            for (BaseMarker o : overlays2) {
                o.onItemsChanged(idx, items);
            }
            trimItems(30);
            for (BaseMarker o : overlays2) {
                DoublePoint bounds = o.getRange();
                if (bounds != null) {
                    max = Math.max(max, bounds.x);
                    min = Math.min(min, bounds.y);
                }
            }
        }

        // 默认值处理
        if (max == -Double.MAX_VALUE || min == Double.MAX_VALUE) {
            max = min = ref;
        }

        // 沿基准线对称
        double spread = Math.max(Math.abs(max - ref), Math.abs(ref - min));
        max = ref + spread;
        min = ref - spread;

        // 范围过小时，以基准值上下各扩 0.05
        if (MathUtil.equalsWithPrecision(max, min, callback.getPrecise())) {
            max = ref + 0.05f;
            min = ref - 0.05f;
        }

        // Callers cast by position: [0] List<DataPoint>, [1] max, [2] min, [3] ref.
        return new Object[] { data, max, min, ref };
    }

    // ================================================================
    //  BaseChart 抽象方法实现
    // ================================================================

    @Override
    public boolean hasOverlay() {
        return true;
    }

    @Override
    public void trimItems(int idx) {
        // The index reaches overlays only when the icon flag is set; otherwise the call does
        // nothing.
        if (isIconFlagSet()) {
            for (BaseMarker o : overlays2) {
                o.onIndexChanged(idx);
            }
        }
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int x, int y) {
        // x is the current probe index, not a pixel; y is used as the label area height.
        drawCurrentValue(canvas, paint, x);

        int w = xAxisRect.width();
        int h = y;
        drawAxisLabels(canvas, paint, w, h);
    }

    /**
     * Drawing order sets layering: grid, mid line, second line, area fill with main line, bars,
     * overlays, x labels, and the snapshot series line last so it stays on top.
     */
    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int x, int y) {
        // 计算像素↔时间转换因子
        float timeFactor = getPosition(x);
        // 计算像素↔值转换因子
        double valueFactor = toValue(y);

        // 绘制网格背景
        drawGrid(canvas, paint, x, y);
        // 绘制网格线
        drawGridLines(canvas, paint, x, y);
        // 绘制第二数值线
        if (isFlag2Set()) drawPointLine(canvas, paint, selected, timeFactor, valueFactor);
        // 绘制渐变填充
        if (isFlag1Set()) drawAreaFill(canvas, paint, selected, yValues, true, timeFactor, valueFactor, y);

        // 绘制成交量柱（成交量图）
        if (isFlag18Set()) drawBars(canvas, paint, selected, timeFactor, y);

        // 绘制叠加标注层
        for (BaseMarker overlay : overlays2) {
            // Overlays get the same time and value factors as the built-in series, so they line up
            // with them.
            overlay.drawContent(canvas, paint, timeFactor, valueFactor, x, y);
        }

        // 绘制 X 轴时间标签
        drawXLabels(canvas, paint, x);

        // 绘制主序列线（最后绘制）
        drawSeriesLine(canvas, paint, timeFactor, y);
    }

    /**
     * Rebuilds items from the state's signal items and recomputes this path's share of the range
     * and percents.
     */
    @Override
    public void onStateChanged(SignalData state) {
        // 1. 基准值
        double refValue = (formatter != null) ? formatter.preClose : 0;

        // 2. 清空旧数据
        items.clear();

        // 3. 构建数据点
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;

        // A null state or null item list leaves items empty, and the range collapses to refValue.
        if (state != null && state.items != null) {
            for (SignalData.SignalItem si : state.items) {
                if (si == null) continue;
                DataPoint dp = new DataPoint();
                dp.index = state.count;
                dp.id = (short) si.kind;
                dp.minuteOfDay = si.level;
                dp.value = si.price;
                dp.baseValue = refValue;
                dp.startTime = si.startTime;
                dp.endTime = si.endTime;

                items.add(dp);
                max = Math.max(max, si.price);
                min = Math.min(min, si.price);
            }
        }

        // 4. 默认值处理
        if (max == -Double.MAX_VALUE || min == Double.MAX_VALUE) {
            max = min = refValue;
        }

        // 5. 沿基准线对称
        if (!MathUtil.isZero(refValue)) {
            double spread = Math.max(Math.abs(max - refValue), Math.abs(refValue - min));
            max = refValue + spread;
            min = refValue - spread;
        }
        // The widening is applied around the current max/min, not refValue, e.g. all prices 0 with
        // ref 0 give 0.05..-0.05.
        if (MathUtil.equalsWithPrecision(max, min, callback.getPrecise())) {
            // 范围过小，扩大最小渲染范围
            max = max + 0.05f;
            min = min - 0.05f;
        }

        // 6. 更新实例字段
        double prevMax = maxValue;
        double prevMin = minValue;

        seriesMax = max;
        maxValue = Math.max(seriesMax, dataMax);
        seriesMin = min;
        minValue = Math.min(seriesMin, dataMin);

        if (!MathUtil.nearlyEqual(prevMax, maxValue) || !MathUtil.nearlyEqual(prevMin, minValue)) {
            callback.onMaxMinChanged(maxValue, minValue);
        }

        // 7. 计算百分比
        if (!MathUtil.isZero(refValue)) {
            basePercentMax = (max - refValue) / refValue;
            maxPercent = Math.max(basePercentMax, percentMaxLimit);
            basePercentMin = (min - refValue) / refValue;
            minPercent = Math.min(basePercentMin, percentMinLimit);
        }
    }

    @Override
    public boolean hasSeriesAt(int idx, List<Profile> items2) {
        // Overlays receive the markers only when the base class accepts the series at idx.
        if (!super.hasSeriesAt(idx, items2)) return false;
        for (BaseMarker o : overlays2) {
            o.setMarkers(items2);
        }
        return true;
    }

    @Override
    public void onSeriesUpdated(List<Track> items) {
        // Passing false means overlays are not updated and trimItems is not called for this
        // snapshot.
        Object[] result = computeBounds(segmentCount, items, false);

        pointsByIndex.clear();
        List<DataPoint> seriesData = (List<DataPoint>) result[0];
        if (!seriesData.isEmpty()) {
            for (DataPoint dp : seriesData) {
                // Keyed by id, so a later point with the same id replaces an earlier one.
                pointsByIndex.put(dp.id, dp);
            }
        }

        // 保存宽域范围
        upperBound = (double) result[1];
        lowerBound = (double) result[2];
    }

    @Override
    public void onSeriesItemChanged(int idx, List<Track> items) {
        super.onSeriesItemChanged(idx, items);
        // Labels are rebuilt before the range is computed; computeBounds also syncs the overlays
        // here.
        buildLabels(items);

        // 计算数据范围
        Object[] result = computeBounds(idx, items, true);

        List<DataPoint> data = (List<DataPoint>) result[0];
        double max = (double) result[1];
        double min = (double) result[2];
        double ref = (double) result[3];

        selected.clear();
        if (data != null) {
            selected.addAll(data);
        }

        // 原始数据范围
        double prevMax = maxValue;
        double prevMin = minValue;
        // This path's bounds are stored, and the union with the state path's bounds becomes the
        // drawn range.
        dataMax = max;
        maxValue = Math.max(seriesMax, dataMax);
        dataMin = min;
        minValue = Math.min(seriesMin, dataMin);

        if (!MathUtil.nearlyEqual(prevMax, maxValue) || !MathUtil.nearlyEqual(prevMin, minValue)) {
            callback.onMaxMinChanged(maxValue, minValue);
        }

        // 计算百分比范围
        if (ref != 0) {
            percentMaxLimit = (max - ref) / ref;
            maxPercent = Math.max(basePercentMax, percentMaxLimit);
            percentMinLimit = (min - ref) / ref;
            minPercent = Math.min(basePercentMin, percentMinLimit);
        }
    }

    @Override
    public ChartStyle getLeftTooltip(int idx) {
        // Looks up the point in items (the state path), not in selected.
        DataPoint item = findItem(items, idx);
        ChartStyle tip = new ChartStyle(false);
        tip.animated = true;
        // The precision value is stored in the style's gridColor field; when no point is found,
        // the point fields keep their defaults.
        tip.gridColor = callback.getPrecise();

        if (item != null) {
            tip.lineWidth = item.index;
            tip.precision = item.id;
            tip.minLabelCount = item.minuteOfDay;
            tip.origin = item.value;
            tip.scaleMin = item.baseValue;
            tip.lastTime = item.startTime;
            tip.lastEnd = item.endTime;
        }
        return tip;
    }

    @Override
    public void drawTooltip(Canvas canvas, Paint paint, int x, int y) {
        // Shows a single value label for the point found in items, then the same axis labels as
        // drawDataLayer.
        drawSingleLabel(canvas, paint, x);
        int w = xAxisRect.width();
        int h = y;
        drawAxisLabels(canvas, paint, w, h);
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int x, int y) {
        super.drawBackground(canvas, paint, x, y);
        // Uses convertToTime rather than getPosition, which drawBackgroundLayer uses, for the
        // horizontal factor.
        float timeFactor = convertToTime(x);
        double valueFactor = toValue(y);

        if (isFlag1Set()) drawLineSeries(canvas, paint, timeFactor, valueFactor, y);

        drawHeaderLabel(canvas, paint, x);
    }

    @Override
    public String formatYLabel(float y, int h) {
        // Linear in y: y = 0 gives maxValue and y = h gives minValue, e.g. max 10.6, min 9.4, y =
        // h/2 gives 10.0.
        double value = maxValue - (maxValue - minValue) * y / h;
        return NumberFormat2.formatDecimal(value, callback.getPrecise());
    }

    @Override
    public int getItemCount() {
        return isFlag4Set() ? 2 : (isFlag256Set() ? 7 : 1);
    }

    @Override
    public ChartStyle getTooltip(int idx) {
        // Looks up the point in selected (the series path).
        DataPoint item = findItem(selected, idx);
        ChartStyle tip = new ChartStyle(false);
        tip.segmentCount = segmentCount;
        tip.stockStatus = (formatter != null) ? formatter.status : 0;
        tip.gridColor = callback.getPrecise();

        if (item != null) {
            tip.lineWidth = item.index;
            tip.precision = item.id;
            tip.hasValue = item.hasValue;
            tip.scaleMin = item.baseValue;
            // 标志位决定时间与原始值写入哪组字段
            if (item.hasValue) {
                tip.altTimestamp = item.timestamp;
                tip.altRawValue = item.rawValue;
            } else {
                tip.timestamp = item.timestamp;
                tip.rawValue = item.rawValue;
            }
            tip.origin = item.value;
            tip.secondValue = item.secondValue;
        }
        return tip;
    }

    /**
     * 绘制折线序列（分时价格线）
     */
    private void drawLineSeries(Canvas canvas, Paint paint, float x, double factor, int y) {
        // x position is ((id - sessionStart) * 60 + minuteOfDay) * x, e.g. start 9, id 10, minute
        // 30 gives 90 * x; the first point gets only a circle, and each later point is joined to
        // the one before.
        PointF from = tmpPoint;
        from.set(0, 0);

        paint.setColor(theme.getMainLineColor(context));
        paint.setStrokeWidth(2.5f);

        // xValues is refilled on each draw with the pixel x of every point.
        xValues.clear();
        short base = ChartFormat.getSessionStart();

        for (int i = 0, start = 1; i < items.size(); i++) {
            DataPoint dp = items.get(i);
            float px = (dp.id - base) * 60 + dp.minuteOfDay;
            px *= x;
            float py = (float) ((maxValue - dp.value) * factor);

            if (start == 1) start = 0;
            else canvas.drawLine(from.x, from.y, px, py, paint);
            canvas.drawCircle(px, py, 3, paint);

            from.set(px, py);
            xValues.add(px);
        }
    }

    /**
     * 绘制 X 轴头部时间标签 + 分隔线
     */
    private void drawHeaderLabel(Canvas canvas, Paint paint, int width) {
        paint.setTextSize(ThemeResources.getLabelTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        String text = ChartFormat.formatHourMinute(ChartFormat.getSessionStart());
        int ct = text.length();
        Rect bounds = DrawTemps.tmpRect;
        paint.getTextBounds(text, 0, ct, bounds);

        // Centres the text vertically in yAxisRect, measured from xAxisRect.top.
        float y = yAxisRect.top - xAxisRect.top +
                (yAxisRect.height() + bounds.height()) / 2f;
        canvas.drawText(text, 0, y, paint);

        // 分隔线
        paint.setColor(theme.getDividerColor(context));
        paint.setStrokeWidth(1);
        // The divider runs along the bottom of yAxisRect, in the same coordinates offset by
        // xAxisRect.top.
        canvas.drawLine(yAxisRect.left, yAxisRect.bottom - xAxisRect.top,
                yAxisRect.right, yAxisRect.bottom - xAxisRect.top, paint);
    }

    /**
     * 绘制单组值标签（Tooltip 模式）
     */
    private void drawSingleLabel(Canvas canvas, Paint paint, int idx) {
        DataPoint item = findItem(items, idx);
        int precs = callback.getPrecise();
        String[] texts = { context.getString(ResIdBlockG.valueLabel,
                (item == null) ? "--" : NumberFormat2.formatDecimal(item.value, precs)) };
        int[] colors = { theme.getMainLineColor(context) };
        super.drawTexts(canvas, paint, texts, colors);
    }

    /**
     * 绘制第二数值线（跳过 secondValue 为 0 的数据点）
     */
    private void drawPointLine(Canvas canvas, Paint paint,
                               List<DataPoint> data, float x, double factor) {
        PointF from = new PointF();
        paint.setColor(theme.getSecondLineColor(context));
        paint.setStrokeWidth(3);

        int ct = data.size();
        float px = 0;
        // px advances in the loop update, so skipped zero points still use up a slot and leave a
        // gap; a valid point resets draw so that tracks are not joined.
        for (int i = 0, draw = 0; i < ct; i++, px += x) {
            DataPoint dp = data.get(i);
            if (dp.valid) draw = 0;
            if (dp.secondValue == 0) continue;
            float py = (float) ((maxValue - dp.secondValue) * factor);

            if (draw != 0) canvas.drawLine(from.x, from.y, px, py, paint);
            from.set(px, py);
            draw = 1;
        }
    }

    /**
     * 绘制主数据序列线（通过 pointsByIndex 匹配 selected）
     */
    private void drawSeriesLine(Canvas canvas, Paint paint, float timeFactor, int y) {
        double range = upperBound - lowerBound;
        // A zero range gives factor 0, which puts every snapshot point at the top edge.
        double factor = (range != 0) ? y / range : 0;

        PointF from = new PointF();
        paint.setColor(theme.getSeriesLineColor(context));
        paint.setStrokeWidth(3);

        int ct = selected.size();
        for (int i = 0, draw = 0; i < ct; i++) {
            DataPoint dp = selected.get(i);
            // Only points of selected whose id exists in the snapshot are drawn; x still comes
            // from the point's index in selected.
            DataPoint sub = pointsByIndex.get(dp.id);
            if (sub == null) continue;

            float px = i * timeFactor;
            if (sub.valid) draw = 0;
            if (sub.value == 0) continue;
            float py = (float) ((upperBound - sub.value) * factor);

            if (draw != 0) canvas.drawLine(from.x, from.y, px, py, paint);
            from.set(px, py);
            draw = 1;
        }
    }

    /**
     * 绘制面积填充（连接线 + 渐变填充）
     */
    private void drawAreaFill(Canvas canvas, Paint paint, List<DataPoint> data,
                              List<Float> pxValues, boolean gradient, float timeFactor,
                              double valueFactor, int y) {
        // The path starts on the baseline y, runs through every point and drops back to the
        // baseline at the last one, so the closed shape fills the area under the line.
        Path path = new Path();
        PointF from = new PointF();

        paint.setColor(theme.getMainLineColor(context));
        paint.setStrokeWidth(2);
        pxValues.clear();

        int ct = data.size();
        float px = 0;
        // The smallest py is the highest point; the gradient runs from there down to the baseline.
        float minPy = Float.MAX_VALUE;
        for (int i = 0; i < ct; i++, px += timeFactor) {
            DataPoint dp = data.get(i);
            float py = (float) ((maxValue - dp.value) * valueFactor);
            minPy = Math.min(minPy, py);

            // Segment start points are not joined to the previous track's last point.
            if (!dp.valid) canvas.drawLine(from.x, from.y, px, py, paint);
            from.set(px, py);
            pxValues.add(px);

            if (i == 0) path.moveTo(px, y);
            path.lineTo(px, py);
            if (i == ct - 1) path.lineTo(px, y);
        }

        path.close();
        if (gradient) {
            paint.setShader(new LinearGradient(0, minPy, 0, y,
                    theme.getFillStartColor(context), theme.getFillEndColor(context), Shader.TileMode.MIRROR));
            canvas.drawPath(path, paint);
            paint.setShader(null);
        }
    }

    /**
     * 绘制成交量柱形图
     */
    private void drawBars(Canvas canvas, Paint paint,
                          List<DataPoint> data, float timeFactor, int y) {
        // Bars start at mid-height and extend volume * y/2 pixels upward, e.g. y 200 and volume
        // 0.5 give a bar from 100 to 50; negative volumes extend downward.
        double valueFactor = y / 2f;
        float py = y / 2f;
        paint.setStrokeWidth(2.5f);

        int ct = data.size();
        float px = 0;
        for (int i = 0; i < ct; i++, px += timeFactor) {
            DataPoint dp = data.get(i);
            float bh = (float) (dp.volume * valueFactor);
            // The colour comes from the volume value itself through PriceColors.
            paint.setColor(PriceColors.getValueColor(context, dp.volume));
            canvas.drawLine(px, py, px, py - bh, paint);
        }
    }

    /**
     * 绘制 X 轴时间标签
     */
    private void drawXLabels(Canvas canvas, Paint paint, int width) {
        // With no labels nothing is drawn, not even the divider.
        if (labels.isEmpty()) return;

        paint.setTextSize(ThemeResources.getLabelTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        String text = labels.get(0);
        int ct = text.length();
        Rect bounds = DrawTemps.tmpRect;
        paint.getTextBounds(text, 0, ct, bounds);
        float y = yAxisRect.top - xAxisRect.top +
                (yAxisRect.height() + bounds.height()) / 2f;

        // With several segments each label is centred in a cell of width/segmentCount, using the
        // first label's width for the centring offset.
        if (segmentCount > 1) {
            float timeFactor = width / (float) segmentCount;
            float px = 0;
            float offset = (timeFactor - bounds.width()) / 2;
            for (String label : labels) {
                canvas.drawText(label, px + offset, y, paint);
                px += timeFactor;
            }
        } else {
            // With one segment the first label goes at the left edge, shifted half its width past
            // the edge when the left flag is set, and the last label is right-aligned using the
            // first label's width.
            text = labels.get(labels.size() - 1);
            if (isLeftFlagSet()) {
                canvas.drawText(labels.get(0), -bounds.width() / 2f, y, paint);
            } else {
                canvas.drawText(labels.get(0), 0, y, paint);
            }
            canvas.drawText(text, width - bounds.width() - 2, y, paint);
        }

        // 分隔线
        paint.setColor(theme.getDividerColor(context));
        paint.setStrokeWidth(1);
        canvas.drawLine(yAxisRect.left, yAxisRect.bottom - xAxisRect.top,
                yAxisRect.right, yAxisRect.bottom - xAxisRect.top, paint);
    }

    /**
     * 走势图数据点
     */
    static final class DataPoint {

        /** 是否为分段首点 */
        boolean valid;

        /** 分时段序号 */
        int index;

        /** 分时段 ID（与 minuteOfDay 一起换算横坐标） */
        short id;

        /** 标志位，决定提示中时间与原始值的存放位置 */
        boolean hasValue;

        /** 时间戳 */
        long timestamp;

        /** 原始数值 */
        double rawValue;

        /** 主数值 */
        double value;

        /** 第二数值（为 0 时不绘制） */
        double secondValue;

        /** 柱形图数值 */
        double volume;

        /** 基准值 */
        double baseValue;

        /** 分钟数 */
        int minuteOfDay;

        /** 起始时间 */
        long startTime;

        /** 结束时间 */
        long endTime;
    }
}
