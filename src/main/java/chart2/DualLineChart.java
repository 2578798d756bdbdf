/*
 * Draws two lines through the same visible slots: origin.x of each Profile in the high color, and
 * origin.y in the low color. hasSeriesAt stores every Profile in entries6 by version, and
 * onOverlayChanged rebuilds the ordered key list in selected. Both then call onClear, which finds
 * the smallest and largest of the two values across the visible window. The background layer draws
 * the grid and then both lines scaled from that range. The data layer prints the two values for
 * the key that findItem returns, plus the max and min axis labels.
 */
package chart2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import java.util.List;

import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import format.MathUtil;
import format.NumberFormat2;
import app.model.Metrics;
import app.model.Profile;
import resid.ColorRes;
import resid.StringRes;

/**
 * 二索线型
 */
public class DualLineChart extends BaseChart<Integer> {

    /**
     * Profiles keyed by version, looked up through the keys in selected. A Profile without origin
     * contributes nothing to drawing or to the range.
     */
    private final SparseArray<Profile> entries6 = new SparseArray<>();
    private int highColor;
    private int lowColor;

    public DualLineChart(Context c, ChartCallback callback) {
        super(c, callback, 0);

        highColor = c.getResources().getColor(ColorRes.dualLineHigh);
        lowColor = c.getResources().getColor(ColorRes.dualLineLow);
    }

    private void drawValueLabels(Canvas canvas, Paint paint, int width) {
        // With no key, no Profile or no origin, both labels show "--". The high label uses
        // origin.x and the low label uses origin.y, matching the line colors.
        Integer key = findItem(selected, width);
        Profile item = key != null ? entries6.get(key) : null;

        final String[] titles = new String[2];
        titles[0] = context.getString(StringRes.dualLineHighLabel,
                item != null && item.origin  != null ? NumberFormat2.formatPrecise(item.origin.x, settings.getPrecise()) : "--");
        titles[1] = context.getString(StringRes.dualLineLowLabel,
                item != null && item.origin  != null ? NumberFormat2.formatPrecise(item.origin.y, settings.getPrecise()) : "--");

        final int[] colors = new int[2];
        colors[0] = highColor;
        colors[1] = lowColor;

        super.drawTexts(canvas, paint, titles, colors);
    }

    private void drawLines(Canvas canvas, Paint paint, float barWidth, double factor) {
        PointF highPoint = new PointF();
        PointF lowPoint = new PointF();
        boolean hasPrev = false;

        // Puts each point at the middle of its slot. With barWidth 20 and padding 4, the point
        // sits 12 pixels into the slot.
        final float offsetX = (barWidth + getPadding()) / 2.0f;
        paint.setStrokeWidth(3.0f);

        final int s = getStartIndex();
        final int e = getEndIndex();
        for (int i = s; i < e; ++i) {
            Integer key = selected.get(i);
            Profile item = key != null ? entries6.get(key) : null;
            // When the last visible slot has no entry, the previous slot's Profile is reused. The
            // lines then run flat to the right edge instead of stopping one slot short.
            if (item == null && i == e-1 && i > 0) {
                Integer key2 = selected.get(i-1);
                item = key2 != null ? entries6.get(key2) : null;
            }
            if (item == null || item.origin == null) {
                continue;
            }

            final float startX = (i - s) * barWidth + offsetX;
            // Larger values sit nearer the top. With maxValue 20, a value of 15 and factor 4, the
            // point is at y 20.
            final float highY = (float) ((maxValue - item.origin.x) * factor);
            final float lowY = (float) ((maxValue - item.origin.y) * factor);
            // The first drawn point only seeds the previous point. Later points draw a segment
            // from it.
            if (hasPrev) {
                paint.setColor(highColor);
                canvas.drawLine(highPoint.x, highPoint.y, startX, highY, paint);
                paint.setColor(lowColor);
                canvas.drawLine(lowPoint.x, lowPoint.y, startX, lowY, paint);
            }

            highPoint.set(startX, highY);
            lowPoint.set(startX, lowY);
            hasPrev = true;
        }
    }

    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        final float step = width / 3.0f;

        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1.0f);

        // Only i 1 and 2 draw, which gives two vertical lines at one third and two thirds of the
        // width.
        for (int i=0; i<=3; ++i) {
            float pos = i * step;
            if (i > 0 && i < 3) {
                canvas.drawLine(pos, 0.0f, pos, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ThemeResources.getTextSize(context));
        paint.setColor(theme.getTextColor(context));

        final String maxLabel = NumberFormat2.formatPrecise(maxValue, settings.getPrecise());
        final String minLabel = NumberFormat2.formatPrecise(minValue, settings.getPrecise());
        final int padding = ThemeResources.getTextPadding(context);
        // A shared scratch Rect that getTextBounds overwrites. The height of "0" is used to push
        // the max label down far enough to sit fully inside the top edge.
        final Rect bounds = DrawTemps.tmpRect;
        paint.getTextBounds("0", 0, 1, bounds);
        canvas.drawText(maxLabel, padding, bounds.height() + padding, paint);
        canvas.drawText(minLabel, padding, height - padding, paint);
    }

    @Override
    public void onClear() {
        if (selected.isEmpty() || entries6.size() == 0) {
            return;
        }

        // Sentinel bounds let the first visible value replace both of them. If no visible Profile
        // has origin, the sentinels remain and are reset to zero so the labels and scale stay
        // finite.
        this.maxValue = -Double.MAX_VALUE;
        this.minValue = Double.MAX_VALUE;
        final int s = getStartIndex();
        final int e = getEndIndex();
        for (int i = s; i < e; ++i) {
            Integer key = selected.get(i);
            Profile item = key != null ? entries6.get(key) : null;
            if (item == null || item.origin == null) {
                continue;
            }

            this.maxValue = MathUtil.max(maxValue, item.origin.x, item.origin.y);
            this.minValue = MathUtil.min(minValue, item.origin.x, item.origin.y);
        }

        // An empty selected list or map returns early and keeps the last range.
        if (maxValue == -Double.MAX_VALUE || minValue == Double.MAX_VALUE) {
            maxValue = minValue = 0.0;
        }
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
        drawValueLabels(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
        final float barWidth = getPosition(width);
        // The grid goes down first so the lines draw over it.
        final double factor = toValue(height);
        drawGrid(canvas, paint, width, height);
        drawLines(canvas, paint, barWidth, factor);
    }

    @Override
    public boolean hasSeriesAt(int version, List<Profile> series) {
        if (!super.hasSeriesAt(version, series)) {
            return false;
        }

        entries6.clear();
        // Every Profile is stored with no null check, and a repeated version replaces the earlier
        // entry.
        for (Profile item : series) {
            entries6.put(item.version, item);
        }

        onClear();
        return true;
    }

    @Override
    public void onOverlayChanged(int versionId, List<Metrics> data) {
        super.onOverlayChanged(versionId, data);
        if (data == null) {
            return;
        }

        // Unlike the other charts, the key list is not trimmed here. onClear then recomputes the
        // range over the new window.
        selected.clear();
        for (Metrics bar : data) {
            selected.add(bar.count);
        }
        onClear();
    }

    @Override
    public String formatYLabel(float pos, int height) {
        // Maps pixel position linearly from maxValue at the top to minValue at the bottom. Halfway
        // down, with max 20 and min 10, the label shows 15.
        double factor = (maxValue - minValue) * pos / height;
        return NumberFormat2.formatPrecise(maxValue - factor, settings.getPrecise());
    }

    @Override
    public int getItemCount() {
        return 122;
    }
}
