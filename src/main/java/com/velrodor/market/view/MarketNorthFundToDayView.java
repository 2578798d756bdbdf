/*
 * Draws an intraday chart with three curves on one plot, each with a gradient fill. Today's fund
 * series (pink) and a comparison series (grey) are scaled on the left axis against a shared hsgt
 * range. The index minute price curve (blue) is scaled on the right axis. The data setters rebuild
 * their point lists, widen the ranges and invalidate. onDraw then measures labels to derive
 * paddings and stepWidth before it draws the curves and the touch marker. A long press turns on
 * touch mode, in which the marker writes the nearest slot's values into the three TextViews given
 * to bindLabels.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.chart.ThemeResources;
import app.market.MarketFacade;
import app.market.data.StockDataSet;
import app.model.Track;
import app.quote.util.ChartFormat;
import app.util.FontUtil;
import app.util.QuoteColors;

import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStringIds;

import format.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：今日北向资金
 */
public class MarketNorthFundToDayView extends View implements View.OnLongClickListener {

    private Context context;
    /**
     * Static scratch Rect shared by every instance; each getTextBounds call overwrites it, so its
     * contents hold only until the next measurement.
     */
    private static final Rect textBounds = new Rect();

    private Paint fillPaint;
    private Paint linePaint;
    private TextPaint textPaint;
    /**
     * Finger x in view pixels, tracked on every DOWN and MOVE even before a long press, so the
     * marker appears where the finger already is; reset to 0 on UP and CANCEL.
     */
    private float touchX;
    /**
     * Latest values shown in the three labels whenever the marker is off: the history point at
     * today's last index, today's last value, and the last minute ratio.
     */
    private double histotyLast;
    private double todayLast;
    private double lastMinuteRatio;
    /**
     * Set by a long press and cleared on UP or CANCEL; drawTouchMarker draws only while it is
     * true.
     */
    private boolean touching;

    /**
     * Layout metrics recomputed by drawAxisLabels on each draw: labelHeight is the bottom time
     * strip, leftPadding the left value column, rightLabelWidth the right value column; the plot
     * spans leftPadding to width - rightLabelWidth - textPadding.
     */
    private int labelHeight;
    private int leftPadding;
    private int rightLabelWidth;
    /**
     * Number of horizontal slots across the plot; data point i is drawn at leftPadding + i *
     * stepWidth.
     */
    private int pointCount;
    private float stepWidth;
    private int textPadding;
    private int touchPadding;

    /**
     * Right-axis bounds for the minute prices.
     */
    private double minuteMax;
    private double minuteMin;
    /**
     * Left-axis bounds shared by the today and history series, so both lines use one scale; they
     * start at 0, which the hsgt setters treat as no range yet.
     */
    private double hsgtMax;
    private double hsgtMin;

    /**
     * Value TextViews outside this view, supplied by bindLabels: top for today, mid for history,
     * bottom for the minute ratio.
     */
    private TextView topLabel;
    private TextView midLabel;
    private TextView bottomLabel;

    private List<MinutePoint> minuteList = new ArrayList<>();
    private List<FundPoint> todayList = new ArrayList<>();
    private List<FundPoint> historyList = new ArrayList<>();


    public MarketNorthFundToDayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketNorthFundToDayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOnLongClickListener(this);
        // pointCount is the trading-minute count of the short table for stock 1/"000001", so a
        // full session of points spans the plot width.
        pointCount = ChartFormat.countTradingMinutes(MarketFacade.loadShortTable(context, 1, "000001", 0), true);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // FILL style lets the same paint both draw line segments and fill the closed area paths in
        // fillGradient.
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(2.5f);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(3.0f);
        textPaint.setTextSize(ThemeResources.getChartTextSize(context));
        textPaint.setTypeface(FontUtil.getMediumTypeface(context));
        textPadding = context.getResources().getDimensionPixelOffset(MarketResourceIds.chart_text_padding);
        touchPadding = context.getResources().getDimensionPixelOffset(MarketResourceIds.chart_touch_padding);
    }

    /**
     * Each data setter ends here; the invalidate call is what schedules a redraw with the new
     * lists and ranges.
     */
    private void updateRange(double max, double min, double base) {
        if (max == -Double.MAX_VALUE || min == Double.MAX_VALUE) {
            min = base;
            max = base;
        }
        // TODO 什么时候有用
        Math.max(Math.abs(max - base), Math.abs(base - min));

        invalidate();
    }

    /**
     * Besides drawing axes, text and the dashed middle line, this computes labelHeight,
     * leftPadding, rightLabelWidth and stepWidth, which the curve and marker methods read
     * afterwards, so it must run first in onDraw.
     */
    private void drawAxisLabels(Canvas canvas, float width, float height) {//绘制北向、分时坐标画板

        fillPaint.setStyle(Paint.Style.FILL);
        int gridColor = ContextCompat.getColor(context, ColorRes.chart_grid_line);
        fillPaint.setColor(gridColor);
        fillPaint.setStrokeWidth(1.0f);
        textPaint.setColor(ContextCompat.getColor(context, ColorRes.chart_text));

        String leftMax = NumberFormatter.formatNumber(hsgtMax, 0);
        String leftMid = NumberFormatter.formatNumber(hsgtMin + (hsgtMax - hsgtMin) / 2, 0);
        String leftMin = NumberFormatter.formatNumber(hsgtMin, 0);
        // The wider of the min and max strings sizes the left column, so the left labels fit
        // before the axis line.
        String leftValueLabel = leftMin.length() > leftMax.length() ? leftMin : leftMax;
        String rightMax = NumberFormatter.formatNumber(minuteMax, 0);
        String rightMid = NumberFormatter.formatNumber(minuteMin + (minuteMax - minuteMin) / 2, 0);
        String rightMin = NumberFormatter.formatNumber(minuteMin, 0);
        String rightLabel = rightMax.length() > rightMin.length() ? rightMax : rightMin;
        textPaint.getTextBounds("09:30", 0, 5, textBounds);

        // The bottom strip is one time label high plus padding; every curve's baseline sits at
        // height - labelHeight.
        labelHeight = textBounds.height() + textPadding;

        textPaint.getTextBounds("15:00", 0, 5, textBounds);
        // Used only to right-align the 15:00 label with the plot's right edge.
        int rightPadding = textBounds.width();
        textPaint.getTextBounds(leftValueLabel, 0, leftValueLabel.length(), textBounds);
        leftPadding = textBounds.width() + textPadding;
        textPaint.getTextBounds(rightLabel, 0, rightLabel.length(), textBounds);
        rightLabelWidth = textBounds.width();
        // Example: width 1000, leftPadding 60, rightLabelWidth 50, textPadding 10 and pointCount
        // 240 give 880 / 240 ≈ 3.67 px per slot.
        stepWidth = (width - leftPadding - rightLabelWidth - textPadding) / pointCount;

        //时间坐标轴(底部)
        canvas.drawText("09:30", leftPadding, height, textPaint);
        canvas.drawText("15:00", width - rightLabelWidth - textPadding - rightPadding, height, textPaint);

        //数值（北向左侧+分时图右侧）
        canvas.drawText(leftMax, 0, labelHeight, textPaint);
        // Labels sit at baselines at the top (labelHeight), the middle and the plot bottom,
        // matching the max, midpoint and min of each range.
        canvas.drawText(leftMid, 0, (height - labelHeight) / 2f, textPaint);
        canvas.drawText(leftMin, 0, height - labelHeight, textPaint);
        canvas.drawText(rightMax, width - rightLabelWidth, labelHeight, textPaint);
        canvas.drawText(rightMid, width - rightLabelWidth, (height - labelHeight) / 2f, textPaint);
        canvas.drawText(rightMin, width - rightLabelWidth, height - labelHeight, textPaint);

        // 绘制坐标轴
        canvas.drawLine(leftPadding, 0, leftPadding, height - labelHeight, fillPaint);//左侧竖线
        // Right plot edge; the curves and the touch marker are bounded by this same x.
        canvas.drawLine(width - rightLabelWidth - textPadding, 0, width - rightLabelWidth - textPadding, height - labelHeight, fillPaint);
        canvas.drawLine(leftPadding, height - labelHeight, width - rightLabelWidth - textPadding, height - labelHeight, fillPaint);//底部横线

        // 绘制横虚线
        DashPathEffect effect = new DashPathEffect(new float[]{6, 6}, 1);
        // Starts from a clean paint so that only the dash and stroke settings apply to the middle
        // line.
        fillPaint.reset();
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(1.0f);
        fillPaint.setAntiAlias(true);
        fillPaint.setPathEffect(effect);
        fillPaint.setColor(ContextCompat.getColor(context, ColorRes.chart_grid_line));
        Path path = new Path();
        path.moveTo(leftPadding, (height - labelHeight) / 2);
        path.lineTo(width - rightLabelWidth - textPadding, (height - labelHeight) / 2);
        canvas.drawPath(path, fillPaint);//中间一条虚线
        // Clears the dash effect so later drawing with fillPaint, such as the touch marker line,
        // is solid.
        fillPaint.reset();
    }

    private void drawMinuteCurve(Canvas canvas, float width, float height) {//底部 分时曲线
        float left = leftPadding;

        // Maps price to y with minuteMax at the top and minuteMin at the plot bottom. Example: max
        // 3050, min 3000 and plot height 200 give ratio 4, so price 3020 lands at y 120.
        float ratio = (float) ((height - labelHeight) / (minuteMax - minuteMin));

        Path path = new Path();
        PointF point = new PointF();

        linePaint.setColor(0xFF318CF8);
        int size = minuteList.size();
        for (int i = 0; i < size; i++) {
            MinutePoint p = minuteList.get(i);
            float y = (float) ((minuteMax - p.price) * ratio);

            // The path starts on the baseline below the first point, so closing it encloses the
            // area under the curve.
            if (i == 0) {
                point.set(left, y);
                path.moveTo(left, height - labelHeight);
                path.lineTo(left, y);
            } else {
                // Each point after the first is joined to the previous one with a solid segment;
                // the path serves only the filled area.
                canvas.drawLine(point.x, point.y, left, y, linePaint);
                point.set(left, y);
                path.lineTo(left, y);
                if (i == size - 1) {
                    // The last point drops to the baseline so that close() seals the area along
                    // the bottom.
                    path.lineTo(left, height - labelHeight);
                }
            }
            left += stepWidth;
        }
        fillGradient(canvas, linePaint, path, 0x33318CF8, 0x00318CF8, height);
    }

    private void drawTodayCurves(Canvas canvas, float width, float height) {
        Path path = new Path();
        PointF point = new PointF();
        float left = leftPadding;
        // Today and history share this ratio from the hsgt range, so their heights can be compared
        // directly.
        float ratio = (float) ((height - labelHeight) / (hsgtMax - hsgtMin));

        linePaint.setColor(0xFFFD52CC);
        int size = todayList.size();
        for (int i = 0; i < size; i++) {
            FundPoint p = todayList.get(i);
            float y = (float) ((hsgtMax - p.value) * ratio);

            if (i == 0) {
                point.set(left, y);
                path.moveTo(left, height - labelHeight);
                path.lineTo(left, y);
            } else {
                canvas.drawLine(point.x, point.y, left, y, linePaint);
                point.set(left, y);
                path.lineTo(left, y);
                if (i == size - 1) {
                    path.lineTo(left, height - labelHeight);
                }
            }
            left += stepWidth;
        }
        fillGradient(canvas, linePaint, path, 0x33FD52CC, 0x00FD52CC, height);

        // fillGradient reset path, so the history series starts a fresh area here; it is drawn
        // after today's and lies on top of it.
        PointF point2 = new PointF();
        linePaint.setColor(0xFFABABAB);
        left = leftPadding;
        int historySize = historyList.size();
        for (int i = 0; i < historySize; i++) {
            FundPoint p = historyList.get(i);
            float top = (float) ((hsgtMax - p.value) * ratio);

            if (i == 0) {
                point2.set(left, top);
                path.moveTo(left, height - labelHeight);
                path.lineTo(left, top);
            } else {
                canvas.drawLine(point2.x, point2.y, left, top, linePaint);
                point2.set(left, top);
                path.lineTo(left, top);
                if (i == historySize - 1) {
                    path.lineTo(left, height - labelHeight);
                }
            }
            left += stepWidth;
        }
        fillGradient(canvas, linePaint, path, 0x33ABABAB, 0x0FABABAB, height);
    }

    /**
     * Closes the path back to its start and fills it with a vertical gradient from the start color
     * at y 0 to the end color at the view height. It then clears the shader so the paint draws
     * solid lines again, and resets the path for the caller to reuse.
     */
    private void fillGradient(Canvas canvas, Paint paint, Path path, int start, int end, float height) {
        path.close();
        LinearGradient shader = new LinearGradient(0, 0, 0, height, start, end, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        canvas.drawPath(path, paint);
        paint.setShader(null);
        path.reset();
    }

    private void drawTouchMarker(Canvas canvas, float width, float height) {//定位时的竖线和时间标签
        // Outside touch mode, or with the finger outside the plot's x range, the labels return to
        // the latest values and no marker is drawn.
        if (!touching || touchX < leftPadding || touchX > width - rightLabelWidth - textPadding) {
            fillPaint.reset();
            updateValueLabel(topLabel, todayLast);
            updateValueLabel(midLabel, histotyLast);
            updateValueLabel(bottomLabel, lastMinuteRatio);
            return;
        }

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ContextCompat.getColor(context, ColorRes.chart_text));
        fillPaint.setStrokeWidth(2);
        // The vertical marker stops touchPadding above the time strip.
        canvas.drawLine(touchX, 0, touchX, height - labelHeight - touchPadding, fillPaint);

        // touchIndex may exceed any list; each list below is read only if it is long enough, and a
        // missing value becomes 0, which updateValueLabel shows as "--".
        int touchIndex = getTouchItemIndex();
        String text = "--";

        FundPoint day = null;
        FundPoint history60Point = null;

        MinutePoint minnute = null;
        int minuteSize = minuteList.size();

        // The time text comes from the minute point and is then replaced by the history point's
        // time when one exists at this index; with neither, it stays "--".
        if (touchIndex < minuteSize) {
            minnute = minuteList.get(touchIndex);
            // Times are narrowed to short before formatting.
            text = ChartFormat.formatHourMinute((short) minnute.time);
        }
        if (touchIndex < todayList.size()) {
            day = todayList.get(touchIndex);
        }
        if (touchIndex < historyList.size()) {
            history60Point = historyList.get(touchIndex);
            text = ChartFormat.formatHourMinute((short) history60Point.time);
        }

        updateValueLabel(topLabel, day == null ? 0 : day.value);
        updateValueLabel(midLabel, history60Point == null ? 0 : history60Point.value);
        updateValueLabel(bottomLabel, minnute == null ? 0 : minnute.ratio);

        // The box behind the time text uses fillPaint, still in the chart_text color, while the
        // text uses chart_touch_text; the box is centered on touchX and rests on the bottom axis
        // line.
        textPaint.setColor(ContextCompat.getColor(context, ColorRes.chart_touch_text));
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawRect(touchX - textBounds.width() / 2 - textPadding, height - labelHeight - textBounds.height() - textPadding * 2,
                touchX + textBounds.width() / 2 + textPadding, height - labelHeight, fillPaint);
        canvas.drawText(text, touchX - textBounds.width() / 2, height - labelHeight - textBounds.height() + textPadding * 2, textPaint);
    }

    /**
     * Called with true on a long press so ancestors stop intercepting the following move events
     * and the marker can follow the finger.
     */
    private void requestDisallowIntercept(boolean flag) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(flag);
        }
    }

    /**
     * Rounds the offset to the nearest step and clamps at 0. Example: stepWidth 4, offset 9 gives
     * 2; offset 10 gives 3.
     */
    private int getTouchItemIndex() {
        // No upper clamp; drawTouchMarker calls this only with touchX inside the plot and checks
        // every list size.
        return Math.max(0, Math.round((touchX - leftPadding) / stepWidth));
    }

    /**
     * The color comes from QuoteColors for the value, and exactly 0 shows as "--", so a real zero
     * reading shows that way too. bottomLabel is recognized by identity and formatted as a
     * percent; the other two get the fund unit string.
     */
    private void updateValueLabel(TextView label, double value) {
        label.setTextColor(QuoteColors.getChangeColor(context, value));
        if (value == 0) {
            label.setText("--");
        } else {
            if (label == bottomLabel) {
                label.setText(NumberFormatter.formatPercent(value, 2, true));
            } else {
                label.setText(NumberFormatter.formatNumber(value, 2) + context.getString(MarketStringIds.north_fund_unit));
            }
        }
    }

    /**
     * Must be called before any data setter or draw, because updateValueLabel writes to these
     * views without a null check.
     */
    public void bindLabels(TextView top, TextView mid, TextView bottom) {
        this.topLabel = top;
        this.midLabel = mid;
        this.bottomLabel = bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Uses the paddings from the previous frame (0 on the first); drawAxisLabels recomputes
        // stepWidth as a float with current paddings before any curve reads it.
        stepWidth = (width - leftPadding - rightLabelWidth - textPadding) / pointCount;

        // Order matters: the axes set the layout metrics, the curves use them, and the marker is
        // drawn last so it overlays the curves.
        drawAxisLabels(canvas, width, height);
        drawMinuteCurve(canvas, width, height);
        drawTodayCurves(canvas, width, height);
        drawTouchMarker(canvas, width, height);
    }

    @Override
    public boolean onLongClick(View p1) {//定位 长按事件
        // Touch mode starts only after a long press; returning true consumes it.
        touching = true;
        requestDisallowIntercept(true);
        return true;
    }

    /**
     * Every event invalidates so the marker tracks the finger; super still runs so View's
     * long-press detection keeps working.
     */
    @Override//定位 手指事件
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // UP and CANCEL both leave touch mode, so the labels return to the latest values
                // on the next draw.
                touchX = 0;
                touching = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchX = 0;
                touching = false;
                break;
        }
        invalidate();
        return super.onTouchEvent(event);
    }

    /**
     * Fills the grey comparison series; null or empty input clears the list and keeps the current
     * ranges.
     */
    public void setLastHSGTData(StockDataSet sets) {// 历史北向资金数据
        historyList.clear();
        if (sets == null || sets.ticks == null || sets.ticks.isEmpty()) {
            updateRange(hsgtMax, hsgtMin, 0);
            return;
        }
        // Both bounds at 0 means no range yet, so they become sentinels and the first tick sets
        // both. Example: ticks 5, -3, 8 give max 8 and min -3. This is the only reset, so later
        // calls from either hsgt setter can only widen the range.
        if (hsgtMax == hsgtMin && hsgtMax == 0) {
            hsgtMax = -Double.MAX_VALUE;
            hsgtMin = Double.MAX_VALUE;
        }
        int size = sets.ticks.size();
        for (int i = 0; i < size; i++) {
            StockDataSet.Tick tick = sets.ticks.get(i);
            FundPoint point = new FundPoint();
            point.time = tick.sequence;
            point.value = tick.price;
            historyList.add(point);
            hsgtMax = Math.max(hsgtMax, tick.price);
            hsgtMin = Math.min(hsgtMin, tick.price);
        }
        updateRange(hsgtMax, hsgtMin, 0);
    }

    /**
     * zs comes from each track's length; the last track's value is the base for the ratios and for
     * the empty fallback.
     */
    public void setMinuteDate(List<Track> data) {// 分时走势
        minuteList.clear();
        double zs = 0.0f;
        if (data != null) {
            for (Track info : data) {
                zs = info.length;
                Track.Segment[] segments = info.segments;
                if (segments == null) {
                    continue;
                }
                // The range is reset for each track that has segments, so it ends up covering only
                // the last such track, while minuteList keeps points from every track.
                minuteMax = -Double.MAX_VALUE;
                minuteMin = Double.MAX_VALUE;
                int size = segments.length;
                for (int i = 0; i < size; i++) {
                    Track.Segment segment = info.segments[i];
                    MinutePoint point = new MinutePoint();
                    point.price = segment.start;
                    point.time = segment.kind;
                    // Fraction relative to zs. Example: zs 3000, price 3030 gives 0.01, shown as a
                    // percent. A zs of 0 leaves 0, which the label shows as "--".
                    point.ratio = zs == 0 ? 0 : (point.price - zs) / zs;
                    minuteList.add(point);
                    minuteMax = Math.max(minuteMax, segment.start);
                    minuteMin = Math.min(minuteMin, segment.start);

                    // The bottom label is refreshed at each track's last segment, so it ends on
                    // the last track's final ratio.
                    if (i == size - 1) {
                        lastMinuteRatio = point.ratio;
                        updateValueLabel(bottomLabel, lastMinuteRatio);
                    }
                }
            }
        }
        // If the last track that reset the range had no segments, the range collapses to zs.
        if (minuteMax == -Double.MAX_VALUE || minuteMin == Double.MAX_VALUE) {
            minuteMax = zs;
            minuteMin = zs;
        }
        updateRange(minuteMax, minuteMin, zs);
    }

    /**
     * Fills today's pink series and sets the top label; null or empty input clears the list and
     * keeps the ranges.
     */
    public void setTodayHSGTData(StockDataSet sets) {// 今日北向资金数据
        todayList.clear();
        if (sets == null || sets.ticks == null || sets.ticks.isEmpty()) {
            updateRange(hsgtMax, hsgtMin, 0);
            return;
        }

        if (hsgtMax == hsgtMin && hsgtMax == 0) {
            hsgtMax = -Double.MAX_VALUE;
            hsgtMin = Double.MAX_VALUE;
        }

        int size = sets.ticks.size();
        for (int i = 0; i < size; i++) {
            StockDataSet.Tick tick = sets.ticks.get(i);
            FundPoint point = new FundPoint();
            point.value = tick.price;
            point.time = tick.sequence;
            todayList.add(point);
            hsgtMax = Math.max(hsgtMax, tick.price);
            hsgtMin = Math.min(hsgtMin, tick.price);
            if (i == size - 1) {
                todayLast = tick.price;
                updateValueLabel(topLabel, todayLast);

                // Pairs today's latest point with the history point at the same index, so history
                // must be set first for the mid label to pick it up. Example: 120 today ticks read
                // history point 119 when history holds at least 120 points.
                if (historyList.size() > i) {
                    histotyLast = historyList.get(i).value;
                    updateValueLabel(midLabel, histotyLast);
                }
            }
        }
        updateRange(hsgtMax, hsgtMin, 0);
    }

    /**
     * One minute slot: price from the segment start, time from the segment kind, and ratio against
     * the track's zs.
     */
    class MinutePoint {
        int time;
        double ratio;
        double price;
    }

    /**
     * One fund slot: value from the tick price, time from the tick sequence.
     */
    class FundPoint {
        int time;
        double value;
    }
}
