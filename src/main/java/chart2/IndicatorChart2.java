/*
 * Draws a price-style indicator panel from Profile records whose layout values are looked up
 * through the ordered integer keys in selected. hasSeriesAt rebuilds the key-to-Profile map and
 * onOverlayChanged rebuilds the key list; each then calls onClear, which recomputes the
 * minValue/maxValue range that every drawing and label method reads. drawBackgroundLayer turns
 * that range into pixel factors and draws grid lines plus per-slot marks. drawDataLayer writes the
 * value captions for the item found from the width argument, then the max and min axis labels. The
 * range must be recomputed after either update, or marks are scaled to stale bounds.
 */
package chart2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import app.chart.BaseChart;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.model.Metrics;
import app.model.Profile;
import res.ColorRes;
import res.StringRes;
import format.MathUtil;
import format.NumberFormat2;

import java.util.List;

public class IndicatorChart2 extends IndicatorChart<Integer> {
    /**
     * Profiles keyed by Profile.version; filled only by hasSeriesAt and read through the keys held
     * in selected.
     */
    private final SparseArray<Profile> items2;
    /**
     * Every color field is resolved once in the constructor and never reassigned in this class.
     */
    private int pointColor, rangeColor;
    private int lowerLineColor, upperLineColor, positiveDiffColor, negativeDiffColor;
    private int firstMarkerColor, secondMarkerColor;
    /**
     * Five shades per direction paint the nested bands in drawSeriesMarks, from the widest band
     * (rising1/falling1) to the narrowest (rising5/falling5).
     */
    private int rising1Color, rising2Color, rising3Color, rising4Color, rising5Color;
    private int falling1Color, falling2Color, falling3Color, falling4Color, falling5Color;

    public IndicatorChart2(Context context, BaseChart.ChartCallback base) {
        super(context, base, 0);
        items2 = new SparseArray();
        pointColor = this.context.getResources().getColor(ColorRes.indicatorPoint);
        rangeColor = this.context.getResources().getColor(ColorRes.indicatorRange);
        lowerLineColor = this.context.getResources().getColor(ColorRes.indicatorLowerLine);
        upperLineColor = this.context.getResources().getColor(ColorRes.indicatorUpperLine);
        positiveDiffColor = this.context.getResources().getColor(ColorRes.indicatorPositiveDiff);
        negativeDiffColor = this.context.getResources().getColor(ColorRes.indicatorNegativeDiff);
        firstMarkerColor = this.context.getResources().getColor(ColorRes.indicatorFirstMarker);
        secondMarkerColor = this.context.getResources().getColor(ColorRes.indicatorSecondMarker);
        rising1Color = this.context.getResources().getColor(ColorRes.indicatorRising1);
        falling1Color = this.context.getResources().getColor(ColorRes.indicatorFalling1);
        rising2Color = this.context.getResources().getColor(ColorRes.indicatorRising2);
        falling2Color = this.context.getResources().getColor(ColorRes.indicatorFalling2);
        rising3Color = this.context.getResources().getColor(ColorRes.indicatorRising3);
        falling3Color = this.context.getResources().getColor(ColorRes.indicatorFalling3);
        rising4Color = this.context.getResources().getColor(ColorRes.indicatorRising4);
        falling4Color = this.context.getResources().getColor(ColorRes.indicatorFalling4);
        rising5Color = this.context.getResources().getColor(ColorRes.indicatorRising5);
        falling5Color = this.context.getResources().getColor(ColorRes.indicatorFalling5);
    }

    private void drawValueLabels(Canvas canvas, Paint paint, int width) {
        // findItem maps the width argument to a key in selected; when it yields null, or the key
        // has no Profile with a layout, every numeric caption falls back to "--".
        Integer s = findItem(selected, width);
        Profile.Layout l = null;
        Profile m = (s != null) ? items2.get(s) : null;

        if (m != null && m.layout != null) l = m.layout;
        // The close caption shows the previous close instead when close is not positive; volume
        // and turnover entries are null unless their value is positive, so the array always has
        // six slots.
        String[] texts = new String[]{
                context.getString(StringRes.labelOpen, l != null ? NumberFormat2.format(l.open, settings.getPrecise()) : "--"),
                context.getString(StringRes.labelHigh, l != null ? NumberFormat2.format(l.high, settings.getPrecise()) : "--"),
                context.getString(StringRes.labelLow, l != null ? NumberFormat2.format(l.low, settings.getPrecise()) : "--"),
                l != null ? l.close > 0 ? context.getString(StringRes.labelClose, NumberFormat2.format(l.close, settings.getPrecise()))
                        : context.getString(StringRes.labelPrevClose, NumberFormat2.format(l.prevClose, settings.getPrecise()))
                        : context.getString(StringRes.labelClose, "--"),
                (l != null && l.volume > 0) ? context.getString(StringRes.labelVolume, NumberFormat2.format(l.volume, settings.getPrecise())) : null,
                (l != null && l.turnover > 0) ? context.getString(StringRes.labelTurnover, NumberFormat2.format(l.turnover, settings.getPrecise())) : null
        };
        super.drawTexts(canvas, paint, texts, null);
    }

    /**
     * Draws one group of marks per slot from getWidth2() up to getHeight2(), skipping keys without
     * a Profile or layout. x grows by scale per slot from the first visible one and y is (maxValue
     * - v) * unit, so maxValue sits at y = 0; with maxValue 100, unit 2 and high 90 the high point
     * lands at y = 20.
     */
    private void drawSeriesMarks(Canvas canvas, Paint paint, float scale, double unit) {
        RectF rect = new RectF();
        final float lineWidth = 10.0F, lineStroke = getScale();
        // Center of a slot: halfway between the lineStroke inset and the slot's right edge.
        final float offset = (scale + lineStroke) / 2F;
        paint.setStrokeWidth(2.0F);
        float top, left;
        double max = maxValue;
        final int start = getWidth2();

        for (int i = start, n = getHeight2(); i < n; i++) {
            Integer s = selected.get(i);
            Profile item = (s != null) ? items2.get(s) : null;

            if (item == null || item.layout == null) continue;

            left = (i - start) * scale;
            top = (float) ((max - item.layout.high) * unit);
            float bottom = (float) ((max - item.layout.open) * unit);

            paint.setColor(pointColor);
            canvas.drawPoint(left + offset, top, paint);
            canvas.drawPoint(left + offset, bottom, paint);

            if (item.layout.low > 0) {
                top = (float) ((max - item.layout.low) * unit);
                // Here bottom is reused as an x coordinate: after the first visible slot the
                // 10-pixel-tall band starts at the previous slot's center, so bands in consecutive
                // slots join into a continuous step line.
                bottom = (i == start) ? (left + offset) : (left + offset - scale);
                rect.set(bottom, top, left + scale, top + lineWidth);
                paint.setColor(rangeColor);
                canvas.drawRect(rect, paint);
            }

            // prev comes from the absolute index i - 1, so for the first visible slot it can be an
            // item before getWidth2().
            Integer ps = (i > 0) ? selected.get(i - 1) : null;
            Profile prev = (ps != null) ? items2.get(ps) : null;
            if (prev != null && prev.layout == null) prev = null;

            // Close and previous-close bands are drawn only when both this slot and the previous
            // one have a positive value.
            if (prev != null && item.layout.close > 0 && prev.layout.close > 0) {
                top = (float) ((max - item.layout.close) * unit);
                bottom = (i == start) ? (left + offset) : (left + offset - scale);
                rect.set(bottom, top, left + scale, top + lineWidth);
                paint.setColor(lowerLineColor);
                canvas.drawRect(rect, paint);
            }

            if (prev != null && item.layout.prevClose > 0 && prev.layout.prevClose > 0) {
                top = (float) ((max - item.layout.prevClose) * unit);
                bottom = (i == start) ? (left + offset) : (left + offset - scale);
                rect.set(bottom, top, left + scale, top + lineWidth);
                paint.setColor(upperLineColor);
                canvas.drawRect(rect, paint);
            }

            // From index 2 on, a vertical line joins changePct and average, in the positive color
            // when changePct is the larger; volume and turnover dots are added only when positive.
            if (i >= 2) {
                top = (float) ((max - item.layout.changePct) * unit);
                float bottom2 = (float) ((max - item.layout.average) * unit);
                paint.setColor(item.layout.changePct > item.layout.average ? positiveDiffColor : negativeDiffColor);
                canvas.drawLine(left + offset, top, left + offset, bottom2, paint);

                if (item.layout.volume > 0) {
                    top = (float) ((max - item.layout.volume) * unit);
                    paint.setColor(firstMarkerColor);
                    canvas.drawCircle(left + offset, top, 5F, paint);
                }

                if (item.layout.turnover > 0) {
                    top = (float) ((max - item.layout.turnover) * unit);
                    paint.setColor(secondMarkerColor);
                    canvas.drawCircle(left + offset, top, 5F, paint);
                }
            }

            double diff;
            // From index 3 on, diff is change minus the previous slot's change, or minus 0 without
            // a previous layout. Five rectangles all start at change and end at change - k*diff
            // for k = 1.0, 0.8, 0.6, 0.4, 0.2, each drawn over the last, so the band is shaded in
            // five steps toward change. Example: change 10 and previous 6 give diff 4 and ends at
            // 6, 6.8, 7.6, 8.4 and 9.2, all in rising colors.
            if (i >= 3) {
                diff = prev != null ? prev.layout.change : 0.0;
                diff = item.layout.change - diff;
                top = (float) ((max - item.layout.change) * unit);

                bottom = (float) ((max - (item.layout.change - 1.0 * diff)) * unit);
                paint.setColor(diff > 0.0 ? rising1Color : falling1Color);
                canvas.drawRect(left + lineStroke, top, left + scale, bottom, paint);

                bottom = (float) ((max - (item.layout.change - 0.8 * diff)) * unit);
                paint.setColor(diff > 0.0 ? rising2Color : falling2Color);
                canvas.drawRect(left + lineStroke, top, left + scale, bottom, paint);

                bottom = (float) ((max - (item.layout.change - 0.6 * diff)) * unit);
                paint.setColor(diff > 0.0 ? rising3Color : falling3Color);
                canvas.drawRect(left + lineStroke, top, left + scale, bottom, paint);

                bottom = (float) ((max - (item.layout.change - 0.4 * diff)) * unit);
                paint.setColor(diff > 0.0 ? rising4Color : falling4Color);
                canvas.drawRect(left + lineStroke, top, left + scale, bottom, paint);

                bottom = (float) ((max - (item.layout.change - 0.2 * diff)) * unit);
                paint.setColor(diff > 0.0 ? rising5Color : falling5Color);
                canvas.drawRect(left + lineStroke, top, left + scale, bottom, paint);
            }
        }
    }

    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        // Splits the width into thirds and draws only the two inner lines; at width 300 they fall
        // at x = 100 and x = 200.
        float scale = width / 3.0F, x;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1.0F);

        for (int i = 0; i < 4; i++) {
            x = i * scale;
            if (i > 0 && i < 3) canvas.drawLine(x, 0.0F, x, height, paint);
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        float textSize = ThemeResources.getTextSize(context);

        paint.setTextSize(textSize);
        paint.setColor(theme.getLabelTextColor(context));
        Rect bounds = DrawTemps.tmpRect;
        // The height of "0" pushes the max label's baseline down so its glyphs sit below the top
        // margin; the min label uses the margin as its baseline above the bottom edge.
        paint.getTextBounds("0", 0, 1, bounds);

        int textMargin = ThemeResources.getTextMargin(context);
        String text = NumberFormat2.format(maxValue, settings.getPrecise());
        canvas.drawText(text, textMargin, textMargin + bounds.height(), paint);
        canvas.drawText(NumberFormat2.format(minValue, settings.getPrecise()), textMargin, height - textMargin, paint);
    }

    @Override
    public void onClear() {
        // With no keys or no profiles the previous range is kept untouched.
        if (selected.isEmpty() || items2.size() == 0) return;
        // Starting both bounds at 0 means the range always includes zero.
        minValue = maxValue = 0;
        int n = getHeight2();

        for (int i = getWidth2(); i < n; i++) {
            Integer s = selected.get(i);
            Profile marker = (s != null) ? items2.get(s) : null;

            if (marker == null || marker.layout == null)
                continue;
            // The upper bound takes high, low, close, prevClose, changePct and average, while the
            // lower bound takes open instead of high; change is added to both, and so is the
            // previous slot's change below, since the shaded bands in drawSeriesMarks reach down
            // to it.
            maxValue = MathUtil.max(maxValue, marker.layout.high, marker.layout.low, marker.layout.close,
                    marker.layout.prevClose, marker.layout.changePct, marker.layout.average);
            minValue = MathUtil.min(minValue, new double[]{marker.layout.open, marker.layout.low, marker.layout.close,
                    marker.layout.prevClose, marker.layout.changePct, marker.layout.average});
            maxValue = Math.max(maxValue, marker.layout.change);
            minValue = Math.min(minValue, marker.layout.change);

            // The previous item is read from the absolute index i - 1, so it may lie before
            // getWidth2().
            if (i > 0) {
                Integer ps = selected.get(i - 1);
                Profile prev = (ps != null) ? items2.get(ps) : null;
                if (prev != null && prev.layout == null) prev = null;

                if (prev != null && prev.layout.change < prev.layout.change) {
                    maxValue = Math.max(maxValue, prev.layout.change);
                    minValue = Math.min(minValue, prev.layout.change);
                } else if (prev != null) {
                    maxValue = Math.max(maxValue, prev.layout.change);
                    minValue = Math.min(minValue, prev.layout.change);
                }
            }
        }
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
        // Captions first, then axis labels; both read the range left by the last onClear.
        drawValueLabels(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
        // getPosition(width) is used as the per-slot width and toValue(height) as pixels per value
        // unit; grid lines are drawn first so the marks cover them.
        float scale = getPosition(width);
        double unit = toValue(height);
        drawGridLines(canvas, paint, width, height);
        drawSeriesMarks(canvas, paint, scale, unit);
    }

    @Override
    public boolean hasSeriesAt(int series, List<Profile> list) {
        // When the superclass rejects the series nothing here changes, including the range.
        if (!super.hasSeriesAt(series, list)) return false;
        items2.clear();

        for (Profile m : list) {
            // A later Profile with the same version replaces an earlier one in the map.
            items2.put(m.version, m);
        }
        onClear();
        return true;
    }

    @Override
    public void onOverlayChanged(int series, List<Metrics> list) {
        super.onOverlayChanged(series, list);
        // A null list leaves the current key order untouched after the superclass call.
        if (list == null) return;
        selected.clear();

        for (Metrics item : list) {
            // One key per Metrics count, in list order; trimItems(5) runs before onClear, so the
            // range reflects whatever it leaves in selected.
            selected.add(item.count);
        }
        trimItems(5);
        onClear();
    }

    @Override
    public String formatYLabel(float value, int height) {
        // Maps a pixel offset linearly: value 0 gives maxValue and value equal to height gives
        // minValue; with max 100, min 0 and height 200, value 50 yields 75.
        return NumberFormat2.format(maxValue - (maxValue - minValue) * value / height, settings.getPrecise());
    }

    @Override
    public int getItemCount() {
        // Returns 113.
        return 11 * 10 + 3;
    }
}
