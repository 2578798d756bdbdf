/*
 * Draws one bar per slot from three values held in a Profile's rect (top, right, bottom), with a
 * three-line legend in colors read from resources. selected holds only Integer keys:
 * onOverlayChanged fills it with each Metrics count. hasSeriesAt fills itemsById keyed by Profile
 * version, and the drawing and range code look each key up in that map. Both callbacks end with
 * onClear, so minValue and maxValue are recomputed whichever arrives last. A key with no matching
 * Profile, or a Profile without a rect, is skipped everywhere.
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
import app.resid2.ColorIds;
import app.resid2.StringIds;
import format.MathUtil;
import format.NumberFormat2;

import java.util.List;

public class MacdChart2 extends IndicatorChart<Integer> {
    private int colorFirst, colorSecond, colorThird;
    /**
     * Maps Profile.version to its Profile; it is rebuilt as a whole in hasSeriesAt, and when two
     * templates share a version the later one wins.
     */
    private final SparseArray<Profile> itemsById = new SparseArray<>();

    public MacdChart2(Context context, BaseChart.ChartCallback listener) {
        super(context, listener, 0);
        colorFirst = context.getResources().getColor(ColorIds.macdFirstColor);
        colorSecond = context.getResources().getColor(ColorIds.macdSecondColor);
        colorThird = context.getResources().getColor(ColorIds.macdThirdColor);
    }

    private void drawLegendValues(Canvas canvas, Paint paint, int index) {
        // Resolves index to a key and then to a Profile; a missing key, a key absent from
        // itemsById or a null rect all show "--".
        Integer sequence = findItem(selected, index);
        Profile item = sequence != null ? itemsById.get(sequence) : null;

        String[] texts = {
            context.getString(StringIds.macdFirstLegend, (item == null || item.rect == null) ? "--" : NumberFormat2.formatPrecise(item.rect.top, settings.getPrecise())),
            context.getString(StringIds.macdSecondLegend, (item == null || item.rect == null) ? "--" : NumberFormat2.formatPrecise(item.rect.right, settings.getPrecise())),
            context.getString(StringIds.macdThirdLegend, (item == null || item.rect == null) ? "--" : NumberFormat2.formatPrecise(item.rect.bottom, settings.getPrecise()))
        };

        int[] colors = {colorFirst, colorSecond, colorThird};
        super.drawTexts(canvas, paint, texts, colors);
    }

    private void drawBars(Canvas canvas, Paint paint, float position, double scaleFactor) {
        RectF rect = new RectF();
        float halfPos = getScale();
        // onClear always includes 0 in the range, so this is the zero line at maxValue *
        // scaleFactor.
        float y1 = (float) ((maxValue - Math.max(minValue, 0)) * scaleFactor);
        paint.setStrokeWidth(2.0f);

        int offset = getWidth2();
        int height2 = getHeight2();

        for (int i = offset; i < height2; i++) {
            Integer sequence = selected.get(i);
            Profile item = sequence != null ? itemsById.get(sequence) : null;
            if (item != null && item.rect != null) {
                // x1 comes from the slot number rather than a running sum, so a skipped item
                // leaves its slot empty and later bars stay in place.
                float x1 = (i - offset) * position;
                float top = (float) (item.rect.top * scaleFactor);
                float right = (float) (item.rect.right * scaleFactor);
                float bottom = (float) (item.rect.bottom * scaleFactor);

                // At most one bar per slot, chosen by priority: a positive top wins, otherwise a
                // positive right, otherwise a negative bottom, else nothing. For top -1, right 2
                // and bottom -3, a second-color bar of height 2 is drawn and bottom is ignored.
                if (item.rect.top > 0) {
                    paint.setColor(colorFirst);
                    rect.set(x1 + halfPos, y1, x1 + position, y1 - top);
                    canvas.drawRect(rect, paint);
                } else if (item.rect.right > 0) {
                    paint.setColor(colorSecond);
                    rect.set(x1 + halfPos, y1, x1 + position, y1 - right);
                    canvas.drawRect(rect, paint);
                } else if (item.rect.bottom < 0) {
                    paint.setColor(colorThird);
                    rect.set(x1 + halfPos, y1, x1 + position, y1 - bottom);
                    canvas.drawRect(rect, paint);
                }
            }
        }
    }

    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        float gridSpacing = width / 3.0f;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1.0f);
        for (int i = 0; i < 4; i++) {
            float x = i * gridSpacing;
            // Only the inner lines at one third and two thirds of the width are drawn.
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ThemeResources.getTextSize(context));
        paint.setColor(theme.getLabelColor(context));
        Rect rect = DrawTemps.tmpRect;
        // Text height of "0" offsets the top label below the padding.
        paint.getTextBounds("0", 0, 1, rect);

        int padding = ThemeResources.getTextPadding(context);
        canvas.drawText(NumberFormat2.formatPrecise(maxValue, settings.getPrecise()), padding, padding + rect.height(), paint);
        canvas.drawText(NumberFormat2.formatPrecise(minValue, settings.getPrecise()), padding, height - padding, paint);
    }

    @Override
    public void onClear() {
        // No keys means no recomputation; the previous bounds remain.
        if (selected.isEmpty()) return;

        // Starting both bounds at 0 keeps zero in range, and all three values count toward it even
        // though drawBars shows only one of them.
        minValue = maxValue = 0;
        int width = getWidth2();
        int height = getHeight2();

        for (int i = width; i < height; i++) {
            Integer sequence = selected.get(i);
            Profile item = sequence != null ? itemsById.get(sequence) : null;
            if (item != null && item.rect != null) {
                maxValue = MathUtil.max(maxValue, item.rect.top, item.rect.right, item.rect.bottom);
                minValue = MathUtil.min(minValue, item.rect.top, item.rect.right, item.rect.bottom);
            }
        }
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
        // The width argument is handed to findItem as the legend index.
        drawLegendValues(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
        float position = getPosition(width);
        double scaleFactor = toValue(height);
        drawGridLines(canvas, paint, width, height);
        drawBars(canvas, paint, position, scaleFactor);
    }

    @Override
    public boolean hasSeriesAt(int offset, List<Profile> templates) {
        // When the superclass rejects the call, the map and the range are left untouched and false
        // is returned.
        if (!super.hasSeriesAt(offset, templates)) return false;

        // Cleared first so versions from earlier templates can no longer be resolved.
        itemsById.clear();
        for (Profile template : templates) {
            itemsById.put(template.version, template);
        }

        onClear();
        return true;
    }

    @Override
    public void onOverlayChanged(int offset, List<Metrics> entries) {
        super.onOverlayChanged(offset, entries);
        if (entries == null) return;

        // selected is replaced with one key per Metrics, in entry order.
        selected.clear();
        for (Metrics entry : entries) {
            selected.add(entry.count);
        }

        onClear();
    }

    @Override
    public String formatYLabel(float position, int height) {
        // Same linear mapping as the axis labels: offset 0 is maxValue, offset height is minValue.
        return NumberFormat2.formatPrecise(maxValue - (maxValue - minValue) * position / height, settings.getPrecise());
    }

    @Override
    public int getItemCount() {
        return 117;
    }
}
