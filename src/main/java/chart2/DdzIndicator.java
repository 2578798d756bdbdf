/*
 * Derives a DDZ value and an upper and a lower band from each SettingsGroup record's buy and sell
 * fields, and draws the band as a filled strip edged by two lines. onEntriesChanged rebuilds
 * selected and calls onClear, which takes maxValue and minValue from the upper and lower bands of
 * the entries from getWidth2() up to getHeight2(). The DDZ value itself never affects the range;
 * it only picks the strip colour and appears in the legend. drawBackgroundLayer draws the grid and
 * the strip with those bounds, and drawDataLayer draws the legend and the max/min labels.
 */
package chart2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import app.chart.BaseChart;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import format.MathUtil;
import format.NumberFormat2;
import app.model.SettingsGroup;
import app.resid2.ResIdBlockG;

import java.util.List;

public final class DdzIndicator extends IndicatorChart<DdzIndicator.DdzEntry> {

    /**
     * value is read only for the legend text and the strip colour. upper and lower set the drawn
     * lines and the vertical range.
     */
    final class DdzEntry {

        double value;

        double upper;

        double lower;

        DdzEntry(double value, double upper, double lower) {
            this.value = value;
            this.upper = upper;
            this.lower = lower;
        }
    }

    public DdzIndicator(Context context,
                        BaseChart.ChartCallback callback) {
        super(context, callback, 0);
    }

    @Override
    public void drawDataLayer(Canvas canvas,
                              Paint paint,
                              int width,
                              int height) {
        drawLegend(canvas, paint, width);
        drawAxisLabels(canvas, paint, height);
    }

    @Override
    public void drawBackgroundLayer(Canvas canvas,
                                    Paint paint,
                                    int width,
                                    int height) {
        final float unit = getPosition(width);
        final double scale = toValue(height);
        drawGridLines(canvas, paint, width, height);
        drawBars(canvas, paint, unit, scale);
    }

    @Override
    public void onEntriesChanged(List<SettingsGroup> nearbyEntries) {
        super.onEntriesChanged(nearbyEntries);
        // A null list returns after super has run, leaving the previous entries and bounds in
        // place.
        if (nearbyEntries == null) {
            return;
        }
        selected.clear();
        for (final SettingsGroup entry : nearbyEntries) {
            if (null == entry.second || null == entry.third) {
                continue;
            }
            final double enterZ = entry.second.buy1
                    + entry.second.buy2
                    + entry.second.buy3
                    + entry.second.buy4;
            final double enterD = entry.second.sell1
                    + entry.second.sell2
                    + entry.second.sell3
                    + entry.second.sell4;
            final double outZ = entry.third.buy1
                    + entry.third.buy2
                    + entry.third.buy3
                    + entry.third.buy4;
            final double outD = entry.third.sell1
                    + entry.third.sell2
                    + entry.third.sell3
                    + entry.third.sell4;
            // Sum of all eight third-side fields, used as the divisor for currentDDUP.
            final double enterMS = outZ + outD;
            // Without a divisor the raw sums are used.
            double avgZ;
            if (outZ != 0.0D) {
                // Example: second-side buy1 + buy2 = 30 with outZ 60 gives avgZ 0.5. With outZ 0,
                // avgZ would be 30.
                avgZ = (entry.second.buy1 + entry.second.buy2) / outZ;
            } else {
                avgZ = entry.second.buy1 + entry.second.buy2;
            }
            double avgD;
            if (outD != 0.0D) {
                avgD = (entry.second.sell1 + entry.second.sell2) / outD;
            } else {
                avgD = entry.second.sell1 + entry.second.sell2;
            }
            double currentDDUP;
            if (enterMS != 0.0D) {
                // Example: enterZ 40 and enterD 20 over enterMS 120 give currentDDUP 0.5. When
                // enterMS is 0, the value is 0.
                currentDDUP = (enterZ + enterD) / enterMS;
            } else {
                currentDDUP = 0.0D;
            }
            double currentDDDown;
            if (currentDDUP != 0.0D) {
                // Continuing the example, avgZ 0.5 and avgD 0.25 with currentDDUP 0.5 give (0.5 -
                // 0.25) / 0.5 = 0.5. A zero currentDDUP gives 0 instead of a division.
                currentDDDown = (avgZ - avgD) / currentDDUP;
            } else {
                currentDDDown = 0.0D;
            }
            final double currentUpperW = avgZ - avgD;
            // The entry stores currentDDDown as value, currentDDUP + (avgZ - avgD) as upper and
            // currentDDUP as lower. In the example, upper is 0.75 and lower is 0.5. Upper drops
            // below lower whenever avgZ < avgD.
            final double DDUP = currentDDUP + currentUpperW;
            selected.add(new DdzEntry(currentDDDown, DDUP, currentDDUP));
        }
        // Trimming follows the full rebuild, and onClear then recomputes the range for what is
        // left.
        trimItems(5);
        onClear();
    }

    @Override
    public String formatYLabel(float yLabel, int height) {
        // Same linear top-to-bottom mapping as the other charts. The extra true argument is also
        // passed when formatting the axis labels and the legend bands, so all of them are
        // formatted alike.
        double valueY = maxValue - (maxValue - minValue) * yLabel / height;
        return NumberFormat2.format(valueY, callback.getPrecise(), true);
    }

    @Override
    public int getItemCount() {
        return 108;
    }

    @Override
    public void onClear() {
        if (selected.isEmpty()) {
            return;
        }
        // Sentinels let the first visible entry set both bounds. Zero is not forced into the
        // range, so the strip can use the full height.
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        for (int i = getWidth2(), count = getHeight2(); i < count; i++) {
            final DdzEntry entry = selected.get(i);
            if (entry == null) {
                continue;
            }
            maxValue = MathUtil.max(maxValue,
                    entry.upper,
                    entry.lower);
            minValue = MathUtil.min(minValue,
                    entry.upper,
                    entry.lower);
        }
        // No visible entry: fall back to an empty range.
        if (-Double.MAX_VALUE == maxValue || Double.MAX_VALUE == minValue) {
            minValue = maxValue = 0.0D;
        }
    }

    private void drawLegend(Canvas canvas, Paint paint, int width) {
        // The band labels come from string resources that take the formatted number as their
        // argument. A null entry gives "--" for all three values.
        final DdzEntry entry = findItem(selected, width);
        super.drawTexts(canvas, paint,
                new String[] {
                        "DDZ:" + (entry == null ? "--" : NumberFormat2.format(entry.value, callback.getPrecise())),
                        context.getString(ResIdBlockG.ddzUpperFormat, (entry == null ? "--" : NumberFormat2.format(
                                entry.upper, callback.getPrecise(), true))),
                        context.getString(ResIdBlockG.ddzLowerFormat, (entry == null ? "--" : NumberFormat2.format(
                                entry.lower, callback.getPrecise(), true)))
                },
                new int[] {theme.getLineColor1(context),
                        theme.getLineColor2(context), theme.getLineColor3(context) }
        );
    }

    private void drawBars(Canvas canvas,
                          Paint paint,
                          float unit,
                          double scale) {
        final Path path = new Path();
        final PointF point = new PointF();
        final PointF point2 = new PointF();
        // Midpoint of a slot: half of unit plus getScale(). Each x below adds the slot's left edge
        // to it.
        final float offset = (unit + getScale()) / 2.0f;
        paint.setStrokeWidth(2.0f);
        final int width1 = getWidth2();
        for (int i = width1, count = getHeight2(); i < count; i++) {
            final DdzEntry entry = selected.get(i);
            if (entry == null) {
                continue;
            }
            float x = (i - width1) * unit + offset;
            // Rows are measured down from maxValue, so maxValue lands on row 0 and larger values
            // are drawn higher.
            float valueY = (float) ((maxValue - entry.upper) * scale);
            final float valueY2 = (float) ((maxValue - entry.lower) * scale);
            // From the second visible entry on, a quadrilateral joins the previous upper and lower
            // points to the current ones. It is coloured by the current entry's value: rise colour
            // when positive, otherwise fall colour. Its previous-side corners start 1 pixel left
            // of the previous x, so neighbouring shapes overlap by that pixel.
            if (i > width1) {
                path.reset();
                path.moveTo(point.x - 1.0f, point.y);
                path.lineTo(x, valueY);
                path.lineTo(x, valueY2);
                path.lineTo(point2.x - 1.0f, point2.y);
                path.close();
                paint.setColor(entry.value > 0.0D ? theme.getRiseColor(context) : theme.getFallColor(context));
                canvas.drawPath(path, paint);
                // The edge lines are drawn after the fill so they stay visible on top of it.
                paint.setColor(theme.getLineColor2(context));
                canvas.drawLine(point.x, point.y, x, valueY, paint);
                paint.setColor(theme.getLineColor3(context));
                canvas.drawLine(point2.x, point2.y, x, valueY2, paint);
            }
            // The saved points always belong to the last non-null entry, so a skipped slot is
            // bridged by the next shape.
            point.set(x, valueY);
            point2.set(x, valueY2);
        }
    }

    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        final float step = width / 3.0f;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1.0f);
        for (int i = 0; i < 4; i++) {
            float x = i * step;
            // Two vertical grid lines, at one third and two thirds of the width.
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0.0f, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ThemeResources.getLabelTextSize(context));
        paint.setColor(theme.getAxisTextColor(context));
        // Shared scratch rectangle. The height of "0" offsets the top label's baseline below the
        // margin.
        final Rect text = DrawTemps.tmpRect;
        paint.getTextBounds("0", 0, 1, text);
        final int size = ThemeResources.getLabelMargin(context);
        canvas.drawText(NumberFormat2.format(maxValue, callback.getPrecise(), true),
                        size, size + text.height(), paint);
        canvas.drawText(NumberFormat2.format(minValue, callback.getPrecise(), true),
                        size, height - size, paint);
    }
}
