/*
 * Draws a waterfall of range bars. Each bar spans from the previous visible slot's window.offset
 * to its own, its color and fill depend on window.steps, and a bubble marks any slot whose span is
 * positive. hasSeriesAt stores Profiles in entries4 by version, onOverlayChanged rebuilds and
 * trims the key list in selected, and both then call onClear to recompute a range that always
 * includes zero. The background layer draws the grid, a zero baseline and then the bars and
 * bubbles. The data layer shows the offset and span for the selected slot, with arrows that
 * compare them to the slot before, along with the max and min axis labels.
 */
package chart2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.chart.BaseMarker;
import app.chart.BaseChart.ChartCallback;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import format.MathUtil;
import format.NumberFormat2;
import app.model.Metrics;
import app.model.Profile;
import resid.ColorRes;
import app.resid2.DrawableRes;
import resid.StringRes;

/**
 * 范围柱形
 */
public final class RangeBarChart extends BaseChart<Integer> {

    /**
     * Profiles keyed by version. Only those with a non-null window are drawn or used in the range.
     */
    private final SparseArray<Profile> entries4 = new SparseArray<>();
    /**
     * Loaded lazily in drawBars the first time a bubble is needed, then reused for every later
     * bubble.
     */
    private Bitmap markerIcon;
    private int barColor;

    public RangeBarChart(Context c, ChartCallback callback) {
        super(c, callback, 0);
        barColor = ContextCompat.getColor(c, ColorRes.rangeBar);
    }

    private void drawLabels(Canvas canvas, Paint paint, int width) {
        // The previous index is clamped to 0, so at the first slot the item is compared with
        // itself.
        int index = findIndex(selected, width);
        Integer key = index < 0 ? null : selected.get(index);
        Integer key2 = index < 0 ? null : selected.get(Math.max(0, index - 1));
        Profile marker = key != null ? entries4.get(key) : null;
        Profile prevMarker = key2 != null ? entries4.get(key2) : null;
        Bitmap offsetIcon = null;
        Bitmap spanIcon = null;
        if (marker != null && marker.window != null && prevMarker != null && prevMarker.window != null) {
            // The offset and span are each compared with the previous slot at the configured
            // precision. A greater value gets the up arrow, a smaller one the down arrow, and an
            // equal result no icon.
            int cmpH = MathUtil.compare(marker.window.offset, prevMarker.window.offset, settings.getPrecise());
            if (cmpH > 0) {
                offsetIcon = theme.getUpArrow(context);
            } else if (cmpH < 0) {
                offsetIcon = theme.getDownArrow(context);
            }

            int cmpV = MathUtil.compare(marker.window.span, prevMarker.window.span, settings.getPrecise());
            if (cmpV > 0) {
                spanIcon = theme.getUpArrow(context);
            } else if (cmpV < 0) {
                spanIcon = theme.getDownArrow(context);
            }
        }

        // The offset is formatted without the precision setting, while the span uses it. Either
        // one shows "--" when the slot has no window.
        final String[] texts = new String[]{
                context.getString(StringRes.rangeOffsetLabel,
                        marker != null && marker.window != null ? NumberFormat2.format(marker.window.offset) : "--"),
                context.getString(StringRes.rangeSpanLabel,
                        marker != null && marker.window != null ? NumberFormat2.formatPrecise(marker.window.span, settings.getPrecise()) : "--"),
        };

        final int[] colors = new int[2];
        colors[0] = Color.TRANSPARENT;
        colors[1] = barColor;

        final Bitmap[] icons = new Bitmap[2];
        icons[0] = offsetIcon;
        icons[1] = spanIcon;

        super.drawTextsWithIcons(canvas, paint, texts, colors, icons);
    }

    private void drawBars(Canvas canvas, Paint paint, float barWidth, double factor, int width, int height) {

        // Bubbles are gathered during the bar pass and drawn together afterwards, so they sit
        // above every bar.
        List<BaseMarker.Bubble> bubbles = new ArrayList<>();

        final RectF rectF = new RectF();
        final float padding = getPadding();
        final float offsetBubble = barWidth + padding;
        final float offsetX = offsetBubble / 2.0f;

        paint.setStrokeWidth(2.0f);

        float baseY = Float.NaN;
        final int s = getStartIndex();
        final int e = getEndIndex();
        for (int i = s; i < e; ++i) {
            Integer key = selected.get(i);
            Profile marker = key != null ? entries4.get(key) : null;
            if (marker == null || marker.window == null) {
                continue;
            }

            // x comes from the slot's position within the visible window. y puts larger offsets
            // nearer the top: with maxValue 10, offset 6 and factor 5, y is 20.
            final float startX = (i - s) * barWidth;
            final float startY = (float) ((maxValue - marker.window.offset) * factor);
            // The first drawn bar starts from the slot just before it, when one exists,
            // so it isn't flattened to a line.
            if (Float.isNaN(baseY)) {
                if (i > 0) {
                    Integer key2 = selected.get(i - 1);
                    Profile marker2 = key2 != null ? entries4.get(key2) : null;
                    baseY = marker2 != null && marker2.window != null ? (float) ((maxValue - marker2.window.offset) * factor) : startY;
                } else {
                    baseY = startY;
                }
            }

            boolean stroke = false;
            // steps picks the style. 1 fills in the bar color, 2 and 3 outline in the up or down
            // color, 4 fills in the up color, and any other value fills in the down color.
            if (marker.window.steps == 1) {
                paint.setColor(barColor);
            } else if (marker.window.steps == 2) {
                stroke = true;
                paint.setColor(theme.getUpColor(context));
            } else if (marker.window.steps == 3) {
                stroke = true;
                paint.setColor(theme.getDownColor(context));
            } else if (marker.window.steps == 4) {
                paint.setColor(theme.getUpColor(context));
            } else {
                paint.setColor(theme.getDownColor(context));
            }

            // A bar whose offset matches the previous one would have zero height, so a horizontal
            // line is drawn instead.
            if (startY != baseY) {
                if (stroke) {
                    // The stroke style is switched back to FILL right after the rect, so later
                    // bars and lines start from fill.
                    paint.setStyle(Paint.Style.STROKE);
                }
                rectF.set(startX + padding, baseY, startX + barWidth, startY);
                canvas.drawRect(rectF, paint);
                if (stroke) {
                    paint.setStyle(Paint.Style.FILL);
                }
            } else {
                canvas.drawLine(startX + padding, startY, startX + barWidth, startY, paint);
            }

            if (marker.window.span > 0) {
                BaseMarker.Bubble bubble = new BaseMarker.Bubble(startX + offsetX, theme.getUpColor(context));
                // bottomY takes the smaller of the two y values, which is the higher point on
                // screen, and topY takes the larger.
                bubble.bottomY = Math.min(startY, baseY);
                bubble.topY = Math.max(startY, baseY);
                if (markerIcon == null) {
                    markerIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.bubbleIcon);
                }
                bubble.icon = markerIcon;
                bubbles.add(bubble);
            }

            // The next bar starts where this one ended. Slots skipped for having no window leave
            // baseY unchanged, so the bar after a gap starts from the last drawn bar.
            baseY = startY;
        }

        BaseMarker.drawBubbles(canvas, paint, width, height, bubbles);
    }

    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        final float step = width / 3.0f;

        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1.0f);

        for (int i=0; i<=3; ++i) {
            float pos = i * step;
            if (i > 0 && i < 3) {
                canvas.drawLine(pos, 0.0f, pos, height, paint);
            }
        }
    }

    private void drawBaseline(Canvas canvas, Paint paint, float barWidth, double factor) {
        final int s = getStartIndex();
        final int e = getEndIndex();
        if (s >= e) {
            return;
        }

        float left = 0.0f;
        // Runs from the left edge to the middle of the slot just past the last visible one. With
        // 10 slots, barWidth 20 and padding 4, right is 200 + 12 = 212.
        float right = (e-s) * barWidth + (barWidth + getPadding()) / 2.0f;
        // y for the value zero, which is maxValue units below the top. The range always contains
        // zero, so this line lies within the chart.
        float y = (float) (maxValue * factor);
        paint.setStrokeWidth(3.0f);
        paint.setColor(barColor);
        canvas.drawLine(left, y, right, y, paint);
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ThemeResources.getTextSize(context));
        paint.setColor(theme.getTextColor(context));

        final int padding = ThemeResources.getTextPadding(context);
        // Unlike the other two charts, these axis labels are formatted without the precision
        // setting.
        final String maxLabel = NumberFormat2.format(maxValue);
        final String minLabel = NumberFormat2.format(minValue);
        final Rect bounds = DrawTemps.tmpRect;
        paint.getTextBounds("0", 0, 1, bounds);
        canvas.drawText(maxLabel, padding, bounds.height() + padding, paint);
        canvas.drawText(minLabel, padding, height - padding, paint);
    }

    @Override
    public void onClear() {
        if (selected.isEmpty() || entries4.size() == 0) {
            return;
        }

        // Both bounds start at zero and are widened with Math.max and Math.min, so maxValue is at
        // least 0 and minValue at most 0.
        this.maxValue = 0.0;
        this.minValue = 0.0;
        final int s = getStartIndex();
        final int e = getEndIndex();
        for (int i = s; i < e; ++i) {
            Integer key = selected.get(i);
            Profile entity = key != null ? entries4.get(key) : null;
            if (entity == null || entity.window == null) {
                continue;
            }

            this.maxValue = Math.max(maxValue, entity.window.offset);
            this.minValue = Math.min(minValue, entity.window.offset);
        }
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
        drawLabels(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
        final float barWidth = getPosition(width);
        final double factor = toValue(height);

        // Grid, then baseline, then bars. Each later layer paints over the earlier ones.
        drawGrid(canvas, paint, width, height);
        drawBaseline(canvas, paint, barWidth, factor);
        drawBars(canvas, paint, barWidth, factor, width, height);
    }

    @Override
    public boolean hasSeriesAt(int version, List<Profile> series) {
        if (!super.hasSeriesAt(version, series)) {
            return false;
        }
        entries4.clear();

        // Every Profile is stored with no null check, and a repeated version replaces the earlier
        // entry.
        for (Profile entry : series) {
            entries4.put(entry.version, entry);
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

        selected.clear();
        for (Metrics bar : data) {
            selected.add(bar.count);
        }
        // The list is trimmed before onClear, so the range covers only the keys that remain.
        trimItems(5);
        onClear();
    }

    @Override
    public String formatYLabel(float pos, int height) {
        // Maps a pixel position linearly from maxValue at the top to minValue at the bottom. With
        // max 8, min -4, height 120 and pos 60, the label reads 2.
        double factor = (maxValue - minValue) * pos / height;
        return NumberFormat2.format(maxValue - factor);
    }

    @Override
    public int getItemCount() {
        return 128;
    }
}
