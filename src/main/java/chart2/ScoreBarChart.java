/*
 * Turns the maximum of each Metrics entry into a smoothed change series and draws at most one
 * colored bar per slot. The bar's height is the size of the step from the previous change.
 * onOverlayChanged runs exponential averages in entry order, carrying state from each entry to the
 * next, sets a new-high, rising or falling flag, stores a BarPoint and then calls onClear. onClear
 * and drawBars apply the same rules: the item at index 0 is skipped, new-high and rising bars go
 * up by absChange, and falling bars go down by it.
 */
package chart2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.chart.BaseChart;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.model.Metrics;
import app.quote.util.Indicators;
import app.resid2.ColorIds;
import app.resid2.StringIds;
import format.NumberFormat2;

import java.util.List;

public class ScoreBarChart extends IndicatorChart<ScoreBarChart.BarPoint> {
    /**
     * Read once in the constructor; they color both the bars and the matching legend lines by
     * position.
     */
    private int colorFirst, colorSecond, colorThird;

    public ScoreBarChart(Context context, BaseChart.ChartCallback listener) {
        super(context, listener, 0);
        colorFirst = context.getResources().getColor(ColorIds.scoreFirstColor);
        colorSecond = context.getResources().getColor(ColorIds.scoreSecondColor);
        colorThird = context.getResources().getColor(ColorIds.scoreThirdColor);
    }

    private void drawLegendValues(Canvas canvas, Paint paint, int index) {
        BarPoint point = findItem(selected, index);

        // Each legend slot shows one flag as 0 or 1, formatted with the precision setting, or "--"
        // when findItem finds no point.
        String[] texts = {
            context.getString(StringIds.scoreFirstLegend, point == null ? "--" : NumberFormat2.formatPrecise(point.newHighFlag, settings.getPrecise())),
            context.getString(StringIds.scoreSecondLegend, point == null ? "--" : NumberFormat2.formatPrecise(point.risingFlag, settings.getPrecise())),
            context.getString(StringIds.scoreThirdLegend, point == null ? "--" : NumberFormat2.formatPrecise(point.fallingFlag, settings.getPrecise()))
        };

        int[] colors = {colorFirst, colorSecond, colorThird};
        super.drawTexts(canvas, paint, texts, colors);
    }

    private void drawBars(Canvas canvas, Paint paint, float position, double scaleFactor) {
        RectF rect = new RectF();
        float startX = 0;
        // Zero line, since onClear keeps minValue at or below 0.
        float y1 = (float) ((maxValue - Math.max(minValue, 0)) * scaleFactor);
        float halfPos = getScale();
        paint.setStrokeWidth(2.0f);

        int offset = getWidth2();
        int height2 = getHeight2();

        for (int i = offset; i < height2; i++) {
            BarPoint item = selected.get(i);
            // Index 0 never gets a bar, but startX still advances past its slot.
            if (i > 0) {
                float yTop;
                // onOverlayChanged sets at most one flag per point, so at most one of these three
                // bars is drawn in a slot.
                if (item.newHighFlag > 0) {
                    yTop = (float) (item.absChange * scaleFactor);
                    paint.setColor(colorFirst);
                    rect.set(startX + halfPos, y1, startX + position, y1 - yTop);
                    canvas.drawRect(rect, paint);
                }
                if (item.risingFlag > 0) {
                    yTop = (float) (item.absChange * scaleFactor);
                    paint.setColor(colorSecond);
                    rect.set(startX + halfPos, y1, startX + position, y1 - yTop);
                    canvas.drawRect(rect, paint);
                }
                if (item.fallingFlag > 0) {
                    // Negating absChange makes y1 - yTop fall below the baseline, so falling bars
                    // grow downward.
                    yTop = (float) (-item.absChange * scaleFactor);
                    paint.setColor(colorThird);
                    rect.set(startX + halfPos, y1, startX + position, y1 - yTop);
                    canvas.drawRect(rect, paint);
                }
            }
            startX += position;
        }
    }

    private void drawGridLines(Canvas canvas, Paint paint, int width, int height) {
        float gridSpacing = width / 3.0f;
        paint.setColor(theme.getGridColor(context));
        paint.setStrokeWidth(1.0f);
        for (int i = 0; i < 4; i++) {
            float x = i * gridSpacing;
            // Two interior vertical lines at thirds of the width; the edges are skipped.
            if (i > 0 && i < 3) {
                canvas.drawLine(x, 0, x, height, paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, Paint paint, int height) {
        paint.setTextSize(ThemeResources.getTextSize(context));
        paint.setColor(theme.getLabelColor(context));
        Rect rect = DrawTemps.tmpRect;
        // The height of "0" sets the top label's baseline below the padding.
        paint.getTextBounds("0", 0, 1, rect);

        int padding = ThemeResources.getTextPadding(context);
        canvas.drawText(NumberFormat2.formatScaled(maxValue, settings.getPrecise(), true), padding, padding + rect.height(), paint);
        canvas.drawText(NumberFormat2.formatScaled(minValue, settings.getPrecise(), true), padding, height - padding, paint);
    }

    @Override
    public void onClear() {
        // An empty list returns at once, keeping the previous bounds.
        if (selected.isEmpty()) return;

        // Bounds start at 0 and take absChange for new-high or rising points and -absChange for
        // falling ones, matching drawBars; a point with no flag, or the one at index 0, adds
        // nothing.
        minValue = maxValue = 0;
        int width = getWidth2();
        int height = getHeight2();

        for (int i = width; i < height; i++) {
            BarPoint item = selected.get(i);
            if (i > 0) {
                if (item.newHighFlag > 0) {
                    maxValue = Math.max(maxValue, item.absChange);
                    minValue = Math.min(minValue, item.absChange);
                }
                if (item.risingFlag > 0) {
                    maxValue = Math.max(maxValue, item.absChange);
                    minValue = Math.min(minValue, item.absChange);
                }
                if (item.fallingFlag > 0) {
                    maxValue = Math.max(maxValue, -item.absChange);
                    minValue = Math.min(minValue, -item.absChange);
                }
            }
        }
    }

    @Override
    public void drawDataLayer(Canvas canvas, Paint paint, int width, int height) {
        // The width argument becomes the index findItem uses for the legend.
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
    public void onOverlayChanged(int offset, List<Metrics> entries) {
        super.onOverlayChanged(offset, entries);
        // A null list returns after the superclass call and keeps the old points.
        if (entries == null) return;

        selected.clear();

        // These values carry from each entry to the next, so the result depends on entry order,
        // and each call starts over from the first entry.
        double e = 0, s = 0, diff = 0, base = 0, dea = 0, prevChange = 0;
        for (int i = 0; i < entries.size(); i++) {
            Metrics entry = entries.get(i);

            if (i == 0) {
                // all averages start at the first value
                base = entry.maximum;
                dea = base;
                diff = dea;
                s = diff;
                e = s;
                prevChange = e;
            } else {
                // e and s follow the entry's maximum with periods 34 and 9; diff smooths the
                // scaled e further with a period of 2.
                e = Indicators.ema(entry.maximum, 34, e) * 0.5234;
                s = Indicators.ema(entry.maximum, 9, s);
                diff = Indicators.ema(e, 2, diff);
            }

            // smoothed blends s into the previous smoothed value held in base. change is the step
            // relative to base times 1000, and a base of 0 yields 0 instead of dividing by zero.
            // For example, base 100 and smoothed 101 give change 10.
            double smoothed = Indicators.ema(s, 9, base);
            double change = (base == 0) ? 0 : (smoothed - base) / base * 1000.0;
            dea = Indicators.ema(diff, 2, dea);
            // Every flag needs firstSeen above zero. A non-negative change above the previous one
            // is a new high, any other non-negative change is rising, and a negative change is
            // falling, so at most one flag is set. With prevChange 2, change 3 is a new high, 1 is
            // rising and -1 is falling.
            boolean newHigh = change >= 0 && change > prevChange && entry.firstSeen > 0L;
            boolean risingFlag = change >= 0 && !newHigh && entry.firstSeen > 0L;
            boolean fallingFlag = change < 0 && entry.firstSeen > 0L;
            // The step size is scaled by another 1000: change 3 after 2 gives absChange 1000.
            double absChange = Math.abs(change - prevChange) * 1000.0;

            selected.add(new BarPoint(change, newHigh ? 1 : 0, risingFlag ? 1 : 0, fallingFlag ? 1 : 0, absChange));
            // base and prevChange advance only after the point is stored, so the next entry is
            // compared against this one.
            base = smoothed;
            prevChange = change;
        }

        onClear();
    }

    @Override
    public String formatYLabel(float position, int height) {
        // Linear from maxValue at offset 0 to minValue at offset height, formatted with
        // formatScaled like the axis labels.
        return NumberFormat2.formatScaled(maxValue - (maxValue - minValue) * position / height, settings.getPrecise(), true);
    }

    @Override
    public int getItemCount() {
        return 112;
    }

    /**
     * One slot's data: the change, three flags stored as 0 or 1 doubles for the legend, and the
     * bar height in absChange.
     */
    final class BarPoint {
        double percentChange;
        double newHighFlag, risingFlag, fallingFlag;
        double absChange;

        BarPoint(double pct, double newHigh, double rising, double falling, double change) {
            percentChange = pct;
            newHighFlag = newHigh;
            risingFlag = rising;
            fallingFlag = falling;
            absChange = change;
        }
    }
}
