/*
 * Turns each settings group's second record into a net flow, its two inflows minus its two
 * outflows, plus a running average of those flows, and charts them. The results are stored per
 * group version. onEntriesChanged builds the entries and the y range, and onSeriesItemChanged
 * fills the selected segments. drawBackgroundLayer then draws a vertical bar per segment and a
 * line through the averages, while drawDataLayer and drawTooltip print both values at a position.
 * Segments find their entry through their kind, so a segment is drawn only when its kind equals a
 * stored version key.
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

public final class AltDiffLineChart extends BaseChart<Track.Segment> {

    /**
     * Keyed by SettingsGroup.version and cleared and rebuilt on every non-null onEntriesChanged.
     */
    private SparseArray<AltDiffEntry> altDiffEntries = new SparseArray<>();

    final class AltDiffEntry {
        double diff, average;

        AltDiffEntry(double diff, double average) {
            this.diff = diff;
            this.average = average;
        }
    }

    public AltDiffLineChart(Context context, ChartCallback callback) {
        super(context, callback, 0);
    }

    /**
     * findItem picks the segment at pos, and its kind selects the entry. When there is no segment
     * or no entry, both labels show "--", in the first and second line colours.
     */
    private void drawValueLabels(Canvas canvas, Paint paint, List<Track.Segment> data, int pos) {
        Track.Segment item;
        AltDiffEntry value = null;

        if ((item = findItem(data, pos)) != null)
            value = altDiffEntries.get(item.kind);

        super.drawTexts(canvas, paint,
                new String[]{
                        context.getString(StringRes.altDiffLabel, value == null ? "--" : NumberFormat2.formatAmount(value.diff)),
                        context.getString(StringRes.altDiffAverageLabel, value == null ? "--" : NumberFormat2.formatAmount(value.average))
                },
                new int[]{
                        theme.getFirstLineColor(context),
                        theme.getSecondLineColor(context)
                });
    }

    private void drawBars(Canvas canvas, Paint paint, float xScale, double yScale) {
        PointF lastPoint2 = new PointF();
        boolean first = true;
        // onEntriesChanged starts minValue at 0 and only lowers it, so Math.max yields 0. o is
        // then maxValue * yScale, the y of the zero line the bars grow from.
        float o = (float) ((maxValue - Math.max(minValue, 0.0)) * yScale);

        for (int i = 0; i < selected.size(); i++) {
            Track.Segment item = selected.get(i);

            if (item == null)
                continue;

            AltDiffEntry value = altDiffEntries.get(item.kind);

            if (value == null)
                continue;

            float y1 = (float) (value.diff * yScale),
                    y2 = (float) (value.average * yScale), x = i * xScale;
            paint.setStrokeWidth(2F);
            paint.setColor(PriceColors.getPriceColor(context, value.diff));
            // A positive diff draws upward from o and a negative one downward. For example, diff
            // 50 at yScale 2 spans o to o - 100.
            canvas.drawLine(x, o, x, o - y1, paint);
            paint.setStrokeWidth(3F);

            // The average line needs two points, so the first drawable entry only records its
            // point. Each later one joins the previous average to this one, bridging segments that
            // have no entry.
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
        // The height of "0" at axis text size puts the max label one text height below the top
        // padding. DrawTemps.tmpRect is shared scratch space and is overwritten here.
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
        return 123;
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

        // Resetting to 0..0 keeps zero inside the range, since diffs and averages can only widen
        // it.
        minValue = maxValue = 0.0;
        altDiffEntries.clear();
        ArrayList<Double> diffs = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            SettingsGroup item = data.get(i);

            if (item.second == null)
                continue;

            // For example, firstIn 50, secondIn 30, firstOut 20 and secondOut 10 give diff 50.
            // Indicators.average then receives every diff gathered so far, with the list size as
            // its count.
            double diff = item.second.firstIn + item.second.secondIn - item.second.firstOut - item.second.secondOut;
            diffs.add(diff);
            double average = Indicators.average(diffs, diffs.size());
            AltDiffEntry altDiffEntry = new AltDiffEntry(diff, average);
            altDiffEntries.put(item.version, altDiffEntry);
            maxValue = MathUtil.max(maxValue, diff, average);
            minValue = MathUtil.min(minValue, diff, average);
        }
    }

    @Override
    public void onSeriesItemChanged(int sortId, List<Track> data) {
        super.onSeriesItemChanged(sortId, data);
        // Cleared before the null check, so a null list leaves the chart with no segments.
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
        // Maps a pixel offset linearly, where 0 gives maxValue and height gives minValue. With max
        // 100, min -50 and height 300, an offset of 100 gives 100 - 150 * 100 / 300 = 50.
        double h = maxValue - (maxValue - minValue) * scale / height;
        return NumberFormat2.formatAmount(h);
    }
}
