/*
 * Computes a net flow for each settings group's first record (first and second inflow minus first
 * and second outflow) and a running average, stored per group version. It draws them as a bar per
 * selected segment plus an average line. onEntriesChanged fills the entries and sets the y range
 * around zero, and onSeriesItemChanged collects the segments whose kinds are looked up as entry
 * keys. The background layer draws grid and bars, and the data layer and tooltip print the two
 * values at the touched position.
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
import app.model.SettingsGroup;
import app.model.Track;
import app.quote.util.Indicators;
import app.quote.util.PriceColors;
import app.resid2.StringRes;
import format.MathUtil;
import format.NumberFormat2;

public final class DiffLineChart extends BaseChart<Track.Segment> {

    /**
     * Keyed by SettingsGroup.version and emptied before every rebuild in onEntriesChanged.
     */
    private SparseArray<DiffEntry> diffEntries = new SparseArray<>();

    final class DiffEntry {
        double diff, average;

        DiffEntry(double diff, double average) {
            this.diff = diff;
            this.average = average;
        }
    }

    public DiffLineChart(Context context, ChartCallback callback) {
        super(context, callback, 0);
    }

    /**
     * With no segment at pos or no entry for its kind, both labels read "--" instead of a
     * formatted amount.
     */
    private void drawValueLabels(Canvas canvas, Paint paint, List<Track.Segment> data, int pos) {
        Track.Segment item;
        DiffEntry value = null;

        if ((item = findItem(data, pos)) != null)
            value = diffEntries.get(item.kind);

        super.drawTexts(canvas, paint,
                new String[]{
                        context.getString(StringRes.diffLabel, value == null ? "--" : NumberFormat2.formatAmount(value.diff)),
                        context.getString(StringRes.diffAverageLabel, value == null ? "--" : NumberFormat2.formatAmount(value.average))
                },
                new int[]{
                        theme.getFirstLineColor(context),
                        theme.getSecondLineColor(context)
                });
    }

    private void drawBars(Canvas canvas, Paint paint, float xScale, double yScale) {
        PointF lastPoint2 = new PointF();
        boolean first = true;
        // minValue never rises above 0 after onEntriesChanged, so Math.max gives 0 and o becomes
        // maxValue * yScale, the zero line.
        float o = (float) ((maxValue - Math.max(minValue, 0.0)) * yScale);

        for (int i = 0; i < selected.size(); i++) {
            Track.Segment item = selected.get(i);

            if (item == null)
                continue;

            DiffEntry value = diffEntries.get(item.kind);

            if (value == null)
                continue;

            float y1 = (float) (value.diff * yScale),
                    y2 = (float) (value.average * yScale), x = i * xScale;
            paint.setStrokeWidth(2F);
            paint.setColor(PriceColors.getPriceColor(context, value.diff));
            // Bars run from the zero line by diff * yScale pixels: diff -20 at yScale 3 ends 60
            // pixels below o. The bar colour comes from PriceColors for that diff.
            canvas.drawLine(x, o, x, o - y1, paint);
            paint.setStrokeWidth(3F);

            // The first drawable entry only seeds the previous average point. Later entries draw
            // from it, so segments without entries are skipped and joined across.
            if (first) {
                first = false;
            } else {
                paint.setColor(theme.getSecondLineColor(context));
                canvas.drawLine(lastPoint2.x, lastPoint2.y, x, o - y2, paint);
            }

            lastPoint2.set(x, o - y2);
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int h) {
        paint.setTextSize(ThemeResources.getDimenSizeD(context));
        paint.setColor(this.theme.getAxisTextColor(context));
        Rect rect = DrawTemps.tmpRect;
        // Measures "0" so the max label's baseline sits one text height below the top padding, and
        // the min label sits padding above the bottom.
        paint.getTextBounds("0", 0, 1, rect);
        int p = ThemeResources.getDimenSizeF(context);
        canvas.drawText(NumberFormat2.formatAmount(maxValue), p,
                p + rect.height(), paint);
        canvas.drawText(NumberFormat2.formatAmount(minValue), p,
                h - p, paint);
    }

    /*
     * BaseChart
     */

    @Override
    public int getItemCount() {
        return 111;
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
        drawBars(canvas, paint, xScale, yScale);
    }

    @Override
    public void onEntriesChanged(List<SettingsGroup> data) {
        super.onEntriesChanged(data);

        if (data == null)
            return;

        // Starting at 0..0 keeps the zero line inside the range before diffs and averages widen
        // it.
        minValue = maxValue = 0.0;
        diffEntries.clear();
        ArrayList<Double> diffs = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            SettingsGroup item = data.get(i);

            if (item.first == null)
                continue;

            // For example, firstIn 40, secondIn 10, firstOut 30 and secondOut 30 give diff -10.
            // The average is taken over all diffs so far, with the list size as the count.
            double diff = item.first.firstIn + item.first.secondIn - item.first.firstOut - item.first.secondOut;
            diffs.add(diff);
            double average = Indicators.average(diffs, diffs.size());
            DiffEntry diffEntry = new DiffEntry(diff, average);
            diffEntries.put(item.version, diffEntry);
            maxValue = MathUtil.max(maxValue, diff, average);
            minValue = MathUtil.min(minValue, diff, average);
        }
    }

    @Override
    public void onSeriesItemChanged(int sortId, List<Track> data) {
        super.onSeriesItemChanged(sortId, data);
        // The clear comes before the null check, so a null list empties the chart.
        selected.clear();

        if (data == null)
            return;

        for (Track item : data) {
            Track.Segment[] segments;

            if (item == null ||
                    (segments = item.segments) == null || segments.length <= 0)
                continue;

            selected.addAll(Arrays.asList(segments));
        }
    }

    @Override
    public void drawTooltip(Canvas canvas, Paint paint, int position, int size) {
        drawValueLabels(canvas, paint, items, position);
        drawAxisLabels(canvas, paint, size);
    }

    @Override
    public String formatYLabel(float scale, int height) {
        // Offset 0 maps to maxValue and offset height to minValue. With max 60, min -20, height
        // 400 and offset 100, h is 60 - 80 * 100 / 400 = 40.
        double h = maxValue - (maxValue - minValue) * scale / height;
        return NumberFormat2.formatAmount(h);
    }
}
