/*
 * Draws three lines over one shared x axis from a StockDataSet. Count and total share a value
 * scale built from maxValue/minValue, while rate uses a fixed 0 to 1 scale. onItemChanged copies
 * the summaries into the inherited selected list, computes that shared range and builds the x
 * labels. drawBackgroundLayer then paints a four-line grid and the three polylines, and
 * drawDataLayer paints a legend above the chart, x labels below it and value and percent labels on
 * its two sides. The legend shows the item under the cursor, found through findItem.
 */
package chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import androidx.core.content.ContextCompat;

import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStringIds;

import chart3.BaseChart;
import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import format.NumberFormat2;
import app.market.data.StockDataSet;
import app.quote.util.ChartFormat;

public class TripleLineChart extends BaseChart<StockDataSet.Summary> {
    private int topOffset;
    private String unit;
    private int firstColor;
    private int secondColor;
    private int thirdColor;

    public TripleLineChart(Context context, ChartCallback callback) {
        super(context, callback, 0);
        // topOffset is how far the legend sits above the chart top; unit is appended to count and
        // total values in the legend and on the left axis.
        topOffset = context.getResources().getDimensionPixelSize(MarketResourceIds.legendTopOffset);
        unit = context.getString(MarketStringIds.unitSuffix);
        firstColor = ContextCompat.getColor(context, ColorRes.seriesFirst);
        secondColor = ContextCompat.getColor(context, ColorRes.seriesSecond);
        thirdColor = ContextCompat.getColor(context, ColorRes.seriesThird);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public String formatXLabel(StockDataSet.Summary summary) {
        return summary != null ? ChartFormat.formatHourMinute(summary.kind) : null;
    }

    @Override
    public String formatYLabel(float value, int what) {
        return null;
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
        drawLegend(canvas, paint, width);
        drawXLabels(canvas, paint, width, height);
        drawYLabels(canvas, paint, height);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
        float position = getPosition(width);
        drawGrid3(canvas, paint, width, height);
        drawLines(canvas, paint, position, height);
    }

    @Override
    public void onItemChanged(int what, Object data) {
        StockDataSet dataSet = (StockDataSet) data;
        // Null data or null summaries return early and leave the previous state untouched.
        if (dataSet == null || dataSet.summaries == null) {
            return;
        }
        segmentCount = 1;
        loadRanges(0, "", 0, 1, 1);
        selected.clear();
        selected.addAll(dataSet.summaries);
        // maxValue starts at 0, so it never ends below 0, while minValue starts at the largest
        // double. Both the count and the total of each summary feed the range. Example: counts 5
        // and 8 with totals 12 and 20 give maxValue 20 and minValue 5.
        this.minValue = Double.MAX_VALUE;
        this.maxValue = 0;
        for (int i = 0; i < selected.size(); ++i) {
            this.maxValue = Math.max(this.maxValue = Math.max(this.maxValue, selected.get(i).count), selected.get(i).total);
            this.minValue = Math.min(this.minValue = Math.min(this.minValue, selected.get(i).count), selected.get(i).total);
        }
        buildLabels(null);
        // With no summaries, minValue would stay at the largest double; resetting it to 0 keeps
        // the axis labels finite.
        if (this.minValue == Double.MAX_VALUE) {
            this.minValue = 0;
        }
    }

    private void drawLegend(Canvas canvas, Paint paint, int width) {
        StockDataSet.Summary summary = findItem(selected, width);
        // When no item is under the cursor, an empty Summary is shown so that the legend still
        // draws.
        if (summary == null) {
            summary = new StockDataSet.Summary();
        }
        final int gapDimen = ThemeResources.getDimenSizeB0(context);
        final int pad = ThemeResources.getDimenSizeD0(context);
        final int centerX = ThemeResources.getDimenSizeC0(context);

        final int[] colors = new int[]{firstColor, secondColor, thirdColor};
        final String[] labels = new String[]{
                context.getString(MarketStringIds.rateLabel),
                context.getString(MarketStringIds.countLabel),
                context.getString(MarketStringIds.totalLabel),
        };
        final String[] values = new String[]{
                NumberFormat2.formatRate(summary.rate),
                summary.count + unit,
                summary.total + unit,
        };

        final int textSize = ThemeResources.getDimenSizeG2(context);
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // labelY is the text baseline and mY is the dot center, both above the chart by topOffset
        // (negative y).
        final float labelY = -topOffset - (fontMetrics.ascent - fontMetrics.top);
        final float mY = -topOffset - textSize / 2;

        int cx = 0;
        // Lays out the three entries from left to right, with centerX used as the dot radius. cx
        // advances by the radius to the dot center, by radius plus pad to the label, by label
        // width plus pad to the value, then by value width plus gapDimen to the next entry.
        // Example: radius 6 and pad 4 put the first dot's center at 6 and the label start at 16.
        for (int i = 0; i < 3; ++i) {
            cx += centerX;
            paint.setColor(colors[i]);
            canvas.drawCircle(cx, mY, centerX, paint);
            final String label = labels[i];
            paint.getTextBounds(label, 0, label.length(), DrawTemps.tmpRect);
            cx += centerX + pad;
            paint.setColor(theme.getColorE2(context));
            canvas.drawText(label, cx, labelY, paint);
            cx += DrawTemps.tmpRect.width() + pad;

            final String value = values[i];
            paint.setColor(colors[i]);
            paint.getTextBounds(value, 0, value.length(), DrawTemps.tmpRect);
            canvas.drawText(value, cx, labelY, paint);

            cx += DrawTemps.tmpRect.width() + gapDimen;
        }
    }

    private void drawLines(Canvas canvas, Paint paint, float position, int height) {
        double rate = toValue(height);
        paint.setStrokeWidth(3.f);
        PointF xPoint = new PointF();
        PointF yPoint = new PointF();
        PointF zPoint = new PointF();
        yValues.clear();
        float x = 0;
        for (int i = 0, size = selected.size(); i < size; ++i) {
            StockDataSet.Summary summary = selected.get(i);
            // count and total use the toValue scale from maxValue downward, while rate maps 1 to y
            // 0 and 0 to y height. Example: a rate of 0.25 with height 300 lands at y 225.
            float xy = (float) ((maxValue - summary.count) * rate),
                    yy = (float) ((maxValue - summary.total) * rate),
                    zy = (float) ((1 - summary.rate) * height);
            // Segments start at the second point, each joining the previous point to this one. The
            // colors follow the legend order: rate first, count second, total third.
            if (i > 0) {
                paint.setColor(secondColor);
                canvas.drawLine(xPoint.x, xPoint.y, x, xy, paint);
                paint.setColor(thirdColor);
                canvas.drawLine(yPoint.x, yPoint.y, x, yy, paint);
                paint.setColor(firstColor);
                canvas.drawLine(zPoint.x, zPoint.y, x, zy, paint);
            }
            xPoint.set(x, xy);
            yPoint.set(x, yy);
            zPoint.set(x, zy);
            yValues.add(x);
            x += position;
        }
    }

    private void drawXLabels(Canvas canvas, Paint paint, int width, int height) {
        paint.setTextSize(ThemeResources.getDimenSizeD(context));
        paint.setColor(theme.getColorB(context));
        if (labels.isEmpty()) {
            return;
        }
        final int padding = ThemeResources.getDimenSizeF(context);
        // The first label starts at the axis start and the last ends at the axis end. The others
        // are centered at even steps of width / (labels.size() - 1), an integer division, so width
        // 601 with 4 labels steps by 200. A single label takes only the first branch, so the
        // divisor is never 0.
        for (int i = 0; i < labels.size(); ++i) {
            String text = labels.get(i);
            paint.getTextBounds(text, 0, text.length(), DrawTemps.tmpRect);
            float y = height + DrawTemps.tmpRect.height() + padding;
            if (i == 0) {
                canvas.drawText(text, xAxisRect.left, y, paint);
            } else if (i == labels.size() - 1) {
                canvas.drawText(text, xAxisRect.right - DrawTemps.tmpRect.width(), y, paint);
            } else {
                float position = width / (labels.size() - 1);
                float x = xAxisRect.left + i * position - DrawTemps.tmpRect.width() / 2;
                canvas.drawText(text, x, y, paint);
            }
        }
    }

    private void drawGrid3(Canvas canvas, Paint paint, int width, int height) {
        // Four lines at thirds of the height, from y 0 to y height inclusive.
        float y = height / 3.f;
        paint.setColor(theme.getColorC2(context));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; ++i) {
            float v = i * y;
            canvas.drawLine(0.f, v, width, v, paint);
        }
    }

    private void drawYLabels(Canvas canvas, Paint paint, int height) {
        float y;
        y = height / 3.f;
        double value = (maxValue - minValue) / 3.;
        String label;

        paint.setTextSize(ThemeResources.getDimenSizeD(context));
        final int padding = ThemeResources.getDimenSizeF(context);

        paint.setColor(theme.getColorB(context));
        paint.setStrokeWidth(1);
        // Each of the four rows pairs a left value label with a right percent label that matches
        // the rate line's 0 to 1 scale. The percents run through about 1, 0.667, 0.333 and then a
        // slightly negative value, which Math.max clamps to 0.
        for (int i = 0; i < 4; ++i) {
            paint.setTextAlign(Paint.Align.RIGHT);
            // Left labels step down from maxValue in thirds, and the last row uses minValue
            // directly. Example: maxValue 20 and minValue 5 give 20, 15, 10, then 5.
            double v = i < 3 ? maxValue - i * value : minValue;
            label = NumberFormat2.formatNumber(v, 0) + unit;
            float sy = i * y;
            paint.getTextBounds(label, 0, label.length(), DrawTemps.tmpRect);
            canvas.drawText(label, xAxisRect.left - padding, sy + DrawTemps.tmpRect.height() / 2, paint);

            paint.setTextAlign(Paint.Align.LEFT);
            label = NumberFormat2.formatPercent(Math.max(1.0 - i * 0.3333333432674408, 0.0), 0, false);
            paint.getTextBounds(label, 0, label.length(), DrawTemps.tmpRect);
            canvas.drawText(label, xAxisRect.right + padding, sy + DrawTemps.tmpRect.height() / 2, paint);
        }
    }
}
