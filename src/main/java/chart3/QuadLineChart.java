/*
 * Expresses four in/out pairs of each settings group's second record as percentages of the order
 * total, and keeps a running average of each per group version. The four averages are drawn as
 * lines over the selected segments, with their values shown at a position. onOrderChanged stores
 * the total as scale and refills entries when it changes. onEntriesChanged needs that scale to be
 * non-zero before building entries, then calls onClear to fit the y range to the selected
 * segments. The y axis runs from maxValue at the top to minValue at the bottom.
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

import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.market.PayOrder;
import app.model.SettingsGroup;
import app.model.Track;
import app.quote.util.Indicators;
import app.resid2.StringRes;
import format.MathUtil;
import format.NumberFormat2;

public class QuadLineChart extends BaseChart<Track.Segment> {
    /**
     * Keyed by SettingsGroup.version and looked up by segment kind.
     */
    private SparseArray<QuadEntry> quadEntries = new SparseArray<>();
    /**
     * Order total used as the divisor in onEntriesChanged; while it is 0, no entries are built.
     */
    private double scale = 0.0;

    final class QuadEntry {
        double first, second, third, fourth;

        QuadEntry(double first, double second, double third, double fourth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
        }
    }

    public QuadLineChart(Context context, ChartCallback callback) {
        super(context, callback, 0);
    }

    private void drawValueLabels(Canvas canvas, Paint paint, List<Track.Segment> data, int pos) {
        Track.Segment item;
        QuadEntry value = null;

        // With no segment at pos or no entry for its kind, all four labels show "--". Present
        // values use settings.getPrecise().
        if ((item = findItem(data, pos)) != null)
            value = quadEntries.get(item.kind);

        super.drawTexts(canvas, paint,
                new String[]{
                        context.getString(StringRes.quadFirstLabel, value == null ? "--" : NumberFormat2.format(value.first, settings.getPrecise())),
                        context.getString(StringRes.quadSecondLabel, value == null ? "--" : NumberFormat2.format(value.second, settings.getPrecise())),
                        context.getString(StringRes.quadThirdLabel, value == null ? "--" : NumberFormat2.format(value.third, settings.getPrecise())),
                        context.getString(StringRes.quadFourthLabel, value == null ? "--" : NumberFormat2.format(value.fourth, settings.getPrecise())),
                },
                new int[]{
                        theme.getFirstLineColor(context),
                        theme.getSecondLineColor(context),
                        theme.getThirdLineColor(context),
                        theme.getFourthLineColor(context)
                });
    }

    private void drawLines(Canvas canvas, Paint paint, float xScale, double yScale) {
        PointF lastPoint1 = new PointF(),
                lastPoint2 = new PointF(),
                lastPoint3 = new PointF(),
                lastPoint4 = new PointF();
        boolean first = true;
        paint.setStrokeWidth(3F);
        for (int i = 0; i < selected.size(); i++) {
            Track.Segment item = selected.get(i);

            if (item == null)
                continue;

            QuadEntry value = quadEntries.get(item.kind);

            if (value == null)
                continue;

            // Each series maps downward from maxValue at y 0. For example, value 5 with maxValue 8
            // and yScale 10 lands at y 30.
            float y1 = (float) ((maxValue - value.first) * yScale),
                    y2 = (float) ((maxValue - value.second) * yScale),
                    y3 = (float) ((maxValue - value.third) * yScale),
                    y4 = (float) ((maxValue - value.fourth) * yScale), x = i * xScale;

            // The first drawable segment only seeds the four previous points. Each later one draws
            // four segments back to them, so segments without entries are bridged by a straight
            // line.
            if (first) {
                first = false;
            } else {
                paint.setColor(theme.getFirstLineColor(context));
                canvas.drawLine(lastPoint1.x, lastPoint1.y, x, y1, paint);
                paint.setColor(theme.getSecondLineColor(context));
                canvas.drawLine(lastPoint2.x, lastPoint2.y, x, y2, paint);
                paint.setColor(theme.getThirdLineColor(context));
                canvas.drawLine(lastPoint3.x, lastPoint3.y, x, y3, paint);
                paint.setColor(theme.getFourthLineColor(context));
                canvas.drawLine(lastPoint4.x, lastPoint4.y, x, y4, paint);
            }

            lastPoint1.set(x, y1);
            lastPoint2.set(x, y2);
            lastPoint3.set(x, y3);
            lastPoint4.set(x, y4);
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int h) {
        paint.setTextSize(ThemeResources.getDimenSizeD(context));
        paint.setColor(this.theme.getAxisTextColor(context));
        Rect rect = DrawTemps.tmpRect;
        paint.getTextBounds("0", 0, 1, rect);
        int p = ThemeResources.getDimenSizeF(context);
        canvas.drawText(NumberFormat2.format(maxValue, settings.getPrecise()), p,
                p + rect.height(), paint);
        canvas.drawText(NumberFormat2.format(minValue, settings.getPrecise()), p,
                h - p, paint);
    }

    /*
     * BaseChart
     */

    @Override
    public int getItemCount() {
        return 110;
    }

    @Override
    public void onClear() {
        // Sentinels let the first entry set both ends. If no selected segment matches an entry,
        // including an empty selection, the range becomes 0..0.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;

        for (int i = 0; i < selected.size(); i++) {
            Track.Segment item = selected.get(i);

            if (item == null)
                continue;

            QuadEntry value = quadEntries.get(item.kind);

            if (value == null)
                continue;

            maxValue = MathUtil.max(maxValue,
                    value.first, value.second, value.third, value.fourth);
            minValue = MathUtil.min(minValue,
                    value.first, value.second, value.third, value.fourth);
        }

        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            minValue = maxValue = 0.0;
        }
    }

    @Override
    public boolean onOrderChanged(PayOrder order) {
        super.onOrderChanged(order);

        // MathUtil.isEqual decides whether the new total differs. Only then is scale updated and
        // entries refilled through fillEntries, with true reporting the change. An equal total
        // returns false and leaves the entries as they are.
        if (!MathUtil.isEqual(order.total, scale)) {
            scale = order.total;
            fillEntries(entries, countEntries());
            return true;
        }

        return false;
    }

    @Override
    public void onSeriesItemChanged(int sortId, List<Track> data) {
        super.onSeriesItemChanged(sortId, data);
        // Cleared first, so a null list leaves no segments; trimItems(30) still runs afterwards in
        // both cases.
        selected.clear();

        if (data != null) {
            for (Track item : data) {
                Track.Segment[] segments;

                if (item == null ||
                        (segments = item.segments) == null || segments.length <= 0)
                    continue;

                selected.addAll(Arrays.asList(segments));
            }
        }

        trimItems(30);
    }

    @Override
    public void onEntriesChanged(List<SettingsGroup> data) {
        super.onEntriesChanged(data);

        // Returning while scale is 0 stops the divisions by scale below from dividing by zero.
        // Existing entries are left untouched in that case.
        if (data == null || scale == 0)
            return;

        quadEntries.clear();
        ArrayList<Double> entries1 = new ArrayList<>();
        ArrayList<Double> entries2 = new ArrayList<>();
        ArrayList<Double> entries3 = new ArrayList<>();
        ArrayList<Double> entries4 = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            SettingsGroup item = data.get(i);

            if (item.second == null)
                continue;

            // Each pair becomes a percentage of the total. For example, firstIn 300, firstOut 100
            // and scale 4000 give (300 - 100) * 100 / 4000 = 5.
            entries1.add((item.second.firstIn - item.second.firstOut) * 100 / scale);
            entries2.add((item.second.secondIn - item.second.secondOut) * 100 / scale);
            entries3.add((item.second.thirdIn - item.second.thirdOut) * 100 / scale);
            entries4.add((item.second.fourthIn - item.second.fourthOut) * 100 / scale);

            // Each series' average is taken over every value collected so far, with the list size
            // passed as the count. Later groups in the list therefore carry averages over all
            // earlier groups that had a second record.
            double e1 = Indicators.average(entries1, entries1.size());
            double e2 = Indicators.average(entries2, entries2.size());
            double e3 = Indicators.average(entries3, entries3.size());
            double e4 = Indicators.average(entries4, entries4.size());
            QuadEntry quadEntry = new QuadEntry(e1, e2, e3, e4);
            quadEntries.put(item.version, quadEntry);
        }

        // Entries change without the selection changing, so the range must be recomputed here to
        // match them.
        onClear();
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int position, int size) {
        drawValueLabels(canvas, paint, selected, position);
        drawAxisLabels(canvas, paint, size);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int w, int h) {
        float xScale = getPosition(w);
        double yScale = toValue(h);
        drawGrid(canvas, paint, w, h);
        drawLines(canvas, paint, xScale, yScale);
    }

    @Override
    public void drawTooltip(Canvas canvas, Paint paint, int position, int size) {
        drawValueLabels(canvas, paint, items, position);
        drawAxisLabels(canvas, paint, size);
    }

    @Override
    public String formatYLabel(float scale, int height) {
        // Offset 0 maps to maxValue and offset height to minValue. With max 8, min -2, height 200
        // and offset 50, h is 8 - 10 * 50 / 200 = 5.5.
        double h = maxValue - (maxValue - minValue) * scale / height;
        return NumberFormat2.format(h, settings.getPrecise());
    }
}
