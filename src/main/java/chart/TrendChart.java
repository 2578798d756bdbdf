/*
 * Builds a money-flow trend from SettingsGroup entries. Each entry's Balance gives a daily net
 * inflow, and a second value is kept either as a running total or, when chartType is 0x67, as that
 * day's value alone. onEntriesChanged fills points and two ranges: maxValue/minValue for the line
 * on the left axis and maxValue2/minValue2 for the daily values on the right axis.
 * drawBackgroundLayer draws the grid and the series (daily bars plus line for 0x65, line with a
 * gradient-filled area otherwise). drawDataLayer draws the legend, X labels and both Y axes.
 * chartType also decides time mode, which changes point spacing, label text and the first point's
 * x offset.
 */
package chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.core.content.ContextCompat;

import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.model.Balance;
import app.model.SettingsGroup;
import chart3.BaseChart;
import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStringIds;
import format.DateFormats;
import format.MathUtil;
import format.NumberFormat2;
import app.quote.util.ChartFormat;
import app.quote.util.PriceColors;

import java.util.List;

public class TrendChart extends BaseChart<TrendChart.Point> {
    private double maxValue2; // 右边刻度(当日净流入)
    /**
     * Lower bound of the daily values, paired with maxValue2.
     */
    private double minValue2;
    /**
     * Reused for every bar so drawing allocates no rectangles.
     */
    private RectF barRect = new RectF();

    /**
     * 0x65 and 0x67 select time mode; 0x65 also draws bars, 0x66 adds a shadow to the line, and
     * 0x67 plots each day's value instead of a running total.
     */
    private int chartType; // 类型
    private int lineColor;
    private int barColor;
    private int gradientStart;
    private int gradientEnd;

    private int legendOffset;
    private int xLabelOffset;

    /**
     * Radius of the dot drawn when there is only one point, since no segment can be drawn.
     */
    private int pointRadius;

    public TrendChart(Context context, int chartType, ChartCallback callback) {
        super(context, callback, 0);
        legendOffset = context.getResources().getDimensionPixelSize(MarketResourceIds.trend_legend_offset);
        xLabelOffset = context.getResources().getDimensionPixelSize(MarketResourceIds.trend_x_label_offset);
        pointRadius = context.getResources().getDimensionPixelSize(MarketResourceIds.trend_point_radius);

        this.chartType = chartType;
        gradientStart = ContextCompat.getColor(context, ColorRes.trend_gradient_start);
        gradientEnd = ContextCompat.getColor(context, ColorRes.trend_gradient_end);
        lineColor = ContextCompat.getColor(context, ColorRes.trend_line);
        barColor = ContextCompat.getColor(context, ColorRes.trend_bar);
        // Default upper bound until entries arrive; onEntriesChanged falls back to the same value
        // when every value is zero.
        maxValue = 30000;
    }

    @Override
    public String formatXLabel(Point data) {
        return data != null ? data.label() : null;
    }

    @Override
    public String formatYLabel(float value, int valueType) {
        return null;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
        drawLegend(canvas, paint, width);
        drawXLabels(canvas, paint, width - 5, height);
        drawYLabels(canvas, paint, height);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
        float step = getPosition(width);
        drawGrid5(canvas, paint, width, height);
        drawSeries(canvas, paint, step, height);
    }

    @Override
    public void onEntriesChanged(List<SettingsGroup> list) {
        // Outside time mode with no range table, the base chart is reset to a single segment.
        if (!isTimeMode() && shortTable == null) {
            segmentCount = 1;
            loadRanges(0, "", 0, 1, 0);
        }
        if (list != null && !list.isEmpty()) {
            maxValue2 = maxValue = 0;
            minValue2 = minValue = 0;
            points.clear();
            double totalValue = 0;
            for (int i = 0; i < list.size(); i++) {
                SettingsGroup entry = list.get(i);
                Point point = new Point();
                point.time = entry.version;
                // Entries without dayFunds still take a slot with a daily value of 0 and keep the
                // running total, but they do not widen the range.
                Balance dayFunds = entry.first;
                if (dayFunds == null) {
                    // With 0x67 the line value is per day, so a missing day shows 0 rather than
                    // the previous total.
                    point.cumulativeValue = chartType == 0x67 ? 0 : totalValue;
                    points.add(point);
                } else {
                    // superIn 500, bigIn 300, superOut 200 and bigOut 100 give 500.
                    double netInflow = dayFunds.superIn + dayFunds.bigIn - dayFunds.superOut - dayFunds.bigOut;
                    point.value = netInflow;
                    if (chartType == 0x67) {
                        totalValue = netInflow;
                    } else {
                        totalValue += netInflow;
                    }
                    point.cumulativeValue = totalValue;
                    // The first entry seeds both ranges exactly; later entries only widen them.
                    if (i == 0) {
                        minValue = maxValue = totalValue;
                        minValue2 = maxValue2 = netInflow;
                    } else {
                        minValue = Math.min(minValue, totalValue);
                        maxValue = Math.max(maxValue, totalValue);
                        maxValue2 = Math.max(maxValue2, point.value);
                        minValue2 = Math.min(minValue2, point.value);
                    }
                    points.add(point);
                }
            }
        }
        updateLabels();
        // An all-zero range would give no usable scale, so the default 0..30000 is used.
        if (MathUtil.isZero(maxValue) && MathUtil.isZero(minValue)) {
            maxValue = 30000;
            minValue = 0;
        }
        // A flat range is widened to reach zero: both at 500 gives 0..500, both at -200 gives
        // -200..0.
        if (MathUtil.isEqual(maxValue, minValue)) {
            if (minValue > 0) {
                minValue = 0;
            }
            if (maxValue < 0) {
                maxValue = 0;
            }
        }
    }

    private void updateLabels() {
        // Time mode labels only the first and last point's dates; otherwise the base chart builds
        // the labels.
        if (isTimeMode()) {
            labels.clear();
            if (!points.isEmpty()) {
                labels.add(points.get(0).label());
                labels.add(points.get(points.size() - 1).label());
            }
        } else {
            super.buildLabels(null);
        }
    }

    @Override
    public float getPosition(int width) {
        float total = isTimeMode() ? Math.max(30, points.size()) : gap * segmentCount + segmentCount - 1;
        return width / total;
    }

    private boolean isTimeMode() {
        return chartType == 0x65 || chartType == 0x67;
    }

    /**
     * scale places cumulative values against the left range and barScale places daily values
     * against the right range, both measured down from the maximum. In time mode the first x is
     * half of step plus the theme item gap. The path starts at the bottom under the first point,
     * follows the line and drops back to the bottom after the last point, so closing it outlines
     * the area under the line.
     */
    private void drawSeries(Canvas canvas, Paint paint, float step, int height) {
        double scale = toValue(height);
        double barScale = yScale(height);
        boolean autoScale = isTimeMode();
        Path path = new Path();
        PointF lastPoint = new PointF();
        float x = autoScale ? (step + theme.getItemGap(context)) / 2F : 0;
        if (chartType == 0x66) {
            paint.setShadowLayer(5, 0, 10, lineColor);
        }
        yValues.clear();
        int size = points.size();
        float minY = Float.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            Point point = points.get(i);
            int color;
            float y;
            if (chartType == 0x65) { // 画柱体
                // Bars grow from the pixel row of zero, or of minValue2 if that is above zero,
                // clamped to the top. With min2 -200, max2 500 and height 70, barScale is 0.1, so
                // the baseline is y 50, a 500 bar reaches y 0 and a -200 bar reaches y 70.
                float y0 = (float) ((maxValue2 - Math.max(minValue2, 0)) * barScale);
                y0 = Math.max(y0, 0);
                float y1 = (float) ((maxValue2 - point.value) * barScale);
                float dy = y1 - y0;
                // 柱体高度至少为 3
                if (Math.abs(dy) < 3) {
                    // A bar shorter than 3 px is stretched to 3 px in its own direction, or
                    // downward when the baseline is at the top. With a baseline of 100 and y1 of
                    // 101, y1 becomes 103.
                    y1 = dy > 0 || y0 <= 0 ? y0 + 3 : y0 - 3;
                }
                color = PriceColors.getValueColor(context, point.value);
                paint.setColor(color);
                paint.setStrokeWidth(1);
                barRect.set(x - (step / 4f), y0, x + (step / 4f), y1);
                canvas.drawRect(barRect, paint);
                // In bar mode the line is drawn in barColor, matching its legend dot.
                paint.setColor(barColor);
            } else {
                paint.setColor(lineColor);
            }
            paint.setStrokeWidth(3);

            y = (float) ((maxValue - point.cumulativeValue) * scale);
            minY = Math.min(minY, y);
            if (i == 0) {
                // Outside time mode the first point is shifted right by its time past the first
                // range start, never below zero. In time mode i is 0 here, so nothing is added.
                x += autoScale ? i * step : Math.max(point.time - shortTable[0][0], 0) * step;
                if (points.size() == 1) {
                    canvas.drawCircle(x, y, pointRadius, paint);
                }
                path.moveTo(x, height);
            } else {
                canvas.drawLine(lastPoint.x, lastPoint.y, x, y, paint);
            }
            path.lineTo(x, y);
            lastPoint.set(x, y);
            if (i == size - 1) {
                path.lineTo(x, height);
            }
            yValues.add(x);
            x += step;
        }

        path.close();
        // The shadow applies only to the line segments, not to the filled area.
        paint.clearShadowLayer();
        if (chartType != 0x65) {
            // The vertical gradient runs from the highest point of the line down to the bottom.
            paint.setShader(new LinearGradient(0, minY, 0, height, gradientStart, gradientEnd, Shader.TileMode.MIRROR));
            canvas.drawPath(path, paint);
            paint.setShader(null);
        }
    }

    /**
     * With no selected point an empty Point is used, so every value shows as zero. Bar mode shows
     * two items: the cumulative value in barColor and the daily value coloured by its sign. Other
     * types show only cumulativeValue, which is labelled daily for 0x67 because that field holds
     * the day's value there. Values use the stock's precision.
     */
    private void drawLegend(Canvas canvas, Paint paint, int width) {
        Point point = findItem(points, width);
        if (point == null) {
            point = new Point();
        }
        int dividerDp3 = ThemeResources.getLegendItemSpacing(context);
        int dividerDp4 = ThemeResources.getLegendTextSpacing(context);
        int iconRadius = ThemeResources.getLegendIconRadius(context);
        int[] color;
        String names[];
        String values[];
        if (chartType == 0x65) {
            color = new int[]{barColor, PriceColors.getValueColor(context, point.value)};
            String itemText = context.getString(MarketStringIds.net_inflow_cumulative); // 累计净流入
            String itemText2 = context.getString(MarketStringIds.net_inflow_daily); // 当日净流入
            names = new String[]{itemText, itemText2};
            values = new String[]{NumberFormat2.formatWithPrecision(point.cumulativeValue, stock.getPrecise()), NumberFormat2.formatWithPrecision(point.value, stock.getPrecise())};
        } else {
            color = new int[]{lineColor};
            String itemText = context.getString(chartType == 0x67 ? MarketStringIds.net_inflow_daily : MarketStringIds.net_inflow_cumulative);
            names = new String[]{itemText};
            values = new String[]{NumberFormat2.formatWithPrecision(point.cumulativeValue, stock.getPrecise())};
        }

        int textSize = ThemeResources.getLegendTextSize(context);
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textY0 = -legendOffset - (fm.ascent - fm.top);
        float textY1 = -legendOffset - textSize / 2;
        int offset = 0;
        for (int i = 0; i < color.length; i++) {
            int textX = offset + iconRadius;
            paint.setColor(color[i]);
            canvas.drawCircle(textX, textY1, iconRadius, paint);
            String text = names[i];
            Rect textBounds = DrawTemps.tmpRect;
            paint.getTextBounds(text, 0, text.length(), textBounds);

            textX += iconRadius + dividerDp4;
            paint.setColor(theme.getLegendTextColor(context));
            canvas.drawText(text, textX, textY0, paint);
            textX += textBounds.width() + dividerDp4;

            String value = values[i];
            paint.setColor(color[i]);
            paint.getTextBounds(value, 0, value.length(), textBounds);
            canvas.drawText(value, textX, textY0, paint);
            offset = textX + textBounds.width() + dividerDp3;
        }
    }

    private void drawXLabels(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(ThemeResources.getAxisTextSize(context));
        paint.setColor(theme.getLabelTextColor(context));
        if (labels.isEmpty()) {
            return;
        }
        Rect textSize = DrawTemps.tmpRect;
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            paint.getTextBounds(label, 0, label.length(), textSize);
            float y = height + xLabelOffset + textSize.height();
            if (i == 0) {// 第一个文本对齐方向为向右
                canvas.drawText(label, xAxisRect.left, y, paint);
            } else if (i == labels.size() - 1) {// 最后一个文本对齐方向为向左
                canvas.drawText(label, xAxisRect.right - textSize.width(), y, paint);
            } else {// 其它文本对齐方向为居中
                // Integer division; only reached with three or more labels, so the divisor is at
                // least 2.
                float xWidth = width / (labels.size() - 1);
                float x = xAxisRect.left + xWidth * i - textSize.width() / 2;
                canvas.drawText(label, x, y, paint);
            }
        }
    }

    /**
     * Pixels per daily unit. A flat range gives 0, so every bar starts at y 0 and the 3 px minimum
     * draws it from 0 to 3.
     */
    private double yScale(int height) {
        double rung = maxValue2 - minValue2;
        return rung != 0 ? height / rung : 0;
    }

    /**
     * Each of the four grid rows gets a left label from the cumulative range and a right label
     * from the daily range, both formatted with no decimals. The last row uses the exact minimum
     * instead of the stepped value. A range of 300..500 gives 500, 433.33, 366.67 and 300 before
     * formatting. Alignment is switched each time because both sides share the paint.
     */
    private void drawYLabels(Canvas canvas, Paint paint, int height) {
        float step = height / 3F;
        double gvStep = (maxValue - minValue) / 3F;
        double gvStep2 = (maxValue2 - minValue2) / 3F;
        paint.setTextSize(ThemeResources.getAxisTextSize(context));
        int yLabelSpaceDp = ThemeResources.getAxisLabelSpacing(context);
        paint.setColor(theme.getLabelTextColor(context));
        paint.setStrokeWidth(1);
        String text;
        Rect textBounds;
        float y;
        for (int i = 0; i < 3 + 1; i++) {
            paint.setTextAlign(Paint.Align.RIGHT);
            text = NumberFormat2.formatWithPrecision(i < 3 ? maxValue - i * gvStep : minValue, 0);
            y = i * step;
            textBounds = DrawTemps.tmpRect;
            paint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawText(text, xAxisRect.left - yLabelSpaceDp, y + textBounds.height() / 2, paint);

            paint.setTextAlign(Paint.Align.LEFT);
            text = NumberFormat2.formatWithPrecision(i < 3 ? maxValue2 - i * gvStep2 : minValue2, 0);
            textBounds = DrawTemps.tmpRect;
            paint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawText(text, xAxisRect.right + yLabelSpaceDp, y + textBounds.height() / 2, paint);
        }
    }

    private void drawGrid5(Canvas canvas, Paint paint, int width, int height) {
        // Same three equal bands as the Y labels, so every label lines up with a grid line.
        float step = height / 3F;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 3 + 1; i++) {
            float y = step * i;
            canvas.drawLine(0, y, width, y, paint);
        }
    }

    /**
     * Inner class so label can check the chart's mode. In time mode time is taken as seconds and
     * formatted as a date; otherwise it is formatted as hour and minute.
     */
    final class Point {
        double value; // 当日净流入
        int time;
        double cumulativeValue; // 累计净流入

        String label() {
            return isTimeMode() ? DateFormats.formatDate(time * 1000L) : ChartFormat.formatHourMinute((short) time);
        }
    }
}
