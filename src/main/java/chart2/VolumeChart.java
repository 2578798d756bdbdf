/*
 * Draws a bar panel from Profile curve values: each slot's bar height comes from curve.x when
 * positive and otherwise from curve.y, with optional bitmap markers pinned above or beside the bar
 * top. hasSeriesAt fills the key-to-Profile map and onOverlayChanged sets the ordered key list in
 * selected; each then calls onClear to recompute the minValue/maxValue range shared by every
 * drawing and label method. drawBackgroundLayer draws grid, bars and then markers, so markers sit
 * on top. drawDataLayer writes the x and y captions with rise or fall icons for the item found
 * from the width argument, plus the axis labels.
 */
package chart2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import app.chart.BaseChart;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.model.Metrics;
import app.model.Profile;
import res.ColorRes;
import app.resid2.DrawableRes;
import res.StringRes;
import format.MathUtil;
import format.NumberFormat2;

import java.util.List;

public class VolumeChart extends IndicatorChart<Integer> {
    /**
     * Profiles keyed by Profile.version, filled only in hasSeriesAt.
     */
    private final SparseArray<Profile> items3;
    private int positiveColor, negativeColor;
    /**
     * Decoded on the first slot that needs them and then reused for every later frame.
     */
    private Bitmap halfMarkerBitmap, fullMarkerBitmap;

    public VolumeChart(Context context, BaseChart.ChartCallback base) {
        super(context, base, 0);
        items3 = new SparseArray();
        positiveColor = this.context.getResources().getColor(ColorRes.curvePositive);
        negativeColor = this.context.getResources().getColor(ColorRes.curveNegative);
    }

    /**
     * For each visible slot with a curve, picks the full marker when radius is positive, else the
     * half marker when weight is positive, and draws nothing otherwise. The point uses the same
     * value rule as drawBars, so the marker refers to the bar top.
     */
    private void drawMarkers(Canvas canvas, Paint paint, float scale, double unit, int maxWidth) {
        final float lineStroke = getScale();
        final float offset = (scale + lineStroke) / 2F;
        paint.setStrokeWidth(3.0F);
        final int start = getWidth2();

        for (int i = start, n = getHeight2(); i < n; i++) {
            Integer s = selected.get(i);
            Profile item = (s != null) ? items3.get(s) : null;

            if (item == null || item.curve == null) continue;
            float left = (i - start) * scale;
            float top = (float) ((maxValue - (item.curve.x > 0 ? item.curve.x : item.curve.y)) * unit);
            Bitmap markerBitmap = null;
            float offsetX = 0;
            float offsetY = 0;

            if (item.curve.radius > 0) {
                paint.setColor(positiveColor);
                if (fullMarkerBitmap == null)
                    fullMarkerBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableRes.fullMarker);
                markerBitmap = fullMarkerBitmap;
            } else if (item.curve.weight > 0) {
                paint.setColor(theme.getSecondLineColor(context));
                if (halfMarkerBitmap == null)
                    halfMarkerBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableRes.halfMarker);
                markerBitmap = halfMarkerBitmap;
            }

            if (markerBitmap != null) {
                int align = 0;
                // distance between the marker bitmap and the point it refers to
                float gap = 23.0F;

                // With room above the point (top at least bitmap height plus gap) the marker is
                // centered over the slot, clamped into [0, maxWidth - bitmap width], and placed
                // gap pixels above; top 100 and a 40-pixel bitmap give offsetY 37. Otherwise
                // offsetY stays 0 so it sits at the chart top, left of the bar if that fits (align
                // 1) or else right of it (align 2).
                if (top >= markerBitmap.getHeight() + gap) {
                    offsetX = left + offset - markerBitmap.getWidth() / 2F;
                    if (offsetX < 0) offsetX = 0;
                    else if (markerBitmap.getWidth() + offsetX > maxWidth)
                        offsetX = maxWidth - markerBitmap.getWidth();
                    offsetY = top - gap - markerBitmap.getHeight();
                } else {
                    offsetX = left + lineStroke - gap - markerBitmap.getWidth();
                    if (offsetX >= 0) align = 1;
                    else {
                        offsetX = left + scale + gap;
                        align = 2;
                    }
                }

                canvas.drawBitmap(markerBitmap, offsetX, offsetY, paint);
                Path path = DrawTemps.tmpPath;
                path.reset();

                // The dashed leader runs from the bar point to the near side edge of the bitmap at
                // half its height for side placement, or to its bottom center when placed above.
                if (align == 1) {
                    path.moveTo(left + lineStroke, top);
                    path.lineTo(offsetX + markerBitmap.getWidth(), markerBitmap.getHeight() / 2F);
                } else if (align == 2) {
                    path.moveTo(left + scale, top);
                    path.lineTo(offsetX, markerBitmap.getHeight() / 2F);
                } else {
                    path.moveTo(left + offset, top);
                    path.lineTo(offsetX + markerBitmap.getWidth() / 2F, top - gap);
                }

                // Style and path effect are reset right after drawing so later fills on the shared
                // paint are not dashed.
                paint.setStyle(Paint.Style.STROKE);
                paint.setPathEffect(DrawTemps.dashEffect);
                canvas.drawPath(path, paint);
                paint.setPathEffect(null);
                paint.setStyle(Paint.Style.FILL);
            }
        }
    }

    private void drawTitles(Canvas canvas, Paint paint, int width) {
        // The neighbour is the previous index clamped at 0, so at index 0 an item is compared with
        // itself and gets no icon.
        int s = findIndex(selected, width);
        Integer item1 = (s >= 0) ? selected.get(s) : null;
        Integer item2 = (s >= 0) ? selected.get(Math.max(0, s - 1)) : null;
        Profile m1 = (item1 != null) ? items3.get(item1) : null;
        Profile m2 = (item2 != null) ? items3.get(item2) : null;
        Bitmap bitmap1 = null, bitmap2 = null;

        if ((m1 != null && m1.curve != null) && (m2 != null && m2.curve != null)) {
            // MathUtil.compare with the precision setting picks the rise icon for a positive
            // result and the fall icon for a negative one; a zero result leaves the icon null.
            s = MathUtil.compare(m1.curve.x, m2.curve.x, settings.getPrecise());
            if (s > 0) bitmap1 = theme.getRiseIcon(context);
            else if (s < 0) bitmap1 = theme.getFallIcon(context);
            s = MathUtil.compare(m1.curve.y, m2.curve.y, settings.getPrecise());
            if (s > 0) bitmap2 = theme.getRiseIcon(context);
            else if (s < 0) bitmap2 = theme.getFallIcon(context);
        }

        String[] texts = new String[]{
                context.getString(StringRes.labelCurveX, m1 != null && m1.curve != null ? NumberFormat2.format(m1.curve.x, settings.getPrecise()) : "--"),
                context.getString(StringRes.labelCurveY, m1 != null && m1.curve != null ? NumberFormat2.format(m1.curve.y, settings.getPrecise()) : "--")
        };
        int[] colors = new int[]{theme.getFirstLineColor(context), theme.getSecondLineColor(context)};
        Bitmap[] bitmaps = new Bitmap[]{bitmap1, bitmap2};
        super.drawTextsWithIcons(canvas, paint, texts, colors, bitmaps);
    }

    /**
     * Draws each visible slot as two vertical edge lines from the chart bottom up to the value
     * height, then fills the space between them with stacked arcs. Value and color come from
     * curve.x when positive (positive color if radius > 0, else negative color if angle > 0, else
     * the first line color), otherwise from curve.y in the second line color.
     */
    private void drawBars(Canvas canvas, Paint paint, float scale, double unit, int height) {
        final float lineStroke = getScale();
        paint.setStrokeWidth(2.0F);
        double max = maxValue;
        final int start = getWidth2();

        for (int i = start, n = getHeight2(); i < n; i++) {
            Integer s = selected.get(i);
            Profile item = (s != null) ? items3.get(s) : null;

            if (item == null || item.curve == null) continue;
            float paddingRight = (i - start) * scale;
            double value = item.curve.x;

            if (value > 0) {
                if (item.curve.radius > 0.0) {
                    paint.setColor(positiveColor);
                } else if (item.curve.angle > 0.0) {
                    paint.setColor(negativeColor);
                } else paint.setColor(theme.getFirstLineColor(context));
            } else {
                value = item.curve.y;
                paint.setColor(theme.getSecondLineColor(context));
            }

            float top = (float) ((max - value) * unit);
            float bottom = (float) height;
            canvas.drawLine(paddingRight + lineStroke, bottom, paddingRight
                    + lineStroke, top, paint);
            canvas.drawLine(paddingRight + scale, bottom, paddingRight
                    + scale, top, paint);

            // arcs stacked from the bottom edge up to the bar top, closed by one arc at the top
            float lineSize = this.scale * 20.0F;
            // Rows are height / 15 apart, at least 1 pixel, so a 300-pixel chart places arcs every
            // 20 pixels from the bottom up.
            int spacing = Math.max(1, height / 15);
            // The chord spans the slot between its edge lines plus 2 * this.scale; this.scale is
            // the field, not the scale parameter that holds the slot width.
            float strokeWidth = (scale - lineStroke + this.scale * 2.0F);

            paint.setStyle(Paint.Style.STROKE);

            int y = height;
            while (y >= top) {
                // Angle in degrees whose arc on a circle of radius lineSize has length
                // strokeWidth: strokeWidth / lineSize radians times 180 / π.
                float arcAngle = (float) (180.0F * strokeWidth / (lineSize * Math.PI));
                float offset = ((lineStroke + scale) / 2.0F + paddingRight);
                double halfAngle = arcAngle * Math.PI / 360.0;
                // Placing the center cos(half angle) * lineSize above y puts both arc ends on row
                // y, so each arc centered on 90° sags just below its row.
                float centerY = y - (float) (Math.cos(halfAngle) * lineSize);

                canvas.drawArc(new RectF(offset - lineSize, centerY - lineSize, offset
                                + lineSize, centerY + lineSize),
                        90 - arcAngle / 2.0f, arcAngle,
                        false, paint);
                y -= spacing;

                // Once the next row would pass the bar top, an arc centered on 270° with both ends
                // on the top line closes the stack with an upward bulge.
                if (y < top) {
                    float endY = (float) (Math.cos(halfAngle) * lineSize) + top;
                    canvas.drawArc(new RectF(offset - lineSize, endY - lineSize,
                                    offset + lineSize, endY + lineSize),
                            270 - arcAngle / 2.0f, arcAngle, false, paint);
                }
            }

            // Restores fill so later drawing on the shared paint is not stroked.
            paint.setStyle(Paint.Style.FILL);
        }
    }

    private void drawGrid(Canvas canvas, Paint paint, int width, int height) {
        // Only the two inner lines, at one and two thirds of the width, are drawn.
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
        // The height of "0" offsets the max label below the top margin; the min label's baseline
        // sits one margin above the bottom.
        paint.getTextBounds("0", 0, 1, bounds);

        int textMargin = ThemeResources.getTextMargin(context);
        String text = NumberFormat2.format(maxValue, settings.getPrecise());
        canvas.drawText(text, textMargin, textMargin + bounds.height(), paint);
        canvas.drawText(NumberFormat2.format(minValue, settings.getPrecise()), textMargin, height - textMargin, paint);
    }

    @Override
    public void onClear() {
        // The range is kept as is when there are no keys or profiles; otherwise it restarts at 0,
        // so zero is always inside it, and widens to every visible x and y.
        if (selected.isEmpty() || items3.size() == 0) return;
        minValue = maxValue = 0;
        int n = getHeight2();

        for (int i = getWidth2(); i < n; i++) {
            Integer s = selected.get(i);
            Profile item = (s != null) ? items3.get(s) : null;

            if (item == null || item.curve == null) continue;
            maxValue = MathUtil.max(maxValue, item.curve.x, item.curve.y);
            minValue = MathUtil.min(minValue, new double[]{item.curve.x, item.curve.y});
        }
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
        drawTitles(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas, Paint paint, int width, int height) {
        // getPosition(width) serves as slot width and toValue(height) as pixels per value; markers
        // come last so they overlay the bars.
        float scale = getPosition(width);
        double unit = toValue(height);
        drawGrid(canvas, paint, width, height);
        drawBars(canvas, paint, scale, unit, height);
        drawMarkers(canvas, paint, scale, unit, width);
    }

    @Override
    public boolean hasSeriesAt(int series, List<Profile> list) {
        // A rejected series changes nothing here; otherwise the map is replaced and the range
        // recomputed.
        if (!super.hasSeriesAt(series, list)) return false;
        items3.clear();

        for (Profile m : list) {
            // A later Profile with the same version overwrites the earlier one.
            items3.put(m.version, m);
        }
        onClear();
        return true;
    }

    @Override
    public void onOverlayChanged(int series, List<Metrics> list) {
        super.onOverlayChanged(series, list);
        // On null the key order is left as it was.
        if (list == null) return;
        selected.clear();

        for (Metrics item : list) {
            selected.add(item.count);
        }
        // trimItems(5) runs before onClear, so the range reflects what remains in selected.
        trimItems(5);
        onClear();
    }

    @Override
    public String formatYLabel(float value, int height) {
        // Linear map from pixel offset to value: 0 gives maxValue and height gives minValue; max
        // 50, min 10, height 100 and value 25 give 40.
        return NumberFormat2.format(maxValue - (maxValue - minValue) * value / height, settings.getPrecise());
    }

    @Override
    public int getItemCount() {
        // Returns 125.
        return 15 * 8 + 5;
    }
}
