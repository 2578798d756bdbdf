/*
 * Plots three series from the ranges of a stock data set as three colored polylines on one
 * vertical scale, together with a three-entry legend above the chart, a four-line grid, four value
 * labels on the left and time labels along the bottom. onItemChanged copies the ranges into
 * selected and scans the open, close and upper fields of every range for maxValue and minValue.
 * The draw callbacks then read that state. Each background draw also refills yValues with the x
 * position of every item.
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

import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.market.data.StockDataSet;
import app.quote.util.ChartFormat;
import chart3.BaseChart;
import format.NumberFormat2;

public class IndicatorChart extends BaseChart<StockDataSet.Range> {
    /**
     * Series colors for open, close and upper, read once in the constructor and shared by the
     * legend dots, legend values and lines.
     */
    private int colorFirst;
    private int colorSecond;
    private int colorThird;
    /**
     * Pixel distance the legend sits above the top edge; drawLegend draws at negative y by this
     * amount.
     */
    private int legendOffset;

    public IndicatorChart(Context ctx, ChartCallback callback) {
        super(ctx, callback,0);
        this.colorFirst = ContextCompat.getColor(ctx, ColorRes.indicator_line_first);
        this.colorSecond = ContextCompat.getColor(ctx, ColorRes.indicator_line_second);
        this.colorThird = ContextCompat.getColor(ctx, ColorRes.indicator_line_third);
        this.legendOffset = ctx.getResources().getDimensionPixelSize(MarketResourceIds.indicator_legend_offset);
    }

    /**
     * i is the horizontal position handed to findItem. When no item is found, a new Range is used
     * so the legend still shows its three titles, with whatever values a new Range holds.
     */
    private void drawLegend(Canvas canvas, Paint paint, int i) {
        StockDataSet.Range item = findItem(this.selected, i);
        if (item == null) {
            item = new StockDataSet.Range();
        }
        int gap = ThemeResources.getLegendItemGap(this.context);
        int gap2 = ThemeResources.getLegendDotGap(this.context);
        int radius = ThemeResources.getLegendDotRadius(this.context);
        int[] colors = new int[]{this.colorFirst, this.colorSecond, this.colorThird};
        String[] titles = new String[]{
            this.context.getString(MarketStringIds.indicator_legend_first),
            this.context.getString(MarketStringIds.indicator_legend_second),
            this.context.getString(MarketStringIds.indicator_legend_third)
        };
        String[] values = new String[]{
            NumberFormat2.formatNumber(item.open),
            NumberFormat2.formatNumber(item.close),
            NumberFormat2.formatNumber(item.upper)
        };
        int x = 0;
        int textSize = ThemeResources.getLegendTextSize(this.context);
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Baseline sits legendOffset pixels above the top edge, raised further by the gap between
        // the font's top and ascent.
        float centerY = -this.legendOffset - (metrics.ascent - metrics.top);
        // The dot centre is raised by half the text size so it sits level with the text.
        float circleY = -this.legendOffset - (textSize / 2);
        // Each entry advances x by the dot, a dot gap, the title width, another dot gap, the value
        // width and the item gap. For example, with radius 4, gaps 6 and 12, a 30-wide title and a
        // 20-wide value, the dot is at 4, the title at 14, the value at 50, and the next entry
        // starts at 82.
        for (int i2 = 0; i2 < 3; i2++) {
            x += radius;
            paint.setColor(colors[i2]);
            canvas.drawCircle(x, circleY, radius, paint);
            String title = titles[i2];
            // The title is measured into the shared tmpRect before drawing, because its width
            // decides where the value text begins.
            paint.getTextBounds(title, 0, title.length(), DrawTemps.tmpRect);
            x += radius + gap2;
            paint.setColor(this.theme.getLegendTextColor(this.context));
            canvas.drawText(title, x, centerY, paint);
            x += DrawTemps.tmpRect.width() + gap2;
            String value = values[i2];
            paint.setColor(colors[i2]);
            paint.getTextBounds(value, 0, value.length(), DrawTemps.tmpRect);
            canvas.drawText(value, x, centerY, paint);
            x += DrawTemps.tmpRect.width() + gap;
        }
    }

    /**
     * f is the x step between items and i the height given to toValue. The result scales each
     * value's distance below maxValue into pixels, so maxValue maps to y 0. The first item only
     * seeds the three previous points. Every later item draws one segment per series from the
     * previous point to the current one.
     */
    private void drawThreeLines(Canvas canvas, Paint paint, float f, int i) {
        double scale = toValue(i);
        paint.setStrokeWidth(3.0f);
        PointF pointF = new PointF();
        PointF pointF2 = new PointF();
        PointF pointF3 = new PointF();
        this.yValues.clear();
        int j = this.selected.size();
        float x = 0;
        for (int i2 = 0; i2 < j; i2++) {
            StockDataSet.Range range = this.selected.get(i2);
            float y1 = (float)((this.maxValue - range.open) * scale);
            float y2 = (float)((this.maxValue - range.close) * scale);
            float y3 = (float)((this.maxValue - range.upper) * scale);
            if (i2 > 0) {
                paint.setColor(this.colorFirst);
                canvas.drawLine(pointF.x, pointF.y, x, y1, paint);
                paint.setColor(this.colorSecond);
                canvas.drawLine(pointF2.x, pointF2.y, x, y2, paint);
                paint.setColor(this.colorThird);
                canvas.drawLine(pointF3.x, pointF3.y, x, y3, paint);
            }
            pointF.set(x, y1);
            pointF2.set(x, y2);
            pointF3.set(x, y3);
            this.yValues.add(Float.valueOf(x));
            x += f;
        }
    }

    /**
     * i is the width and i2 the height. Labels sit below the chart at i2 plus the text height plus
     * padding. The first label is left-aligned to xAxisRect.left, the last is right-aligned to
     * xAxisRect.right, and the ones between are centred at even steps.
     */
    private void drawXLabels(Canvas canvas, Paint paint, int i, int i2) {
        paint.setTextSize(ThemeResources.getAxisTextSize(this.context));
        paint.setColor(this.theme.getAxisTextColor(this.context));
        if (this.labels.isEmpty()) {
            return;
        }
        int dimenSizeF = ThemeResources.getAxisTextPadding(this.context);
        for (int i3 = 0; i3 < this.labels.size(); i3++) {
            String str = this.labels.get(i3);
            paint.getTextBounds(str, 0, str.length(), DrawTemps.tmpRect);
            float height = i2 + DrawTemps.tmpRect.height() + dimenSizeF;
            if (i3 == 0) {
                canvas.drawText(str, this.xAxisRect.left, height, paint);
            } else if (i3 == this.labels.size() - 1) {
                canvas.drawText(str, this.xAxisRect.right - DrawTemps.tmpRect.width(), height, paint);
            } else {
                // The step i / (size - 1) is int arithmetic. For example, width 1000 and 4 labels
                // give a step of 333, so the middle labels centre at left + 333 and left + 666.
                canvas.drawText(str, this.xAxisRect.left + ((i / (this.labels.size() - 1)) * i3) - (DrawTemps.tmpRect.width() / 2), height, paint);
            }
        }
    }

    /**
     * Draws four horizontal lines across width i: at 0, one third, two thirds and the full height
     * i2. These are the same rows that drawYLabels labels.
     */
    private void drawGrid6(Canvas canvas, Paint paint, int i, int i2) {
        float step = i2 / 3.0f;
        paint.setColor(this.theme.getGridColor(this.context));
        paint.setStrokeWidth(1.0f);
        for (int i4 = 0; i4 < 4; i4++) {
            float y = i4 * step;
            canvas.drawLine(0.0f, y, i, y, paint);
        }
    }

    /**
     * Labels the four grid rows with values stepping evenly from maxValue down to minValue; for
     * example, max 30 and min 0 give 30, 20, 10 and 0. Each label is right-aligned just left of
     * xAxisRect.left and centred vertically on its row.
     */
    private void drawYLabels(Canvas canvas, Paint paint, int i) {
        float step = i / 3.0f;
        double d = (this.maxValue - this.minValue) / 3.0d;
        paint.setTextSize(ThemeResources.getAxisTextSize(this.context));
        int dimenSizeF = ThemeResources.getAxisTextPadding(this.context);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(this.theme.getAxisTextColor(this.context));
        paint.setStrokeWidth(1.0f);
        for (int i3 = 0; i3 < 4; i3++) {
            String h = NumberFormat2.formatNumber(this.maxValue - (i3 * d));
            paint.getTextBounds(h, 0, h.length(), DrawTemps.tmpRect);
            canvas.drawText(h, this.xAxisRect.left - dimenSizeF, (i3 * step) + (DrawTemps.tmpRect.height() / 2), paint);
        }
        // Alignment goes back to LEFT because the same paint is reused by later drawing.
        paint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
        // The text layer reads the range state left by onItemChanged.
        drawLegend(canvas, paint, width);
        drawYLabels(canvas, paint, height);
        drawXLabels(canvas, paint, width, height);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
        // getPosition(width) supplies the per-item x step. The grid is drawn first so the lines
        // paint over it.
        float position = getPosition(width);
        drawGrid6(canvas, paint, width, height);
        drawThreeLines(canvas, paint, position, height);
    }

    @Override
    public void onItemChanged(int i, Object obj) {
        StockDataSet dataSet = (StockDataSet)obj;
        if (dataSet != null) {
            if (dataSet.ranges != null) {
                this.segmentCount = 1;
                loadRanges(0, "", 0, 1, 1);
                this.selected.clear();
                this.selected.addAll(dataSet.ranges);
                // Starting from opposite extremes lets the first range set both bounds.
                this.maxValue = -1.7976931348623157E308d;
                this.minValue = Double.MAX_VALUE;
                for (int i2 = 0; i2 < this.selected.size(); i2++) {
                    this.maxValue = Math.max(this.maxValue, this.selected.get(i2).open);
                    this.maxValue = Math.max(this.maxValue, this.selected.get(i2).close);
                    this.maxValue = Math.max(this.maxValue, this.selected.get(i2).upper);
                    this.minValue = Math.min(this.minValue, this.selected.get(i2).open);
                    this.minValue = Math.min(this.minValue, this.selected.get(i2).close);
                    this.minValue = Math.min(this.minValue, this.selected.get(i2).upper);
                }
                buildLabels(null);
            }
        }
    }

    @Override
    public String formatYLabel(float yValue, int height) {
        // Always returns null; the y labels come from drawYLabels.
        return null;
    }

    @Override
    public int getItemCount(){
        return 0;
    }

    @Override
    public String formatItem(StockDataSet.Range range) {
        // Formats a range by its kind field as hour and minute text; a null range gives null.
        return range != null ? ChartFormat.formatHourMinute(range.kind) : null;
    }
}
