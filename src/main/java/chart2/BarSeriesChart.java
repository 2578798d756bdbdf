/*
 * Draws a bar-and-line indicator: each entry's large plus huge buy volume minus large plus huge
 * sell volume becomes a percentage of a divisor, and that value is smoothed into three averages.
 * onOrderChanged takes the divisor from the order's baseVolume and calls fillEntries;
 * onEntriesChanged rebuilds the Sample list only once a nonzero divisor is known. onClear then
 * works out the visible min and max, and both draw layers scale by them. drawBackgroundLayer
 * paints the grid, bars and average lines, and drawDataLayer paints the value labels and axis text
 * over them.
 */
package chart2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.market.PayOrder;
import app.model.SettingsGroup;
import app.quote.util.Indicators;
import format.MathUtil;
import format.NumberFormat2;

import java.util.ArrayList;
import java.util.List;

/**
 * 以DDX交易量为单位画图表
 */
public final class BarSeriesChart extends BaseChart<BarSeriesChart.Sample> {
    /**
     * Scale for the net volume; 0 means no order has set it yet, and onEntriesChanged builds
     * nothing while it stays 0, so the percentage is never divided by zero.
     */
    private double divisor = 0;

    public BarSeriesChart(Context ctx, ChartCallback callback) {
        super(ctx, callback, 0);
    }

    @Override public int getItemCount() {
        return 106;
    }

    /**
     * Shows the four values of the sample findItem picks for this width, each in the colour of its
     * own line; with no sample every value reads "--".
     */
    private void drawLabels(Canvas canvas, Paint paint, int width) {
        Sample sv = findItem(selected, width);
        String[] texts = new String[]{"DDX:" + (sv == null ? "--" : NumberFormat2.format(sv.change, settings.getPrecise())),
                "DDX5:" + (sv == null ? "--" : NumberFormat2.format(sv.avg5, settings.getPrecise())), "DDX10:" + (sv == null ? "--" :
                NumberFormat2.format(sv.avg10, settings.getPrecise())), "DDX60:" + (sv == null ? "--" : NumberFormat2.format(sv.avg60, settings.getPrecise()))};
        super.drawTexts(canvas, paint, texts, new int[]{theme.getValueColor(ctx), theme.getShortAverageColor(ctx),
                theme.getMediumAverageColor(ctx), theme.getLongAverageColor(ctx)});
    }

    /**
     * step is the pixel width of one slot and vstep the pixels per value unit; a bar spans x+initX
     * to x+step, so cx is its centre, where the average lines bend.
     */
    private void drawBars(Canvas canvas, Paint paint, float step, double vstep) {
        RectF rect = new RectF();
        PointF pt1 = new PointF(), pt2 = new PointF(), pt3 = new PointF();
        // Pixel row of zero, measured from the top; once onClear has run over samples minValue is
        // never above 0, so this is maxValue*vstep, e.g. maxValue 3 and vstep 10 give y0 = 30.
        float y0 = (float) ((maxValue - Math.max(minValue, 0)) * vstep);
        float initX = getBarSpacing();
        float cx = (step + initX) / 2, y1, y2, y3, y4;
        for (int i = getStartIndex(), n = getEndIndex(); i < n; i++) {
            Sample sd = selected.get(i);
            if (sd == null) {
                continue;
            }
            // Left edge counted from the first visible item, so the first visible slot starts at x
            // = 0 whatever the scroll offset.
            float x = (i - getStartIndex()) * step;
            y1 = (float) (sd.change * vstep);
            y2 = (float) (sd.avg5 * vstep);
            y3 = (float) (sd.avg10 * vstep);
            y4 = (float) (sd.avg60 * vstep);
            paint.setStrokeWidth(2);
            // positive values as hollow bars, negative as filled bars, zero as a flat line
            if (sd.change > 0) {
                paint.setColor(theme.getRiseColor(ctx));
                paint.setStyle(Paint.Style.STROKE);
                // The bar rises from the zero row by change*vstep; with y0 30, change 2 and vstep
                // 10 its top is at 10.
                rect.set(x + initX, y0, x + step, y0 - y1);
                canvas.drawRect(rect, paint);
                // Restores FILL so that a later negative bar, which sets no style itself, is drawn
                // filled.
                paint.setStyle(Paint.Style.FILL);
            } else if (sd.change < 0) {
                paint.setColor(theme.getFallColor(ctx));
                // Here y1 is negative, so y0 - y1 lies below the zero row and the bar hangs
                // downward.
                rect.set(x + initX, y0, x + step, y0 - y1);
                canvas.drawRect(rect, paint);
            } else {
                paint.setColor(theme.getFlatColor(ctx));
                canvas.drawLine(x + initX, y0, x + step, y0, paint);
            }
            paint.setStrokeWidth(3);
            // The first visible slot has no earlier point, so it only records its centres; later
            // slots join the stored point to the current centre.
            if (i > getStartIndex()) {
                paint.setColor(theme.getShortAverageColor(ctx));
                canvas.drawLine(pt1.x, pt1.y, x + cx, y0 - y2, paint);
                paint.setColor(theme.getMediumAverageColor(ctx));
                canvas.drawLine(pt2.x, pt2.y, x + cx, y0 - y3, paint);
                paint.setColor(theme.getLongAverageColor(ctx));
                canvas.drawLine(pt3.x, pt3.y, x + cx, y0 - y4, paint);
            }
            // The three points are reused on every pass and hold this slot's centres for the next
            // segment.
            pt1.set(x + cx, y0 - y2);
            pt2.set(x + cx, y0 - y3);
            pt3.set(x + cx, y0 - y4);
        }
    }

    /**
     * Splits the width into thirds and draws only the two inner lines; i = 0 and i = 3 are the
     * outer edges and are skipped.
     */
    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        float hstep = width / 3f;
        paint.setColor(theme.getGridColor(ctx));
        paint.setStrokeWidth(1);
        for (int i = 0; i < 4; i++) {
            float x = hstep * i;
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    /**
     * maxValue goes top-left, with its baseline lowered by the height of a "0" glyph so the text
     * sits below the padding; minValue goes bottom-left.
     */
    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ThemeResources.getAxisTextSize(ctx));
        paint.setColor(theme.getAxisTextColor(ctx));
        Rect bounds = DrawTemps.tmpRect;
        paint.getTextBounds("0", 0, 1, bounds);
        int padding = ThemeResources.getAxisPadding(ctx);
        String l1 = NumberFormat2.format(maxValue, settings.getPrecise());
        float x = padding;
        canvas.drawText(l1, x, padding + bounds.height(), paint);
        String l2 = NumberFormat2.format(minValue, settings.getPrecise());
        canvas.drawText(l2, x, height - padding, paint);
    }

    /**
     * Recomputes the range over the visible samples only. Both ends start at 0, so zero is always
     * inside the range and the bars keep a base row; e.g. values -2..3 give min -2 and max 3, and
     * values 1..4 give min 0 and max 4.
     */
    @Override public void onClear() {
        if (selected.isEmpty()) {
            return;
        }
        minValue = maxValue = 0;
        Sample sd;
        for (int i = getStartIndex(), n = getEndIndex(); i < n; i++) {
            sd = selected.get(i);
            if (sd == null) {
                continue;
            }
            maxValue = MathUtil.max(maxValue, sd.change, sd.avg5, sd.avg10, sd.avg60);
            minValue = MathUtil.min(minValue, sd.change, sd.avg5, sd.avg10, sd.avg60);
        }
    }

    @Override public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
        drawLabels(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
        float hs = getPosition(width);
        double vs = toValue(height);
        drawGrid(canvas, paint, width, height);
        drawBars(canvas, paint, hs, vs);
    }

    @Override public void onEntriesChanged(List<SettingsGroup> values) {
        super.onEntriesChanged(values);
        if (values == null || divisor == 0) {
            return;
        }
        selected.clear();
        ArrayList<Double> ls60 = new ArrayList<>(), ls5;
        double val, avg5, avg10, avg60;
        ls5 = new ArrayList<>();
        for (SettingsGroup e : values) {
            if (e.second == null) {
                continue;
            }
            // Net volume as a percentage of divisor; e.g. buys 300, sells 100 and divisor 1000
            // give 20.
            val = (e.second.largeBuy + e.second.hugeBuy - e.second.largeSell - e.second.hugeSell) * 100 / divisor;
            ls60.add(val);
            // ls60 keeps every raw value and is averaged over its last 60; ls5 collects those
            // 60-averages, so avg5 and avg10 average that series, not the raw values.
            avg60 = Indicators.rollingAverage(ls60, 60);
            ls5.add(avg60);
            avg5 = Indicators.movingAverage(ls5, 5);
            avg10 = Indicators.movingAverage(ls5, 10);
            selected.add(new Sample(val, avg5, avg10, avg60));
        }
        trimItems(5);
        // The list was rebuilt, so the range that drawing scales by has to be recomputed.
        onClear();
    }

    /**
     * Refills entries only when baseVolume really changed; the return value tells the caller
     * whether anything did.
     */
    @Override public boolean onOrderChanged(PayOrder value) {
        super.onOrderChanged(value);
        if (!MathUtil.isEqual(value.baseVolume, divisor)) {
            divisor = value.baseVolume;
            fillEntries(entries, currentPosition());
            return true;
        }
        return false;
    }

    /**
     * Maps a pixel row back to a value linearly, from maxValue at y 0 to minValue at totalHeight;
     * e.g. max 3, min -2, height 100 and y 40 give 1.
     */
    @Override public String formatYLabel(float y, int totalHeight) {
        return NumberFormat2.format(maxValue - (maxValue - minValue) * y / totalHeight, settings.getPrecise());
    }

    /**
     * One slot's raw percentage and its three averages, held in selected in entry order.
     */
    final class Sample {
        double change;
        double avg5;
        double avg10;
        double avg60;


        Sample(double change, double avg5, double avg10, double avg60) {
            this.change = change;
            this.avg5 = avg5;
            this.avg10 = avg10;
            this.avg60 = avg60;
        }
    }

}
