/*
 * Turns a list of MoneyFlowPoint samples into two lines drawn on a shared vertical scale.
 * onItemChanged must run before drawing: it rebuilds the inherited points list, filling each
 * missing minute with a copy of the previous sample (except over the 11:30–13:00 break), and sets
 * maxValue/minValue from both series. drawBackgroundLayer then draws four grid lines and the two
 * lines from those fields. drawDataLayer draws the legend, four Y labels and the X labels on top.
 */
package chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;

import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.chart.data.MoneyFlowPoint;
import chart3.BaseChart;
import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStringIds;
import format.NumberFormat2;
import app.quote.util.ChartFormat;

import java.util.List;

public class DualLineChart extends BaseChart<MoneyFlowPoint> {
    private int firstColor;
    private int secondColor;
    /**
     * Pixel distance above the chart top at which the legend is drawn; the legend uses negative y
     * values.
     */
    private int legendOffset;

    public DualLineChart(Context context, ChartCallback callback) {
        super(context, callback, 0);
        firstColor = ContextCompat.getColor(context, ColorRes.dual_line_first_color);
        secondColor = ContextCompat.getColor(context, ColorRes.dual_line_second_color);
        legendOffset = context.getResources().getDimensionPixelSize(MarketResourceIds.dual_line_legend_offset);
    }

    @Override
    public void onItemChanged(int contentTop, Object data) {
        List<MoneyFlowPoint> list = (List<MoneyFlowPoint>) data;

        segmentCount = 1;
        loadRanges(0, "", 0, 1, 1);

        MoneyFlowPoint lastPoint = null;
        points.clear();
        // Starting at opposite extremes lets the first sample set both bounds.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        int count = list != null ? list.size() : 0;
        for (int i = 0; i < count; i++) {
            MoneyFlowPoint point = list.get(i);
            if (i > 0) {
                // 跳过午间休市 11:30 - 13:00
                if (point.time >= 13 * 60 && lastPoint.time <= 11 * 60 + 30) {
                    fillGap(lastPoint.time, 11 * 60 + 30 - lastPoint.time, lastPoint);
                    fillGap(13 * 60 - 1, point.time - 13 * 60, lastPoint);
                } else {
                    fillGap(lastPoint.time, point.time - lastPoint.time - 1, lastPoint);
                }
                if (point.second == -Double.MAX_VALUE) {
                    point.second = lastPoint.second;
                }
                if (point.first == -Double.MAX_VALUE) {
                    point.first = lastPoint.first;
                }
            }
            points.add(point);
            maxValue = Math.max(maxValue, point.first);
            maxValue = Math.max(maxValue, point.second);
            minValue = Math.min(minValue, point.first);
            minValue = Math.min(minValue, point.second);
            lastPoint = point;
        }
        // With no samples the bounds would stay at ±Double.MAX_VALUE, which would break scaling
        // and the Y labels.
        if (count == 0) {
            minValue = maxValue = 0;
        }
        // Labels are built only after points holds the final, gap-filled sequence.
        buildLabels(null);
    }

    @Override
    public String formatXLabel(MoneyFlowPoint data) {
        // The minute count is narrowed to short before formatting as hour and minute.
        return data != null ? ChartFormat.formatHourMinute((short) data.time) : null;
    }

    @Override
    public String formatYLabel(float value, int valueType) {
        return null;
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
        drawLegend(canvas, paint, width);
        drawYLabels(canvas, paint, height);
        drawXLabels(canvas, paint, width, height);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
        // Horizontal spacing between consecutive points, taken from the base chart for this width.
        float step = getPosition(width);
        drawGrid4(canvas, paint, width, height);
        drawLines(canvas, paint, step, height);
    }

    /**
     * Draws one item per series: a colour dot, the name in the legend text colour, then the value
     * in the series colour. The values come from the point findItem picks, or "--" when it returns
     * null. Each item starts after the previous value plus the item spacing.
     */
    private void drawLegend(Canvas canvas, Paint paint, int width) {
        MoneyFlowPoint data = findItem(points, width);
        int dividerDp3 = ThemeResources.getLegendItemSpacing(context);
        int dividerDp4 = ThemeResources.getLegendTextSpacing(context);
        int iconRadius = ThemeResources.getLegendIconRadius(context);
        int color[] = {firstColor, secondColor};
        String names[] = {context.getString(MarketStringIds.dual_line_first_name), context.getString(MarketStringIds.dual_line_second_name)};
        String values[] = {data != null ? NumberFormat2.formatLegendValue(data.first) : "--", data != null ? NumberFormat2.formatLegendValue(data.second) : "--"};
        int textSize = ThemeResources.getLegendTextSize(context);
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Text baseline sits above the chart by legendOffset, raised further by the gap between
        // the font's top and its ascent.
        float textY0 = -legendOffset - (fm.ascent - fm.top);
        // Dot centre is half a text height above the legend offset.
        float textY1 = -legendOffset - textSize / 2;
        int offset = 0;
        for (int i = 0; i < 2; i++) {
            int textX = offset + iconRadius;
            paint.setColor(color[i]);
            canvas.drawCircle(textX, textY1, iconRadius, paint);
            String text = names[i];
            // Shared scratch rectangle; each getTextBounds call overwrites it, so widths must be
            // read before the next measurement.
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

    /**
     * toValue gives pixels per value unit, and y is measured down from maxValue. With maxValue
     * 100, a value of 40 and scale 2, y is 120. Point i sits at i * step. Each point after the
     * first joins the previous one with a segment per series.
     */
    private void drawLines(Canvas canvas, Paint paint, float step, int height) {
        double scale = toValue(height);
        paint.setStrokeWidth(3);
        PointF lastPoint = new PointF();
        PointF lastPoint2 = new PointF();
        float x = 0;
        yValues.clear();
        for (int i = 0, size = points.size(); i < size; i++) {
            MoneyFlowPoint point = points.get(i);
            float y = (float) ((maxValue - point.first) * scale);
            float y2 = (float) ((maxValue - point.second) * scale);
            if (i > 0) {
                paint.setColor(firstColor);
                canvas.drawLine(lastPoint.x, lastPoint.y, x, y, paint);
                paint.setColor(secondColor);
                canvas.drawLine(lastPoint2.x, lastPoint2.y, x, y2, paint);
            }
            lastPoint.set(x, y);
            lastPoint2.set(x, y2);
            // Records each point's x position for use by the base chart.
            yValues.add(x);
            x += step;
        }
    }

    /**
     * Text size and colour are set before the empty check so the paint state is the same either
     * way. The first label starts at the axis's left edge and the last ends at its right edge. The
     * middle ones are centred on equal divisions, reached only with three or more labels, so the
     * divisor is at least 2. With three labels and width 300 the middle one centres at left + 150.
     */
    private void drawXLabels(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(ThemeResources.getAxisTextSize(context));
        paint.setColor(theme.getLabelTextColor(context));
        if (labels.isEmpty()) {
            return;
        }
        int xLabelTopOffset = ThemeResources.getAxisLabelSpacing(context);
        Rect textSize = DrawTemps.tmpRect;
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            paint.getTextBounds(label, 0, label.length(), textSize);
            float y = height + xLabelTopOffset + textSize.height();
            if (i == 0) {// 第一个文本对齐方向为向右
                canvas.drawText(label, xAxisRect.left, y, paint);
            } else if (i == labels.size() - 1) {// 最后一个文本对齐方向为向左
                canvas.drawText(label, xAxisRect.right - textSize.width(), y, paint);
            } else {// 其它文本对齐方向为居中
                float xWidth = width / (labels.size() - 1);
                float x = xAxisRect.left + xWidth * i - textSize.width() / 2;
                canvas.drawText(label, x, y, paint);
            }
        }
    }

    /**
     * Four horizontal lines at 0, h/3, 2h/3 and h mark the three bands used by the Y labels.
     */
    private void drawGrid4(Canvas canvas, Paint paint, int width, int height) {
        float step = height / 3F;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 3 + 1; i++) {
            float y = step * i;
            canvas.drawLine(0, y, width, y, paint);
        }
    }

    /**
     * Writes four values, from maxValue down to minValue in equal steps (max 90, min 0 gives 90,
     * 60, 30, 0). They are right-aligned left of the axis and centred vertically on each grid
     * line. Alignment is restored to LEFT because the paint is shared with later drawing.
     */
    private void drawYLabels(Canvas canvas, Paint paint, int height) {
        float step = height / 3F;
        double gvStep = (maxValue - minValue) / 3F;
        paint.setTextSize(ThemeResources.getAxisTextSize(context));
        int yLabelSpaceDp = ThemeResources.getAxisLabelSpacing(context);
        String text;
        float y;
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(theme.getLabelTextColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 3 + 1; i++) {
            y = step * i;
            text = NumberFormat2.formatAxisValue(maxValue - i * gvStep);
            Rect textBounds = DrawTemps.tmpRect;
            paint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawText(text, xAxisRect.left - yLabelSpaceDp, y + textBounds.height() / 2, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Adds gapSize points at minutes lastTime + 1 through lastTime + gapSize, each copying
     * lastPoint's two values. A gap of zero or less adds nothing.
     */
    private void fillGap(int lastTime, int gapSize, MoneyFlowPoint lastPoint) {
        for (int j = 1; j <= gapSize; j++) {
            MoneyFlowPoint add = new MoneyFlowPoint();
            add.time = lastTime + j;
            add.first = lastPoint.first;
            add.second = lastPoint.second;
            points.add(add);
        }
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
