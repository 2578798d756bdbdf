/*
 * Draws DDX bars with a running average line. Each bar is the super and big order net buy of an
 * entry as a percentage of the order's fee amount. onOrderChanged stores that total and refills
 * the entries. onEntriesChanged turns each entry's balance into a value keyed by version, then
 * calls onClear to recompute the range. onSeriesItemChanged gathers the tracks' segments into
 * selected. Drawing looks each segment up by its kind, so a bar appears only where a kind matches
 * an entry's version.
 */
package chart3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.market.PayOrder;
import app.model.Balance;
import app.model.SettingsGroup;
import app.model.Track;
import app.quote.util.Indicators;
import app.quote.util.PriceColors;
import app.resid2.StringIds;
import format.MathUtil;
import format.NumberFormat2;

public final class DdxChart extends BaseChart<Track.Segment> {
    /**
     * Keyed by entry version and matched against a segment's kind; rebuilt in full on each
     * recompute.
     */
    private SparseArray<DdxValue> valuesById = new SparseArray();
    /**
     * Divisor for the percentages, from the order's fee amount; while it is 0 no values are
     * computed.
     */
    private double totalSum = 0.0d;

    /**
     * amount is one entry's percentage; average is the mean of all percentages up to and including
     * it.
     */
    final class DdxValue {
        double amount;
        double average;

        DdxValue(double amount, double average) {
            this.amount = amount;
            this.average = average;
        }
    }

    private void drawDdxLabels(Canvas canvas, Paint paint, List<Track.Segment> list, int width) {
        // A missing item or value shows -- in both texts.
        Track.Segment item = findItem(list, width);
        DdxValue val = item == null ? null : this.valuesById.get(item.kind);
        String str = "DDX:";
        if (val == null) {
            str = str + "--";
        } else {
            str = str + NumberFormat2.format(val.amount, this.callback.getPrecise());
        }
        super.drawTexts(canvas, paint, new String[]{str, this.context.getString(StringIds.ddxAverage, new Object[]{val == null ? "--" : NumberFormat2.format(val.average, this.callback.getPrecise())})}, new int[]{this.theme.getLabelColor(this.context), this.theme.getAverageColor(this.context)});
    }

    private void drawDdxLine(Canvas canvas, Paint paint, float position, double minX) {
        PointF point = new PointF();
        // Zero line: onClear starts both bounds at 0, so minValue is at most 0 and y0 is maxValue
        // times the scale. With 10 px per unit and a maximum of 5, zero sits at y 50 and a value
        // of -2 reaches y 70.
        float y0 = (float) ((this.maxValue - Math.max(this.minValue, 0.0d)) * minX);
        boolean isFirst = true;
        paint.setStrokeWidth(3.0f);
        for (int i = 0; i < this.selected.size(); i++) {
            Track.Segment item = this.selected.get(i);
            if (item != null) {
                DdxValue val = this.valuesById.get(item.kind);
                if (val != null) {
                    double value = val.amount;
                    float avgY = (float) (val.average * minX);
                    // x follows the index in selected, so skipped items leave gaps; the average
                    // line joins only drawn points, starting from the second.
                    float x = i * position;
                    paint.setColor(PriceColors.getValueColor(this.context, value));
                    canvas.drawLine(x, y0, x, y0 - ((float) (value * minX)), paint);
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        paint.setColor(this.theme.getAverageColor(this.context));
                        canvas.drawLine(point.x, point.y, x, y0 - avgY, paint);
                    }
                    point.set(x, y0 - avgY);
                }
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ThemeResources.getAxisTextSize(this.context));
        paint.setColor(this.theme.getAxisTextColor(this.context));
        Rect rect = DrawTemps.tempRect;
        paint.getTextBounds("0", 0, 1, rect);
        int padding = ThemeResources.getAxisPadding(this.context);
        String str = NumberFormat2.format(this.maxValue, this.callback.getPrecise());
        canvas.drawText(str, padding, rect.height() + padding, paint);
        canvas.drawText(NumberFormat2.format(this.minValue, this.callback.getPrecise()), padding, height - padding, paint);
    }

    public DdxChart(Context context, ChartCallback callback) {
        super(context, callback, 0);
    }

    @Override
    public void onClear() {
        // Both bounds start at 0 and take in amounts and averages, so zero always lies inside the
        // range.
        this.minValue = 0.0d;
        this.maxValue = 0.0d;
        for (int i = 0; i < this.selected.size(); i++) {
            Track.Segment item = this.selected.get(i);
            if (item != null) {
                DdxValue val = this.valuesById.get(item.kind);
                if (val != null) {
                    this.maxValue = MathUtil.max(this.maxValue, val.amount, val.average);
                    this.minValue = MathUtil.min(this.minValue, val.amount, val.average);
                }
            }
        }
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
        drawDdxLabels(canvas, paint, this.selected, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
        float size = getPosition(width);
        double minX = toValue(height);
        drawGrid(canvas, paint, width, height);
        drawDdxLine(canvas, paint, size, minX);
    }

    @Override
    public int getItemCount() {
        return 106;
    }

    @Override
    public void onEntriesChanged(List<SettingsGroup> entries) {
        super.onEntriesChanged(entries);
        // Skipped while the total is 0, which would divide by zero; onClear refreshes the range
        // afterwards.
        if (entries != null && this.totalSum != 0.0d) {
            this.valuesById.clear();
            ArrayList<Double> sequence = new ArrayList();
            for (SettingsGroup elem : entries) {
                Balance balance = elem.second;
                if (balance != null) {
                    double total = this.totalSum;
                    // Net inflow of the two largest order classes as a percentage of the total.
                    double amount = ((balance.superBuy + balance.bigBuy) - balance.superSell) - balance.bigSell;
                    // Super buy 30, big buy 20, super sell 10 and big sell 15 against a total of
                    // 500 give amount 25 and percentage 5.
                    double percentage = (100.0d * amount) / total;
                    sequence.add(Double.valueOf(percentage));
                    this.valuesById.put(elem.version, new DdxValue(percentage, Indicators.average(sequence, sequence.size())));
                }
            }
            onClear();
        }
    }

    @Override
    public boolean onOrderChanged(PayOrder order) {
        super.onOrderChanged(order);
        // super runs first. An unchanged total returns false without refilling; a new one refills
        // the entries for the current segment count and returns true.
        if (MathUtil.isEqual(order.feeAmount, this.totalSum)) {
            return false;
        }
        this.totalSum = order.feeAmount;
        fillEntries(this.entries, countEntries());
        return true;
    }

    @Override
    public void onSeriesItemChanged(int count, List<Track> list) {
        super.onSeriesItemChanged(count, list);
        // Segments of all non-empty tracks are joined in order, after super has trimmed the last
        // track's muted tail.
        this.selected.clear();
        if (list != null) {
            for (Track elem : list) {
                if (elem != null && elem.segments != null && elem.segments.length > 0) {
                    this.selected.addAll(Arrays.asList(elem.segments));
                }
            }
        }
        trimItems(30);
    }

    @Override
    public void drawTooltip(Canvas canvas, Paint paint, int width, int height) {
        // The strip shows only the texts and axis values, taken from items rather than selected.
        drawDdxLabels(canvas, paint, this.items, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public String formatYLabel(float ratio, int step) {
        // Steps down from the top: maximum 10, minimum -5, ratio 1 and step 3 give 10 - 15 / 3 =
        // 5.
        double val = this.maxValue - (this.maxValue - this.minValue) * ratio / step;
        return NumberFormat2.format(val, this.callback.getPrecise());
    }
}
