/*
 * Draws two series of chart points as lines on one plot, each scaled to its own minimum and
 * maximum, with a legend above the plot, value labels on both sides and date labels below.
 * onItemChanged stores the points in the inherited selected list and records each series' bounds,
 * so it must run before drawing for the scales to match the data. The background layer draws four
 * grid rows and the two lines. The data layer draws the legend, the side labels and the first and
 * last dates. The grid and the side labels share the same four rows at 0, one third, two thirds
 * and the full height.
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
import chart2.IndicatorChart;
import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStringIds;
import format.NumberFormat2;
import data.ChartPoint;

import java.util.List;

public class DualLineChart2 extends IndicatorChart<ChartPoint> {
    /**
     * Distance the legend sits above the plot's top edge, from the legendOffset dimension;
     * drawLegend declares a local padding for text gaps, so it reads this one as this.padding.
     */
    private int padding;

    private int firstColor;
    private int secondColor;

    /**
     * Bounds of the second series, kept apart from maxValue and minValue so each line spans the
     * full height on its own scale.
     */
    private double maxSecond;
    private double minSecond;

    public DualLineChart2(Context context, ChartCallback callback) {
        super(context, callback, 0);
        firstColor = ContextCompat.getColor(context, ColorRes.firstLineColor);
        secondColor = ContextCompat.getColor(context, ColorRes.secondLineColor);
        padding = context.getResources().getDimensionPixelSize(MarketResourceIds.legendOffset);
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
        // drawPriceLabels leaves the text alignment at LEFT, and drawDateLabels places its right
        // label by subtracting the text width, which assumes that alignment.
        drawLegend(canvas, paint, width);
        drawPriceLabels(canvas, paint, height);
        drawDateLabels(canvas, paint, width, height);
    }

    private void drawLegend(Canvas canvas, Paint paint, int width) {
        // An empty point stands in when no item is found, so the titles still draw alongside
        // values formatted from the empty point.
        ChartPoint point = findItem(selected, width);
        if (point == null) {
            point = new ChartPoint();
        }
        int margin = ThemeResources.getLegendItemSpacing(context);
        int padding = ThemeResources.getLegendTextGap(context);
        int radius = ThemeResources.getLegendRadius(context);
        int[] colors = new int[] {firstColor, secondColor};
        String[] titles = new String[] {
                context.getString(MarketStringIds.firstLineTitle), context.getString(MarketStringIds.secondLineTitle)
        };
        String[] values = new String[] {
                NumberFormat2.formatValue(point.firstValue),
                NumberFormat2.formatDecimal(point.secondValue, 2)
        };

        int dimenSize = ThemeResources.getLegendTextSize(context);
        paint.setTextSize(dimenSize);

        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Negative y places the legend above the plot's top edge, both rows measured up from
        // -this.padding: baseY1 is the text baseline and baseY2 the dot centre, half a text size
        // higher.
        float baseY1 = -this.padding - (metrics.ascent - metrics.top);
        float baseY2 = -this.padding - dimenSize / 2;

        int itemX = 0;
        // Each pass lays out a dot, a title and a value left to right, and itemX carries over so
        // the second entry starts after the first value plus margin; with radius 4 and gap 6 the
        // dot is centred at 4 and the title starts at 14.
        for (int i = 0; i < 2; i++) {
            int centerX = itemX + radius;
            paint.setColor(colors[i]);
            canvas.drawCircle(centerX, baseY2, radius, paint);

            String item = titles[i];
            itemX = centerX + radius + padding;
            Rect rect = DrawTemps.tmpRect;
            paint.getTextBounds(item, 0, item.length(), rect);
            paint.setColor(theme.getLegendTextColor(context));
            canvas.drawText(item, itemX, baseY1, paint);

            itemX += rect.width() + padding;

            item = values[i];
            paint.setColor(colors[i]);
            paint.getTextBounds(item, 0, item.length(), rect);
            canvas.drawText(item, itemX, baseY1, paint);

            itemX += rect.width() + margin;
        }
    }

    private void drawDateLabels(Canvas canvas, Paint paint, int width, int height) {
        // Distinct first and last labels need at least two points; with one or none, nothing is
        // drawn.
        if (selected.size() <= 1) {
            return;
        }

        paint.setTextSize(ThemeResources.getAxisTextSize(context));
        paint.setColor(theme.getLabelTextColor(context));
        int margin = ThemeResources.getTextMargin(context);
        int padding = margin;

        String item = selected.get(0).label;
        Rect rect = DrawTemps.tmpRect;
        paint.getTextBounds(item, 0, item.length(), rect);
        // The baseline sits below the plot bottom by the margin plus the label's height.
        float y = height + padding + rect.height();
        // 绘制左边标签
        canvas.drawText(item, xAxisRect.left, y, paint);

        // 绘制右边标签
        item = selected.get(selected.size() - 1).label;
        paint.getTextBounds(item, 0, item.length(), rect);
        // Subtracting the measured width makes the last label end exactly at xAxisRect.right.
        canvas.drawText(item, xAxisRect.right - rect.width(), y, paint);
    }

    private void drawPriceLabels(Canvas canvas, Paint paint, int height) {
        // Rows sit at 0, height/3, 2height/3 and height, matching drawHorizontalGrid; the last row
        // prints the minimum itself rather than a computed step, so it always matches the data;
        // for max 120 and min 90 the step is 10 and the labels read 120, 110, 100, 90.
        float yUnit = height / 3.0f;
        double valueUnit = (maxValue - minValue) / 3.0f;
        double valueUnit1 = (maxSecond - minSecond) / 3.0f;
        paint.setTextSize(ThemeResources.getAxisTextSize(context));
        int padding = ThemeResources.getTextMargin(context);
        paint.setColor(theme.getLabelTextColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            paint.setTextAlign(Paint.Align.RIGHT);

            String item = NumberFormat2.formatNumber(i < 3 ? (maxValue - i * valueUnit) : minValue, 0);
            float centerY = yUnit * i;
            Rect rect = DrawTemps.tmpRect;
            paint.getTextBounds(item, 0, item.length(), rect);
            // The first series' values end just left of the axis; adding half the text height to
            // the row's y centres the text on the grid line.
            canvas.drawText(item, xAxisRect.left - padding, centerY + rect.height() / 2, paint);

            paint.setTextAlign(Paint.Align.LEFT);
            item = NumberFormat2.formatNumber(i < 3 ? (maxSecond - i * valueUnit1) : minSecond, 0);
            paint.getTextBounds(item, 0, item.length(), rect);
            // The second series' values use their own step and start just right of the axis.
            canvas.drawText(item, xAxisRect.right + padding, centerY + rect.height() / 2, paint);
        }
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
        float translateX = getPosition(width);
        drawHorizontalGrid(canvas, paint, width, height);
        drawSeriesLines(canvas, paint, translateX, height);
    }

    private void drawHorizontalGrid(Canvas canvas, Paint paint, int width, int height) {
        float y = height / 3.0f;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            canvas.drawLine(0, y * i, width, y * i, paint);
        }
    }

    private void drawSeriesLines(Canvas canvas, Paint paint, float translateX, int height) {
        double factor  = toValue(height);
        // When the second series is flat the factor is 0 instead of a division by zero, so every
        // point of that line sits at y 0, the top row.
        double factor2 = (maxSecond - minSecond != 0) ? height / (maxSecond - minSecond) : 0;
        paint.setStrokeWidth(3);

        // The first point starts halfway between the theme's start offset and one step, then each
        // point moves one step right.
        float x = (theme.getLineStartOffset(context) + translateX) / 2.0f;
        PointF oldPoint1 = new PointF();
        PointF oldPoint2 = new PointF();
        // yValues is refilled on every draw with the x position of each point.
        yValues.clear();
        final int n = selected.size();
        for (int i = 0; i < n; ++i) {
            ChartPoint point = selected.get(i);
            float y1 = (float) (factor * (maxValue - point.firstValue));
            float y2 = (float) (factor2 * (maxSecond - point.secondValue));

            // The first point only seeds the previous positions, since a line needs two ends.
            if (i > 0) {
                paint.setColor(firstColor);
                canvas.drawLine(oldPoint1.x, oldPoint1.y, x, y1, paint);

                paint.setColor(secondColor);
                canvas.drawLine(oldPoint2.x, oldPoint2.y, x, y2, paint);
            }
            oldPoint1.set(x, y1);
            oldPoint2.set(x, y2);
            yValues.add(x);

            x += translateX;
        }
    }

    @Override
    public String formatYLabel(float y, int height) {
        return null;
    }

    @Override
    public void onItemChanged(int seriesIndex, Object data) {
        List<ChartPoint> items = (List<ChartPoint>) data;
        // Null or empty data is ignored, leaving the earlier points and bounds in place.
        if (items != null && !items.isEmpty()) {
            selected.clear();
            selected.addAll(items);

            // Starting from the opposite extremes lets the first item set both bounds of each
            // series.
            maxSecond = maxValue = -Double.MAX_VALUE;
            minSecond = minValue = Double.MAX_VALUE;
            for (ChartPoint item : items) {
                maxValue = Math.max(maxValue, item.firstValue);
                minValue = Math.min(minValue, item.firstValue);

                maxSecond = Math.max(maxSecond, item.secondValue);
                minSecond = Math.min(minSecond, item.secondValue);
            }
        }
    }

    @Override
    public float getPosition(int width) {
        // The width is split into 29 equal steps; a width of 580 gives 20 pixels per point.
        return width / (float) 29;
    }

    @Override
    public String getLabel(ChartPoint chartPoint) {
        return chartPoint == null ? null : chartPoint.label;
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
